// Stand-in for the card reader's Bluetooth link as the connect screen names it
// (com.cardreader.bluetooth.BluetoothLink). The connect screen passes it on to the screens that
// take com.readersdk.link.BluetoothLink and com.bluetooth.connection.BluetoothLink, so it is that
// link.
package com.cardreader.bluetooth;

public class BluetoothLink extends com.readersdk.link.BluetoothLink {
}
