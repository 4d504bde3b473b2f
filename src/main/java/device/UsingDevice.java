/*
 * Holds the name, address, channel and timeout of a Bluetooth device, taking name and address from
 * the device when one is given and using empty strings otherwise.
 */
package device;

import android.bluetooth.BluetoothDevice;

@SuppressWarnings("NullableProblems")
public class UsingDevice {
    private String name;
    private String mac;
    private int timeout;
    private int channel = 0;

    public UsingDevice(int channel, BluetoothDevice bluetoothDevice) {
        if (null != bluetoothDevice) {
            this.name = bluetoothDevice.getName();
            this.mac = bluetoothDevice.getAddress();
        } else {
            this.name = "";
            this.mac = "";
            // The 20 default applies only when no device is given; with a device the timeout stays
            // 0 until setTimeout is called.
            this.timeout = 20;
        }
        this.channel = channel;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getChannel() {
        return channel;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        // The bluetoothDevice entry always prints null, and the timeout follows with no label or
        // separator.
        return "UsingDevice{" +
                "name='" + name + '\'' +
                ", macAddress='" + mac + '\'' +
                ", channel=" + channel +
                ", bluetoothDevice=" + null +
                "" + timeout +
                '}';
    }
}
