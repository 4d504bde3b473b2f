// Stand-in for the Lanlavo printer SDK's found printer: a Bluetooth device and its signal strength (com.lanlavo.sdk.device.LanlavoDevice).

package com.lanlavo.sdk.device;

import android.bluetooth.BluetoothDevice;

public class LanlavoDevice {
    private final BluetoothDevice btDevice;
    private final int rssi;

    public LanlavoDevice(BluetoothDevice btDevice, int rssi) {
        this.btDevice = btDevice;
        this.rssi = rssi;
    }

    public BluetoothDevice getBtDevice() {
        return btDevice;
    }

    public String getAddress() {
        return btDevice.getAddress();
    }

    public boolean isBonded() {
        return btDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }
}
