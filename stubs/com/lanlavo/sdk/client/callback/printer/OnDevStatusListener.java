// Stand-in for the Lanlavo printer SDK's printer status listener (com.lanlavo.sdk.client.callback.printer.OnDevStatusListener).
package com.lanlavo.sdk.client.callback.printer;

public interface OnDevStatusListener {
}
