/*
 * Exposes the printer's Bluetooth operations as static calls that forward to the singleton
 * returned by LanlavoDeviceClient.getInstance(), so every caller shares one client, its listeners
 * and its DeviceInfo record. Most methods first test the SDK-wide flag through isNotInitialized.
 * When init has not succeeded they return silently, or return false or null. Connect calls hand
 * their status listener to the client before starting the connect, so each connect call must carry
 * the listener that should hear its result. The print methods differ only in which client routine
 * they call and, for partitioned prints, which algorithm number they pass down.
 */
package com.lanlavo.sdk.client;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanlavo.sdk.client.callback.device.OnDevSupportPaperWidthListener;
import com.lanlavo.sdk.client.callback.partition.OnPartitionBitmapListener;
import com.lanlavo.sdk.client.callback.partition.OnPartitionFileListListener;
import com.lanlavo.sdk.client.callback.printer.OnBTStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusListener;
import com.lanlavo.sdk.client.callback.printer.OnDevDataReceivedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevFoundListener;
import com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareCheckListener;
import com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareUpdateListener;
import com.lanlavo.sdk.client.callback.printer.OnDevPrintStatusListener;
import com.lanlavo.sdk.client.callback.printer.OnDevStatusListener;
import com.lanlavo.sdk.device.DeviceInfo;
import com.lanlavo.sdk.device.LanlavoDevice;

import app.lanlavo.client.LanlavoDeviceClient;
import app.printer.protocol.PrinterCodec;
import app.util.Logger;
import sdk.util.CodecUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Static entry point over the shared LanlavoDeviceClient instance. Most methods return without any
 * callback when the SDK is not initialized, so a listener passed before init succeeds is never
 * called.
 */
public class BluetoothApi extends ClientBase {

    private static final String TAG = CodecUtils.buildLogTag(BluetoothApi.class);

    // Result of the print sensitivity command is ignored.
    private static void emptyHook(int msg) {
    }

    /**
     * Stores the reported level in the client's DeviceInfo before notifying, so
     * getCurrentDeviceInfo carries the last battery reading even when listener is null.
     */
    private static void notifyBatteryLevel(OnDevDataReceivedListener listener, int level) {
        LanlavoDeviceClient.getInstance().getDeviceInfo().setDevBattery(level);
        if (listener != null) {
            listener.onBatteryLevelReceived(level);
        }
    }

    /**
     * Only forwards the sensitivity reply to the caller; unlike the battery level, nothing is
     * recorded in DeviceInfo.
     */
    private static void notifyPrintSensitivity(OnDevDataReceivedListener listener,
                                               int sensitivity) {
        if (listener != null) {
            listener.onPrintSensitivityReceived(sensitivity);
        }
    }

    /**
     * Passes the file path and listener to the client's firmware check unchanged; the log line is
     * written only after the init check passes.
     */
    public static void addOnNewFirmwareListener(String filePath, OnDevNewFirmwareCheckListener listener) {
        if (isNotInitialized()) {
            return;
        }
        Logger.info("addOnNewFirmwareListener");
        LanlavoDeviceClient.getInstance()
                .addNewFirmwareListener(filePath, listener);
    }

    /**
     * A null device gives false instead of an exception; otherwise the device's address is checked
     * against the client's bonded set.
     */
    public static boolean checkIfAddressInBondedList(LanlavoDevice device) {
        if (isNotInitialized()) {
            return false;
        }
        LanlavoDeviceClient client = LanlavoDeviceClient.getInstance();
        return device != null ? client.isAddressBonded(device.getAddress()) : false;
    }

    /**
     * Passes the raw address to the client with no null or format check at this level.
     */
    public static boolean checkIfAddressInBondedList(String address) {
        if (isNotInitialized()) {
            return false;
        }
        return LanlavoDeviceClient.getInstance()
                .isAddressBonded(address);
    }

