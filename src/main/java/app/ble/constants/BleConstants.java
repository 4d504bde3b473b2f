/*
 * Fixed strings for Bluetooth LE work: a service UUID with notify and write characteristic UUIDs,
 * a firmware package name, a model code and a hex prefix.
 */
package app.ble.constants;

public class BleConstants {
    public static final String serviceUuid = "0000FFF0-0000-1000-8000-00805F9B34FB";
    public static final String notifyCharUuid = "0000FFF1-0000-1000-8000-00805F9B34FB";
    public static final String writeCharUuid = "0000FFF2-0000-1000-8000-00805F9B34FB";
    public static final String dfuFirmwareName = "Dabby_dfu_v5.2_HZ-1501.zip";

    public static final String modelCode = "0071";
    public static final String hexPrefix = "005230313233343536";
}
