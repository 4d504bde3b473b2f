// Stand-in for the BLE ID-reader SDK's device manager (cn.com.fri.DeviceManager); only its device
// type is used.
package cn.com.fri;

public class DeviceManager {

    /** A BLE ID reader. */
    public static class BleDevice {
    }
}
