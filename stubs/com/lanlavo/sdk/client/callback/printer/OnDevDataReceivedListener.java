// Stand-in for the Lanlavo printer SDK's device data listener; override the events wanted (com.lanlavo.sdk.client.callback.printer.OnDevDataReceivedListener).
package com.lanlavo.sdk.client.callback.printer;

public abstract class OnDevDataReceivedListener {
    public void onAlarmNoteSentStatus(boolean ok) {
    }

    public void onBatteryLevelReceived(int level) {
    }

    public void onPrintSensitivityReceived(int sensitivity) {
    }
}
