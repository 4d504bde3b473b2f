// Stand-in for the Lanlavo printer SDK's print status listener; override the events wanted (com.lanlavo.sdk.client.callback.printer.OnDevPrintStatusListener).
package com.lanlavo.sdk.client.callback.printer;

public abstract class OnDevPrintStatusListener {
    public void onDevDataSendFinish() {
    }

    public void onDevPrintFinish() {
    }

    public void onDevDataSendFailed(int statusCode, String msg) {
    }
}