    /**
     * Scans the adapter's bonded devices for an exact, case-sensitive address match via
     * TextUtils.equals and connects each match with the given mode. When nothing matches,
     * including when the bonded list is null before init, it first drops any current connection
     * and then reports code -9999. connDevice(String, listener) reports the same code but leaves
     * the connection alone.
     */
    public static void connBondedDevice(String deviceMac, int connectMode, OnDevConnStatusListener listener) {
        if (isNotInitialized()) {
            return;
        }
        List<BluetoothDevice> list = getBondedList();
        boolean foundIt = false;
        if (list != null) {
            for (int cnt = 0; cnt < list.size(); cnt++) {
                if (TextUtils.equals(deviceMac, list.get(cnt).getAddress())) {
                    connDevice(list.get(cnt), connectMode, listener);
                    foundIt = true;
                }
            }
        }
        if (!foundIt) {
            disconnDevice();
            if (listener != null) {
                listener.onDevConnFailed(-9999, "Device not bonded");
            }
        }
    }

    /**
     * The mode is stored on the shared client and not reset here, and the two-argument overload
     * does not set one, so a later connect without a mode gets whatever the client then holds.
     */
    public static void connDevice(BluetoothDevice device, int connectMode, OnDevConnStatusListener
            listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setConnectMode(connectMode);
        connDevice(device, listener);
    }

    /**
     * Gives listener to the client before connect so the connect outcome can reach it. A null
     * device never reaches the client and reports code -30 directly.
     */
    public static void connDevice(BluetoothDevice device, OnDevConnStatusListener listener) {
        if (isNotInitialized()) {
            return;
        }
        if (device != null) {
            LanlavoDeviceClient.getInstance()
                    .setConnStatusListener(listener);
            LanlavoDeviceClient.getInstance()
                    .connect(device);
        } else if (listener != null) {
            listener.onDevConnFailed(-30, "Device not exist.");
        }
    }

    /**
     * Same flow as connDevice(BluetoothDevice, listener), but it starts the connect through
     * connectWithName with the supplied name.
     */
    public static void connDevice(BluetoothDevice device, String devname, OnDevConnStatusListener
            listener) {
        if (isNotInitialized()) {
            return;
        }
        if (device != null) {
            LanlavoDeviceClient.getInstance()
                    .setConnStatusListener(listener);
            LanlavoDeviceClient.getInstance()
                    .connectWithName(device, devname);
        } else if (listener != null) {
            listener.onDevConnFailed(-30, "Device not exist.");
        }
    }

    /**
     * Sets the client's connect mode, then resolves macAddr among bonded devices through the
     * two-argument overload.
     */
    public static void connDevice(String macAddr, int connectMode, OnDevConnStatusListener
            listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setConnectMode(connectMode);
        connDevice(macAddr, listener);
    }

    /**
     * Resolves the address only among bonded devices, not through the adapter's getRemoteDevice,
     * so an unbonded address fails with -9999 and the current connection stays up. When more than
     * one bonded entry matches, the last in list order is used.
     */
    public static void connDevice(String macAddr, OnDevConnStatusListener listener) {
        if (isNotInitialized()) {
            return;
        }
        BluetoothDevice verifyDevice = null;
        List<BluetoothDevice> list = getBondedList();
        if (list != null) {
            for (int cnt = 0; cnt < list.size(); cnt++) {
                if (TextUtils.equals(macAddr, list.get(cnt)
                        .getAddress())) {
                    verifyDevice = list.get(cnt);
                }
            }
        }
        if (verifyDevice != null) {
            LanlavoDeviceClient.getInstance()
                    .setConnStatusListener(listener);
            LanlavoDeviceClient.getInstance()
                    .connect(verifyDevice);
        } else if (listener != null) {
            listener.onDevConnFailed(-9999, "Device not bonded");
        }
    }

    public static void disconnDevice() {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .disconnect();
    }

    /**
     * Sends label mode 1 with no init check; quitLabelMode sends 0.
     */
    public static void enterLabelMode() {
        LanlavoDeviceClient.getInstance()
                .setLabelMode(1);
    }

    /**
     * The reply is handled by the lambda given to queryBattery, which routes it through
     * notifyBatteryLevel so DeviceInfo is updated before listener is called.
     */
    public static void getBatteryLevel(OnDevDataReceivedListener listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .queryBattery(level -> notifyBatteryLevel(listener, level));
    }

    /**
     * Has no init check and returns whatever adapter the client holds; init(Context) treats a null
     * here as failure.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        return LanlavoDeviceClient.getInstance()
                .getBluetoothAdapter();
    }

    /**
     * Copies the adapter's bonded set into a new list so callers can index it. Before init it
     * returns null, not an empty list, and both connect-by-address paths handle that.
     */
    public static List<BluetoothDevice> getBondedList() {
        if (isNotInitialized()) {
            return null;
        }
        Set<BluetoothDevice> set = LanlavoDeviceClient.getInstance()
                .getBluetoothAdapter()
                .getBondedDevices();
        return new ArrayList<>(set);
    }

