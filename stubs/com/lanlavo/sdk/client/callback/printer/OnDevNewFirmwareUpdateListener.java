// Stand-in for the Lanlavo printer SDK's firmware update listener (com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareUpdateListener).
package com.lanlavo.sdk.client.callback.printer;

public interface OnDevNewFirmwareUpdateListener {
    void onNewFirmwareUpdateStarted(long total);

    void onNewFirmwareUpdateProgressing(long progress, long total);

    void onNewFirmwareUpdateFinished();

    void onNewFirmwareUpdateFailed();
}
