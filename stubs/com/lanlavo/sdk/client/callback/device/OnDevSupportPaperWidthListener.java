// Stand-in for the Lanlavo printer SDK's paper width listener (com.lanlavo.sdk.client.callback.device.OnDevSupportPaperWidthListener).
package com.lanlavo.sdk.client.callback.device;

public interface OnDevSupportPaperWidthListener {
}
