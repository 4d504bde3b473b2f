// Stand-in for the Lanlavo printer SDK's SDK init listener (com.lanlavo.sdk.client.callback.comm.OnInitStatusListener).
package com.lanlavo.sdk.client.callback.comm;

public interface OnInitStatusListener {
    void initStatus(boolean success, String msg);
}
