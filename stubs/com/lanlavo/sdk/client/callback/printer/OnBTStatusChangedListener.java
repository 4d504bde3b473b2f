// Stand-in for the Lanlavo printer SDK's phone Bluetooth status listener (com.lanlavo.sdk.client.callback.printer.OnBTStatusChangedListener).
package com.lanlavo.sdk.client.callback.printer;

public interface OnBTStatusChangedListener {
    void onMobileBTStatusChanged(int status, String msg);
}
