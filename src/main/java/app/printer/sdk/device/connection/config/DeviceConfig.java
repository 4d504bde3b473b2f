package app.printer.sdk.device.connection.config;

/**
 * Settings of the connected BLE printer: bytes per write (MTU payload), 20 until the device
 * reports a larger one.
 */
public class DeviceConfig {

    private int mtu = 20;

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }
}