    public static BluetoothDevice getCurrentBTDevice() {
        if (isNotInitialized()) {
            return null;
        }
        return LanlavoDeviceClient.getInstance()
                .getCurrentDevice();
    }

    /**
     * Returns an empty string rather than null when there is no current device, which includes the
     * case where the SDK is not initialized.
     */
    public static String getCurrentBTDeviceAddress() {
        if (getCurrentBTDevice() != null) {
            return getCurrentBTDevice().getAddress();
        } else {
            return "";
        }
    }

    /**
     * Returns the client's DeviceInfo, where battery readings from getBatteryLevel are recorded;
     * null only before init.
     */
    public static DeviceInfo getCurrentDeviceInfo() {
        if (isNotInitialized()) {
            return null;
        }
        return LanlavoDeviceClient.getInstance()
                .getDeviceInfo();
    }

    /**
     * Has no init check; the listener goes to the client's paper width query unchanged.
     */
    public static void getDeviceSupportPaperWidth(final OnDevSupportPaperWidthListener listener) {
        LanlavoDeviceClient.getInstance()
                .queryPaperWidth(listener);
    }

    /**
     * Builds a query packet with PrinterCodec.querySleep, whose reply callback forwards the value
     * as print sensitivity, and sends those bytes through the client.
     */
    public static void getPrintSensitivity(OnDevDataReceivedListener listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .sendBytes(PrinterCodec.querySleep(sensitivity -> notifyPrintSensitivity(listener, sensitivity)));
    }

    /**
     * Wraps the adapter's remote device in a LanlavoDevice with 0 as second argument; there is no
     * init check, so it relies on the client already holding an adapter.
     */
    public static LanlavoDevice getRemoteDevice(String address) {
        BluetoothDevice device = LanlavoDeviceClient.getInstance()
                .getBluetoothAdapter()
                .getRemoteDevice(address);
        if (device != null) {
            return new LanlavoDevice(device, 0);
        }
        return null;
    }

    /**
     * Returns false unless LanlavoApi.init has already succeeded. It then registers with the
     * context, drops any existing connection, and reports whether an adapter exists.
     */
    public static boolean init(Context context) {
        // This method does not set the SDK flag; only SdkState sets it, after the server requests.
        if (isNotInitialized()) {
            return false;
        }
        LanlavoDeviceClient.getInstance()
                .register(context);
        LanlavoDeviceClient.getInstance()
                .disconnect();
        // Registration and disconnect have already run when this returns false for a missing
        // adapter.
        return getBluetoothAdapter() != null;
    }

    /**
     * 获取蓝牙是否已连接
     *
     * @return true:已连接 false:未连接
     */
    public static boolean isConnected() {
        return LanlavoDeviceClient.getInstance()
                .isConnected();
    }

    /**
     * 获取蓝牙是否已连接
     *
     * @return true:已连接 false:未连接
     */
    public static boolean isConnected(String deviceAddress) {
        return LanlavoDeviceClient.getInstance()
                .isConnected(deviceAddress);
    }

    /**
     * Passes status to the client's trip limit setting without an init check.
     */
    public static void isTripLimit(boolean status) {
        LanlavoDeviceClient.getInstance()
                .setTripLimit(status);
    }

    /**
     * @param bitmap   打印需要打印的位图
     * @param listener 打印状态回调
     */
    public static void printImg(Bitmap bitmap, OnDevPrintStatusListener listener) {
        // Uses verboseMode 1.
        printImg(bitmap, listener, 1);
    }

    /**
     * verboseMode goes to the client's printImage unchanged.
     */
    public static void printImg(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printImage(bitmap, listener, verboseMode);
    }

