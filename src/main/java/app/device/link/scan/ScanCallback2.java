/*
 * Scan event hooks with empty default bodies, so subclasses override only the events they need.
 */
package app.device.link.scan;

import android.bluetooth.BluetoothDevice;

public abstract class ScanCallback2 {
    public void onDeviceFound(BluetoothDevice btDevice, int rssi, byte[] deviceRecord) {
    }

    public void onScanStopped() {
    }
}
