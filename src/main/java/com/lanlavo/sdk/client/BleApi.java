/*
 * Exposes printer Bluetooth operations as static methods that forward to the BlePrinterClient
 * singleton, except the status listener, which goes to LanlavoDeviceClient. Most methods first
 * check ClientBase and return silently when the SDK is not initialized, so callers get no callback
 * in that case. Connecting runs a fixed chain of asynchronous device queries. Each query's
 * callback starts the next one, and the filled DeviceInfo is stored on the client and reported
 * only at the end. Listener arguments may be null everywhere; each notification checks for null
 * first.
 */
package com.lanlavo.sdk.client;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.lanlavo.sdk.client.callback.bluetoothstatus.OnBluetoothTurnOffListener;
import com.lanlavo.sdk.client.callback.comm.OnInitStatusListener;
import com.lanlavo.sdk.client.callback.device.OnDevBatteryLevelListener;
import com.lanlavo.sdk.client.callback.printer.OnBTStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusListener;
import com.lanlavo.sdk.client.callback.printer.OnDevFoundListener;
import com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareUpdateListener;
import com.lanlavo.sdk.client.callback.printer.OnDevStatusListener;
import com.lanlavo.sdk.device.DeviceInfo;
import com.lanlavo.sdk.device.LanlavoDevice;

import app.lanlavo.ble.BlePrinterClient;
import app.lanlavo.client.LanlavoDeviceClient;

import app.util.Logger;
import sdk.util.CodecUtils;

import java.util.List;

public class BleApi extends ClientBase {
    static {
        // Runs once when the class is initialized.
        CodecUtils.buildLogTag(BleApi.class);
    }


    /**
     * 初始化状态通知
     */
    private static void notifyInitStatus(final OnInitStatusListener listener, final boolean state, final String msg) {
        if (listener != null) {
            listener.initStatus(state, msg);
        }
    }

    /**
     * 打印机电池电量消息
     */
    private static void notifyBatteryLevel(final OnDevBatteryLevelListener listener, final int level) {
        // The level is stored on the client's current DeviceInfo before the listener is checked,
        // so getCurrentDeviceInfo reflects it even with a null listener.
        BlePrinterClient.getInstance().getDeviceInfo().setDevBattery(level);
        if (listener != null) {
            listener.onBatteryLevel(level);
        }
    }

    /**
     * SDK初始化判断，未初始化返回true
     *
     * @return 返回true，未初始化; 返回false，已初始化
     */
    public static boolean isNotInitialized() {
        return ClientBase.isNotInitialized();
    }


