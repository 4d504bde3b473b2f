/*
 * Holds one DeviceController and one BluetoothScanner, created in onCreate and kept for the
 * service's lifetime. Bound clients get the instance through LocalBinder and install their
 * callbacks, which are handed on to the controller's state handler and the scanner. onDestroy
 * stops any running scan, detaches the handler and closes the controller's BleManager, which
 * releases the GATT link.
 */
package cn.gov.obdavio.ns.wz.utils.dkble;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.ble.client.CommandCallbacks;
import app.ble.client.DeviceController;
import app.device.link.scan.BluetoothScanner;
import app.device.link.scan.ScanCallback2;

/**
 * Bound service that owns the badge reader: a scanner to find it and a DeviceController to talk
 * to it. Clients bind, take both through LocalBinder.getService() and set their callbacks.
 */
public class BleNfcDeviceService extends Service {

    public DeviceController deviceController;
    public BluetoothScanner scanner;

    private final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * Returns the service object itself, so clients call it directly in the same process.
         */
        public BleNfcDeviceService getService() {
            return BleNfcDeviceService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deviceController = new DeviceController(this);
        // The scanner starts with no callback until setScanCallback installs one.
        scanner = new BluetoothScanner(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setCommandCallbacks(CommandCallbacks callbacks) {
        deviceController.setStateHandler(callbacks);
    }

    public void setScanCallback(ScanCallback2 callback) {
        scanner.setCallback(callback);
    }

    @Override
    public void onDestroy() {
        if (scanner != null && scanner.isScanningNow()) {
            scanner.stopScan();
        }
        if (deviceController != null) {
            deviceController.setStateHandler(null);
            // Closing the BleManager disconnects and releases any open GATT connection.
            deviceController.bleManager.close();
        }
        super.onDestroy();
    }
}