    public static void printImgList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printImageList(bitmapList, listener, verboseMode);
    }

    /**
     * Same as printImg except that it calls the client's printImageNoProcess routine instead of
     * printImage.
     */
    public static void printNoProcess(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printImageNoProcess(bitmap, listener, verboseMode);
    }

    /**
     * List form of printNoProcess, using printImageListNoProcess.
     */
    public static void printNoProcessList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printImageListNoProcess(bitmapList, listener, verboseMode);
    }

    /**
     * Checks both external storage permissions before anything is sent. If either is missing,
     * listener gets the denial text with code -1 and the call ends. algorithm passes through
     * unchanged; the wrappers in this class pass 1 (printPartitiveBitmap), 2 (Gray), 3 (Text) and
     * 4 (Threshold).
     */
    public static void printPartitiveBitmap(Context context, int fd, int algorithm,
                                            OnPartitionBitmapListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        if (!CodecUtils.checkAllPermissions(context, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE})) {
            if (listener != null) {
                listener.onPermissionDenied("Permission Denied: \nWRITE_EXTERNAL_STORAGE or " +
                        "READ_EXTERNAL_STORAGE", -1);
            }
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printPartitiveBitmap(context, fd, algorithm, listener, verboseMode);
    }

    public static void printPartitiveBitmap(Context context, int fd, OnPartitionBitmapListener
            listener
            , int verboseMode) {
        printPartitiveBitmap(context, fd, 1, listener, verboseMode);
    }

    public static void printPartitiveFileList(Context context, List<String> pathList,
                                              final OnPartitionFileListListener fileListener, int
                                                      verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        if (!CodecUtils.checkAllPermissions(context, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE})) {
            if (fileListener != null) {
                fileListener.onPermissionDenied("Permission Denied: \nWRITE_EXTERNAL_STORAGE or " +
                        "READ_EXTERNAL_STORAGE", -1);
            }
            return;
        }
        // The anonymous listener overrides only onDevDataSendFinish, so that is the one print
        // status event forwarded to fileListener; other events keep OnDevPrintStatusListener's own
        // behavior.
        LanlavoDeviceClient.getInstance()
                .printPartitiveFileList(pathList, new OnDevPrintStatusListener() {

                    @Override
                    public void onDevDataSendFinish() {
                        if (fileListener != null) {
                            fileListener.onDevDataSendFinish();
                        }
                    }
                }, verboseMode);
    }

    public static void printPartitiveGrayBitmap(Context context, int fd, OnPartitionBitmapListener
            listener, int verboseMode) {
        printPartitiveBitmap(context, fd, 2, listener, verboseMode);
    }

    /**
     * Sends the bitmaps with algorithm 2, the value printPartitiveGrayBitmap uses. Unlike the
     * file-descriptor variants, there is no storage permission check.
     */
    public static void printPartitiveGrayBitmapList(List<Bitmap> bitmapList,
                                                    OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printPartitiveBitmapList(bitmapList, 2, listener, verboseMode);
    }

    public static void printPartitiveTextBitmap(Context context, int fd, OnPartitionBitmapListener
            listener, int verboseMode) {
        printPartitiveBitmap(context, fd, 3, listener, verboseMode);
    }

    public static void printPartitiveThresholdBitmap(Context context, int fd,
                                                     OnPartitionBitmapListener listener, int verboseMode) {
        printPartitiveBitmap(context, fd, 4, listener, verboseMode);
    }

    /**
     * Same as the gray list variant but with algorithm 4, matching printPartitiveThresholdBitmap.
     */
    public static void printPartitiveThresholdBitmapList(List<Bitmap> bitmapList,
                                                         OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printPartitiveBitmapList(bitmapList, 4, listener, verboseMode);
    }

    /**
     * Hands buffer to the client's printRaw routine; no image conversion happens at this level.
     */
    public static void printRawData(byte[] buffer, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printRaw(buffer, listener, verboseMode);
    }

    /**
     * @param bitmap   打印需要打印的位图
     * @param listener 打印状态回调
     */
    public static void printThreshold(Bitmap bitmap, OnDevPrintStatusListener listener) {
        // Uses verboseMode 1.
        printThreshold(bitmap, listener, 1);
    }

    public static void printThreshold(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printThreshold(bitmap, listener, verboseMode);
    }

    public static void printThresholdList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printThresholdList(bitmapList, listener, verboseMode);
    }

    /**
     * @param bitmap   打印需要打印的位图
     * @param listener 打印状态回调
     */
    public static void printTxt(Bitmap bitmap, OnDevPrintStatusListener listener) {
        // Uses verboseMode 1.
        printTxt(bitmap, listener, 1);
    }

    public static void printTxt(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printTxt(bitmap, listener, verboseMode);
    }

    public static void printTxtList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .printTxtList(bitmapList, listener, verboseMode);
    }

    /**
     * Sets label mode 0 with no init check.
     */
    public static void quitLabelMode() {
        LanlavoDeviceClient.getInstance()
                .setLabelMode(0);
    }

    /**
     * Registers the client with context without an init check; init(Context) does the same
     * registration but also disconnects.
     */
    public static void registerBT(Context context) {
        LanlavoDeviceClient.getInstance()
                .register(context);
    }

    /**
     * The listener is set on the client before startSearch so results from this search go to it;
     * the timeout is a fixed 15000 ms.
     */
    public static void searchDevice(OnDevFoundListener listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setDevFoundListener(listener);
        LanlavoDeviceClient.getInstance()
                .startSearch(15000L);
    }

    /**
     * timeoutSeconds becomes milliseconds by int multiplication, e.g. 10 gives 10000. From 2147484
     * seconds upward the product passes Integer.MAX_VALUE and wraps before it reaches the client.
     */
    public static void searchDevice(OnDevFoundListener listener, int timeoutSeconds) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setDevFoundListener(listener);
        LanlavoDeviceClient.getInstance()
                .startSearch(timeoutSeconds * 1000);
    }

    public static void selfTest() {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .selfTest();
    }

    /**
     * 通过指令和打印机通信，用来发送浓淡参数
     *
     * @param densityType 浓度
     */
    public static void sendDensity(int densityType) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setDensity(densityType);
    }

    /**
     * Sends dense to the client's graduated density setting, which is separate from the density
     * type that sendDensity sets.
     */
    public static void sendDensityGraduate(int dense) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setDensityGraduate(dense);
    }

    /**
     * Encodes sensitivity into a query packet; the reply goes to emptyHook and is dropped.
     */
    public static void sendPrintSensitivity(int sensitivity) {
        if (isNotInitialized()) {
            return;
        }

        LanlavoDeviceClient.getInstance()
                .sendBytes(PrinterCodec.sendIntQuery(sensitivity, ret -> emptyHook(ret)));
    }

    public static void setAutoConnect(boolean on) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setAutoConnect(on);
    }

    public static void setOnBTStatusChangedListener(OnBTStatusChangedListener listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setBtStatusListener(listener);
    }

    public static void setOnDevConnStatusChangedListener(OnDevConnStatusChangedListener listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setConnStatusChangedListener(listener);
    }

    public static void setOnDevStatusChangedListener(OnDevStatusListener listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setStatusListener(listener);
    }

    /**
     * minute is passed to the client without a range check.
     */
    public static void setShutdownTime(int minute) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .setShutdownTime(minute);
    }

    public static void stopSearchDevice() {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .stopSearch();
    }

    /**
     * Unbinds every device in the adapter's bonded set, not just the current printer, and has no
     * init check.
     */
    public static void unbindDevice() {
        Set<BluetoothDevice> set = LanlavoDeviceClient.getInstance()
                .getBluetoothAdapter()
                .getBondedDevices();
        List<BluetoothDevice> list = new ArrayList<>(set);
        for (int cnt = 0; cnt < list.size(); cnt++) {
            LanlavoDeviceClient.getInstance()
                    .unbind(list.get(cnt));
        }
    }

    /**
     * Counterpart of registerBT; also runs without an init check.
     */
    public static void unregisterBT(Context context) {
        LanlavoDeviceClient.getInstance()
                .unregister(context);
    }

    /**
     * Calls updateFirmwareFile with second argument 1, where updateNewFirmwareFile passes 0.
     */
    public static void updateNewBluetoothFile(String filePath, OnDevNewFirmwareUpdateListener
            listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .updateFirmwareFile(filePath, 1, listener);
    }

    /**
     * Uses the client's updateFirmware rather than updateFirmwareFile, with second argument 0, and
     * logs entry.
     */
    public static void updateNewFirmware(String filePath, OnDevNewFirmwareUpdateListener listener) {
        if (isNotInitialized()) {
            return;
        }
        Logger.info("updateNewFirmware");
        LanlavoDeviceClient.getInstance()
                .updateFirmware(filePath, 0, listener);
    }

    public static void updateNewFirmwareFile(String filePath, OnDevNewFirmwareUpdateListener
            listener) {
        if (isNotInitialized()) {
            return;
        }
        LanlavoDeviceClient.getInstance()
                .updateFirmwareFile(filePath, 0, listener);
    }

}
