// Stand-in for the card reader's Bluetooth link as the unlock screen names it
// (com.readersdk.link.BluetoothLink). The screens hand one link object on from one to the next
// under this name and com.bluetooth.connection.BluetoothLink, so it is that link.
package com.readersdk.link;

public class BluetoothLink extends com.bluetooth.connection.BluetoothLink {
}
