// Stand-in for the Lanlavo printer SDK's new firmware check listener (com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareCheckListener).
package com.lanlavo.sdk.client.callback.printer;

public interface OnDevNewFirmwareCheckListener {
}
