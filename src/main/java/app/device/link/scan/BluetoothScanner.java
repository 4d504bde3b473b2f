/*
 * Runs Bluetooth LE scans through BluetoothAdapter.startLeScan and collects named devices into a
 * static list shared by every instance. Each named scan report adds its device to that list once
 * and is forwarded to the ScanCallback2 and the DeviceScanListener when they are set. A scan
 * started with a duration is ended by a delayed task on the Handler, which also calls
 * onScanStopped; stopScan ends a scan at once and calls it too. startScan empties the list first,
 * while startScanFor keeps earlier results.
 */
package app.device.link.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gov.obdavio.ns.wz.WzApp;

import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(21)
public class BluetoothScanner
{
    private BluetoothAdapter adapter;
    public static List<BluetoothDevice> scannedDevices = new ArrayList<>();
    private Handler handler;
    private boolean scanning;

    private ScanCallback2 callback;
    public DeviceScanListener listener; //搜到单个设备回调
    /**
     * Both hooks are called on every named report, including repeat reports of a device already in
     * the list.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices with no name are dropped. A device already in the list is not added again.
            if(null == device || TextUtils.isEmpty(device.getName())) {
                return;
            }
            if(!scannedDevices.contains(device)) {
                scannedDevices.add(device);
            }
            if(callback != null) {
                callback.onDeviceFound(device, rssi, scanRecord);
            }
            if(null != listener) {
                listener.onDeviceFound(device, rssi, scanRecord);
            }
        }
    };

    public interface DeviceScanListener { //搜到单个设备回调
        void onDeviceFound(BluetoothDevice btDevice, int rssi, byte[] deviceRecord);
    }

    public BluetoothScanner(ScanCallback2 callback)
    {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.callback = null;
        // The no-argument Handler binds to the constructing thread's Looper, so that thread needs
        // one and the timed stop runs on it.
        this.handler = new Handler();
        this.scanning = false;
        this.callback = callback;
        // Its result is ignored: without BLE support a toast is shown but construction goes on; a
        // disabled adapter is asked to turn on.
        checkBluetoothSupport();
    }

    private boolean checkBluetoothSupport() {
        if(!WzApp.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.showText("此手机不支持BLE",Toast.LENGTH_SHORT);
            return false;
        }
        if((this.adapter != null) && (!this.adapter.isEnabled())) {
            adapter.enable();
        }
        return true;
    }

    private void toggleScan(boolean enable, long duration) {
        // Clearing pending tasks first keeps a timed stop from an earlier scan from ending this
        // one.
        handler.removeCallbacksAndMessages(null);
        if(enable) {
            if(duration > 0) {
                Runnable r = new Runnable() {
                    public void run() {
                        // Skips the stop and the callback when the scan was already ended some
                        // other way.
                        if(scanning) {
                            scanning = false;
                            adapter.stopLeScan(leScanCallback);
                            adapter.cancelDiscovery();

                            if(callback != null) {
                                callback.onScanStopped();
                            }
                        }
                    }
                };

                handler.postDelayed(r, duration);
            }

            scanning = true;
            adapter.startLeScan(leScanCallback);
        } else {
            // Stopping here reports nothing; stopScan adds the onScanStopped call.
            scanning = false;
            adapter.stopLeScan(leScanCallback);
        }
    }

    public List<BluetoothDevice> getDevices() {
        return scannedDevices;
    }

    /**
     * Names come back in the same order as getDevices, one per device.
     */
    public String[] getDeviceNames() {
        String[] result = null;

        if(scannedDevices == null) {
            return null;
        }

        result = new String[scannedDevices.size()];
        for(int i= 0; i < scannedDevices.size(); i++) {
            result[i] = scannedDevices.get(i).getName();
        }
        return result;
    }

    public boolean isScanningNow() {
        return scanning;
    }

    public void setListener(DeviceScanListener l) {
        this.listener = l;
    }

    public void setCallback(ScanCallback2 callback) {
        this.callback = callback;
    }

    public void startScan() {
        // The list is static, so clearing it empties it for every instance.
        scannedDevices.clear();
        toggleScan(true, 0);
    }

    /**
     * Keeps earlier results, unlike startScan.
     */
    public void startScanFor(long duration) {
        toggleScan(true, duration);
    }

    public void startScanWithListener(DeviceScanListener l) {
        this.listener = l;
        startScan();
    }

    public void stopScan() {
        toggleScan(false, 0);
        if(callback != null) {
            callback.onScanStopped();
        }
    }
}