    /**
     * 连接设备
     */
    public static void connDevice(Context ctx, BluetoothDevice btDevice, final OnDevConnStatusListener listener) {
        // Returning here means the listener never hears a failure for an uninitialized SDK.
        if (isNotInitialized()) return;
        // Only onConnectError and onConnectedInfo reach the listener; the other callbacks just
        // log.
        BlePrinterClient.getInstance().connect(ctx, btDevice, new BlePrinterClient.DeviceConnectCallback() {

            @Override
            public void onConnecting2(BluetoothDevice device) {
                Logger.debug("BLE onConnecting");
            }

            @Override
            public void onConnectError(int connectError, String stack) {
                Logger.debug("BLE onConnectFailed, " + connectError);
                if (listener != null) {
                    listener.onDevConnFailed(connectError, stack);
                }
            }

            @Override
            public void onConnectedInfo(String deviceName, String deviceAddress) {
                Logger.debug("BLE onWaitMessage");

                //1. create deviceinfo
                DeviceInfo info = BlePrinterClient.getInstance().createDeviceInfo(btDevice);
                //2. get type
                BlePrinterClient.getInstance().queryDeviceType((category, type) -> onDeviceType(info, listener, deviceName, deviceAddress, category, type));
            }

            private void onDeviceType(DeviceInfo info, OnDevConnStatusListener listener, String deviceName, String deviceAddress, int category, String type) {
                Logger.debug("BLE getSystemDeviceType");
                info.setDevCategory(category);
                info.setDevType(type);
                //3. get sn
                BlePrinterClient.getInstance().querySerialNumber(sn -> onSerialNumber(info, listener, deviceName, deviceAddress, sn));
            }

            private void onSerialNumber(DeviceInfo info, OnDevConnStatusListener listener, String deviceName, String deviceAddress, String s) {
                Logger.debug("BLE getDeviceSN");
                info.setDevSN(s);
                //4. get max length
                BlePrinterClient.getInstance().queryMaxLength(maxLength ->{
                    onMaxLength(info, listener, deviceName, deviceAddress, maxLength);
                });
            }

            private void onMaxLength(DeviceInfo info, OnDevConnStatusListener listener, String deviceName, String deviceAddress, int maxLength) {
                Logger.debug("BLE getSystemDeviceMaxLen");
                info.setDevMaxLen(maxLength);
                //5.get max cache
                BlePrinterClient.getInstance().queryMaxCache(maxCache -> onMaxCache(info, listener, deviceName, deviceAddress, maxCache) );
            }

            private void onMaxCache(DeviceInfo info, OnDevConnStatusListener listener, String deviceName, String deviceAddress, int maxCache) {
                Logger.debug("BLE getSystemDeviceMaxCache");
                info.setDevMaxCache(maxCache);
                //6 . get battery
                BlePrinterClient.getInstance().queryBatteryLevel(battery ->onBattery(info, listener, deviceName, deviceAddress, battery));
            }

            private void onBattery(DeviceInfo info, OnDevConnStatusListener listener, String deviceName, String deviceAddress, int battery) {
                Logger.debug("BLE getSystemDeviceBattery");
                info.setDevBattery(battery);
                //7 . get version
                BlePrinterClient.getInstance().queryVersion(version -> onVersion(info, listener, deviceName, deviceAddress, version));
            }

            private void onVersion(DeviceInfo info, OnDevConnStatusListener listener, String deviceName, String deviceAddress, String version) {
                Logger.debug("BLE getDeviceVersion");
                info.setDevVersion(version);
                //8.sync time
                BlePrinterClient.getInstance().sendCurrentTime();
                BlePrinterClient.getInstance().setDeviceInfo(info);
                //9.notify result
                if (listener != null) {
                    listener.onDevConnSuccess(info, 1, deviceName, deviceAddress);
                }
            }

            // Logging only; disconnects and device loss are not forwarded to this listener from
            // here.
            @Override
            public void onConnected2(BluetoothDevice device) {
                Logger.debug("BLE onConnected");
            }

            @Override
            public void onDisconnected(BluetoothDevice device) {
                Logger.debug("BLE onDisconnected");
            }

            @Override
            public void onDeviceLost(BluetoothDevice device) {
                Logger.debug("BLE onDisconnecting");
            }


        });
    }

    /**
     * 连接设备
     */
    public static void connDevice(Context ctx, LanlavoDevice device, final OnDevConnStatusListener listener) {
        if (isNotInitialized()) return;
        // Reuses the BluetoothDevice overload and its query chain; a null device throws
        // NullPointerException at getBtDevice.
        connDevice(ctx, device.getBtDevice(), listener);
    }

    /**
     * 断开连接
     */
    public static void disconnDevice() {
        if (isNotInitialized()) return;
        BlePrinterClient.getInstance().disconnect();
    }

    /**
     * 查询电池电量
     */
    public static void getBatteryLevel(final OnDevBatteryLevelListener listener) {
        if (isNotInitialized()) return;
        // The reported level goes through notifyBatteryLevel, which also updates the stored
        // DeviceInfo.
        BlePrinterClient.getInstance().queryBatteryLevel(level -> notifyBatteryLevel(listener, level));
    }

    /**
     * Unlike most methods here, this skips the initialization check.
     */
    public static List<BluetoothDevice> getConnectedDeviceList() {
        return BlePrinterClient.getInstance().getConnectedDevices2();
    }

    /**
     * 获取当前连接的设备
     */
    public static DeviceInfo getCurrentDeviceInfo() {
        // Returns null before initialization; otherwise returns the client's DeviceInfo, which the
        // connection chain and battery queries update.
        if (isNotInitialized()) return null;
        return BlePrinterClient.getInstance().getDeviceInfo();
    }

