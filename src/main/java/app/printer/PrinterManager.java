/*
 * Keeps one process-wide record of the current printer connection, its device config and the list
 * of device names to search for. Callers reach it through getInstance, fill the name list with
 * loadDeviceNames or setDeviceNames, record a link with connect or setConnection, and end it with
 * disconnect, which hands off to the client for the link's channel. No call order is enforced, and
 * disconnect before any connection does nothing.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;

import app.lanlavo.ble.BlePrinterClient;
import app.lanlavo.client.LanlavoDeviceClient;
import app.printer.sdk.device.connection.config.DeviceConfig;
import device.UsingDevice;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PrinterManager {
    private UsingDevice connection;
    private DeviceConfig deviceConfig = new DeviceConfig();

    /**
     * Public and mutable; both loaders refill this same list object, so a list obtained earlier
     * from getDeviceNames sees later loads.
     */
    public List<String> deviceNames = new ArrayList<>();

    /**
     * The JVM initializes the holder class once, even under concurrent calls, when getInstance
     * first touches it, and that creates the single instance.
     */
    public static class SingletonHolder {
        private static final PrinterManager instance = new PrinterManager();

        public static PrinterManager getInstance() {
            return instance;
        }
    }

    private PrinterManager() {
    }

    public synchronized static PrinterManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public List<String> getDeviceNames() {
        return deviceNames;
    }

    /**
     * Replaces the list with the names for a search type code: 4 is 0's pair plus one more, 6 is
     * 4's three plus the single name of 5, 7 gives nine names and 9 the longest list at thirteen;
     * 8 and any other code leave the list empty.
     */
    public void loadDeviceNames(int searchNameListType) {
        deviceNames.clear();
        switch (searchNameListType) {
            case 0:
                deviceNames.add("MiaoMiaoJi");
                deviceNames.add("Lanlavo");
                break;
            case 1:
                deviceNames.add("Lanlavo_P2");
                break;
            case 2:
                deviceNames.add("Lanlavo_P2S");
                break;
            case 3:
                deviceNames.add("Lanlavo_C1");
                deviceNames.add("Lanlavo_C1S");
                break;
            case 4:
                deviceNames.add("MiaoMiaoJi");
                deviceNames.add("Lanlavo");
                deviceNames.add("Lanlavo_P2");
                break;
            case 6:
                deviceNames.add("MiaoMiaoJi");
                deviceNames.add("Lanlavo");
                deviceNames.add("Lanlavo_P2");
                // falls through to also add "bang-S1"
            case 5:
                deviceNames.add("bang-S1");
                break;
            case 7:
                deviceNames.add("MiaoMiaoJi");
                deviceNames.add("Lanlavo");
                deviceNames.add("Lanlavo_P2");
                deviceNames.add("Lanlavo_C1");
                deviceNames.add("Lanlavo_P2S");
                deviceNames.add("Lanlavo_D1");
                deviceNames.add("Lanlavo_P3");
                deviceNames.add("Lanlavo_P3 Pro");
                deviceNames.add("Lanlavo_C1S");
                break;
            case 9:
                deviceNames.add("MiaoMiaoJi");
                deviceNames.add("Lanlavo");
                deviceNames.add("Lanlavo_T1");
                deviceNames.add("Lanlavo_P2");
                deviceNames.add("bang-S1");
                deviceNames.add("Lanlavo_C1");
                deviceNames.add("Lanlavo_P2S");
                deviceNames.add("Lanlavo_D1");
                deviceNames.add("Lanlavo_P3");
                deviceNames.add("Lanlavo_P3 Pro");
                deviceNames.add("Lanlavo_C1S");
                deviceNames.add("Lanlavo_P2L");
                deviceNames.add("Lanlavo_D2");
                break;
            default:
                break;
        }
        String message = "searchNameListType: " + deviceNames.toString();
    }

    public void connect(int channel, BluetoothDevice device) {
        connection = new UsingDevice(channel, device);
    }

    public void setConnection(UsingDevice connection) {
        this.connection = connection;
    }


    /**
     * Copies the given names into the existing list rather than keeping the caller's list, so
     * later changes to the argument don't show here.
     */
    public void setDeviceNames(List<String> deviceNames) {
        String message = "searchNameList: " + deviceNames.toString();
        this.deviceNames.clear();
        this.deviceNames.addAll(deviceNames);
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public UsingDevice getConnection() {
        return connection;
    }

    /**
     * Only channels 1 and 2 reach a client; the connection field keeps its value until reset or
     * another connect.
     */
    public void disconnect() {
        Logger.log("--- Disconnect by user ---");
        if (connection != null) {
            switch (connection.getChannel()) {
                case 1:
                    LanlavoDeviceClient.getInstance().disconnectByUser();
                    break;
                case 2:
                    BlePrinterClient.getInstance().disconnectByUser();
                    break;
            }
        }
    }

    /**
     * Channel 0 with no device matches neither case in disconnect, so a later disconnect does
     * nothing.
     */
    public void reset() {
        connection = new UsingDevice(0, null);
    }

}