    /**
     * 初始化
     */
    public static void init(Context ctx, final OnInitStatusListener listener) {
        // If the SDK is uninitialized but the listener is null, the condition is false, so the
        // else branch still calls checkBluetooth.
        if (isNotInitialized() && listener != null) {
            listener.initStatus(false, "client check failed!!!");
        } else {
            // The Bluetooth check result and message are passed to notifyInitStatus, which ignores
            // a null listener.
            BlePrinterClient.getInstance().checkBluetooth(ctx, (connectStatus, stack) -> notifyInitStatus(listener, connectStatus, stack));
        }
    }

    /**
     * 设备连接状态
     *
     * @return true, 已连接设备
     */
    public static boolean isConnected() {
        // No initialization check; the answer comes straight from the client.
        return BlePrinterClient.getInstance().isConnected();
    }

    /**
     * 判断设备连接状态
     *
     * @return true, 连接设备
     */
    public static boolean isConnected(String mac) {
        // Scans the connected list linearly; TextUtils.equals compares addresses exactly and
        // case-sensitively, and a null list gives false.
        boolean isConnected = false;
        List<BluetoothDevice> deviceList = BlePrinterClient.getInstance().getConnectedDevices2();
        if (deviceList != null) {
            for (BluetoothDevice btDevice : deviceList) {
                if (TextUtils.equals(btDevice.getAddress(), mac)) {
                    isConnected = true;
                    break;
                }
            }
        }
        return isConnected;
    }

    /**
     * 搜索打印机设备
     */
    public static void searchDevice(final OnDevFoundListener listener) {
        if (isNotInitialized()) return;
        // Scan start and stop are ignored; each found batch is handed to the listener as one list.
        BlePrinterClient.getInstance().startScan(new BlePrinterClient.DeviceScanCallback() {

            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanStop() {
            }

            @Override
            public void onDevicesFound(List<LanlavoDevice> deviceList) {
                if (listener != null) {
                    listener.onDevFound(deviceList);
                }
            }
        });
    }

    /**
     * 关闭蓝牙
     */
    public static void setDevBluetoothSwitchOFF(final OnBluetoothTurnOffListener listener) {
        if (isNotInitialized()) return;
        // Only installs a result callback on the client that forwards onSuccess and onFailed to
        // the listener; no other client call is made here.
        BlePrinterClient.getInstance().setResultCallback(new BlePrinterClient.ConnectResultCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }

            }

            @Override
            public void onFailed(int err, String msg) {
                if (listener != null) {
                    listener.onFailed(err, msg);
                }
            }
        });
    }

    /**
     * 通知APP蓝牙状态变化
     */
    public static void setOnBTStatusChangedListener(final OnBTStatusChangedListener listener) {
        // No initialization check; the listener, even null, is handed to the client as is.
        BlePrinterClient.getInstance().setBtStatusListener(listener);
    }

    /**
     * 配置设备连接状态监听器
     */
    public static void setOnBleConnStatusListener(final OnDevConnStatusChangedListener listener) {
        if (isNotInitialized()) return;
        BlePrinterClient.getInstance().setConnStatusListener(listener);
    }

    /**
     * 打印机状态监听器
     */
    public static void setOnDevStatusChangedListener(final OnDevStatusListener listener) {
        if (isNotInitialized()) return;
        // The status listener is registered on LanlavoDeviceClient, not on BlePrinterClient.
        LanlavoDeviceClient.getInstance().setStatusListener(listener);
    }

    /**
     * 停止搜索
     */
    public static void stopSearchDevice() {
        if (isNotInitialized()) return;
        BlePrinterClient.getInstance().stopScanning();
    }


    /**
     * 升级固件
     */
    public static void updateFirmware(byte[] firmwareData, OnDevNewFirmwareUpdateListener listener) {
        if (isNotInitialized()) return;
        // The firmware bytes and listener are passed to the client unchanged.
        BlePrinterClient.getInstance().updateFirmware(firmwareData, listener);
    }

}
