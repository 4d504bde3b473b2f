/*
 * Keeps one process-wide classic Bluetooth printer link and carries it through discovery,
 * connection, server authorisation and printing. connect starts a connect thread that reports to
 * the main-looper handler; onLinkMessage starts the I/O thread and forwards the printer's auth
 * report to the server, and only an approved reply sets connected and fires the success listeners.
 * Print calls turn bitmaps into 1-bit raster commands in rasterize (gray levels, optional
 * dithering, optional scaling), then print sends a length header and sends the data only when the
 * printer answers. File transfers fill the shared queuedData list, which codec callbacks drain one
 * packet per acknowledgement. disconnectByUser must run before a new link is opened, and connect
 * does this itself.
 */
package app.lanlavo.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.lanlavo.sdk.api.entity.base.BaseRespEntity;
import com.lanlavo.sdk.api.entity.model.m.DeviceAuthRequest;
import com.lanlavo.sdk.api.entity.model.m.DeviceAuthResponse;
import com.lanlavo.sdk.client.callback.device.OnDevSupportPaperWidthListener;
import com.lanlavo.sdk.client.callback.partition.OnPartitionBitmapListener;
import com.lanlavo.sdk.client.callback.printer.OnBTStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusListener;
import com.lanlavo.sdk.client.callback.printer.OnDevFoundListener;
import com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareCheckListener;
import com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareUpdateListener;
import com.lanlavo.sdk.client.callback.printer.OnDevPrintStatusListener;
import com.lanlavo.sdk.client.callback.printer.OnDevStatusListener;
import com.lanlavo.sdk.device.DeviceInfo;
import com.lanlavo.sdk.device.LanlavoDevice;

import app.lanlavo.bluetooth.BluetoothConnectThread;
import app.lanlavo.bluetooth.BluetoothIoThread;
import app.lanlavo.model.TransferStats;
import app.printer.PrinterManager;
import app.printer.protocol.PrintProtocol;
import app.printer.protocol.PrinterCodec;
import app.printer.sdk.util.FrameUtils;
import app.util.Logger;
import sdk.callback.ResponseCallback;
import sdk.http.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Classic Bluetooth (SPP) link to a Lanlavo printer (PrinterManager channel 1). The connect
 * thread reports 66 (connected, obj = socket) or 55 (failed/lost) and the I/O thread 54 (streams
 * ready) to this client's handler; received bytes go through ReceiveBuffer and PrinterCodec,
 * which call back here with device events.
 *
 * Sending with a listener uses the file transfer of PrinterCodec: the data is queued in packets
 * (PrinterCodec.buildDataPacket), announced with startFileTransfer, and each acknowledged packet
 * releases the next one (DirectPrintCallback). A raw send is written at once and completed by
 * the device's raw reply (receiveResult).
 *
 * It is also the SDK's classic-Bluetooth client behind BluetoothApi: it searches for printers
 * whose names the printer cloud lists, connects to one, has the printer cloud authorise it
 * (/api/device/auth with the code, sign and serial number the printer reports) and prints images
 * as raster data (GS v 0) with the print protocol: PrintProtocol's header, 'N' from the printer,
 * the data, then 'D' when printed.
 */
public class LanlavoDeviceClient {

    /**
     * Standard Serial Port Profile UUID, passed to every BluetoothConnectThread this client
     * starts.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Data bytes per queued packet. */
    private static final int PACKET_DATA_SIZE = 512;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile LanlavoDeviceClient instance;

    /**
     * Runs on the main looper, so link messages, timeouts and auth results all change state one
     * after another on the main thread and never at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return onLinkMessage(msg);
        }
    });
    /**
     * Packets waiting to be sent during a file transfer; the head is the next one to send. Every
     * access here locks the list itself, and code that gets it through getQueuedData must do the
     * same.
     */
    private final List<byte[]> queuedData = new ArrayList<>();
    /**
     * Last device passed to connect. It is kept after a disconnect so that onDevDisconnected can
     * still name it.
     */
    private BluetoothDevice device;
    private BluetoothConnectThread connectThread;
    private BluetoothIoThread ioThread;
    private OnDevStatusListener statusListener;
    /**
     * Only one raw send can be pending: each sendRawWithListener replaces this field, and
     * receiveResult clears it before calling it.
     */
    private PrintEventListener rawListener;

    // Last state the device reported.
    private int batteryEvent = -1;
    /**
     * Null until the device first reports; each report replaces the whole array.
     */
    private boolean[] deviceStatus;
    private int timeRangeStart;
    private int timeRangeEnd;
    private int timeRangeSeconds;
    private byte[] rawData;
    private boolean syncRequested;

    // The SDK's classic client (BluetoothApi, DeviceApi).
    private final List<LanlavoDevice> foundDevices = new ArrayList<>();
    /**
     * Both timeouts are fields so that removeCallbacks can cancel exactly the instance that was
     * posted; a new lambda for each call could never be removed.
     */
    private final Runnable searchTimeout = this::onSearchTimeout;
    private final Runnable connectTimeout = this::onConnectTimeout;
    /**
     * Registered without a handler, so onReceive runs on the main thread like the rest of the
     * state changes.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBluetoothEvent(intent);
        }
    };
    /**
     * Application context the receiver is registered with; null means it is not registered.
     */
    private Context context;
    private OnDevFoundListener devFoundListener;
    private OnDevConnStatusListener connStatusListener;
    private OnDevConnStatusChangedListener connStatusChangedListener;
    private OnBTStatusChangedListener btStatusListener;
    private OnDevSupportPaperWidthListener paperWidthListener;
    private OnDevNewFirmwareCheckListener firmwareCheckListener;
    private String firmwarePath;
    /**
     * Built only in onAuthorised and not cleared on disconnect, so the getters keep returning the
     * last authorised printer.
     */
    private DeviceInfo deviceInfo;
    /**
     * Set by connectWithName and used in onAuthorised in place of the Bluetooth name; plain
     * connect leaves it as it is.
     */
    private String deviceName;
    /** Seconds a connection may take before onDevConnTimeout; 0 waits without limit. */
    private int connectMode;
    /**
     * When set, a failed connect retries through the connect thread instead of reporting failure.
     */
    private boolean autoConnect;
    /** The link is up and the printer cloud has authorised the printer. */
    private boolean connected;

    private LanlavoDeviceClient() {
    }

    public static LanlavoDeviceClient getInstance() {
        if (instance == null) {
            synchronized (LanlavoDeviceClient.class) {
                if (instance == null) {
                    instance = new LanlavoDeviceClient();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the SPP link; the result arrives on the handler.
     */
    public void connect(BluetoothDevice device) {
        // Cancels any earlier connect or I/O thread and empties the queue first, so two links
        // never run at once. This step notifies no listener.
        disconnectByUser();
        this.device = device;
        // The timeout covers the whole connect, authorisation included; for example connectMode 10
        // posts it 10000 ms ahead. onAuthorised, onConnectFailed or disconnectByUser remove it.
        if (connectMode > 0) {
            handler.postDelayed(connectTimeout, connectMode * 1000L);
        }
        if (connStatusChangedListener != null) {
            connStatusChangedListener.onDevConnecting();
        }
        // The thread posts 66 or 55 back to this handler.
        connectThread = new BluetoothConnectThread(SPP_UUID, device, BluetoothAdapter.getDefaultAdapter(), handler);
        connectThread.start();
    }

    public void disconnectByUser() {
        // The timeout is removed first so that an old timeout can never tear down a later link.
        handler.removeCallbacks(connectTimeout);
        connected = false;
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (ioThread != null) {
            ioThread.cancel();
            ioThread = null;
        }
        // Locked because codec callbacks read and drain the queue from other threads.
        synchronized (queuedData) {
            queuedData.clear();
        }
    }

    private boolean onLinkMessage(Message msg) {
        switch (msg.what) {
            case 66:
                // The link is open but not yet authorised, so connected stays false until
                // onAuthorised.
                ioThread = new BluetoothIoThread((BluetoothSocket) msg.obj, handler);
                ioThread.start();
                // Registers this link with PrinterManager as a classic-type device.
                PrinterManager.getInstance().connect(BluetoothDevice.DEVICE_TYPE_CLASSIC, device);
                return true;
            case 55:
                // A lost link that was authorised counts as a disconnect; a failure before
                // approval, even after the socket opened, goes to onConnectFailed, which may
                // retry.
                ioThread = null;
                PrinterManager.getInstance().reset();
                if (connected) {
                    connected = false;
                    if (connStatusChangedListener != null) {
                        connStatusChangedListener.onDevDisconnected(device);
                    }
                } else {
                    onConnectFailed();
                }
                return true;
            case 54:
                // Streams ready: the printer reports what the printer cloud needs to authorise it.
                sendBytes(PrinterCodec.requestAuthWithRandomKey(this::onAuthInfo));
                return true;
            default:
                return false;
        }
    }

    /**
     * Writes the bytes on the link; dropped when not connected.
     */
    public void sendBytes(byte[] data) {
        // Copied to a local so that a disconnect clearing ioThread between the check and the write
        // cannot cause a null dereference.
        BluetoothIoThread io = ioThread;
        if (io != null && data != null) {
            io.write(data);
        }
    }

    public void setStatusListener(OnDevStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * Raw (non-protocol) reply of the device: completes the pending raw send.
     */
    public void receiveResult(byte[] bytes) {
        // The listener is cleared before it is called, so a new raw send started inside onDone
        // keeps its own listener.
        rawData = bytes;
        PrintEventListener listener = rawListener;
        rawListener = null;
        if (listener != null) {
            listener.onDone();
        }
    }

    /**
     * These PrinterCodec hooks only record the last report; each call overwrites the previous
     * value.
     */
    public void onBatteryEvent0() {
        batteryEvent = 0;
    }

    public void onBatteryEvent1() {
        batteryEvent = 1;
    }

    public void onBatteryEvent2() {
        batteryEvent = 2;
    }

    public void onDeviceStatusReceived(boolean[] status) {
        deviceStatus = status;
    }

    public void onTimeRangeReceived(int start, int end) {
        timeRangeStart = start;
        timeRangeEnd = end;
    }

    public void onTimeRangeSecondsReceived(int seconds) {
        timeRangeSeconds = seconds;
    }

    public void onRawDataReceived(byte[] data) {
        rawData = data;
    }

    public void onSyncRequested() {
        syncRequested = true;
    }

    /**
     * Static accessors take the client as an argument and give code outside the instance the
     * handler and the queue.
     */
    public static Handler getHandler(LanlavoDeviceClient client) {
        return client.handler;
    }

    public static List<byte[]> getQueuedData(LanlavoDeviceClient client) {
        return client.queuedData;
    }

    /**
     * Looks at the head without removing it; returns null when the queue is empty.
     */
    public static byte[] getPendingPacket(LanlavoDeviceClient client) {
        synchronized (client.queuedData) {
            return client.queuedData.isEmpty() ? null : client.queuedData.get(0);
        }
    }

    /**
     * Sends the next queued packet (an acknowledgement arrived) and removes it from the queue.
     */
    public static void onPacketReceived(LanlavoDeviceClient client, byte[] packet) {
        if (packet == null) {
            return;
        }
        // The packet is framed and sent first, and the head is then removed whatever packet was
        // passed, so callers must pass the current head from getPendingPacket to keep the two in
        // step.
        client.sendBytes(PrinterCodec.buildDataPacket(packet));
        synchronized (client.queuedData) {
            if (!client.queuedData.isEmpty()) {
                client.queuedData.remove(0);
            }
        }
    }

    public static void sendWithListener(LanlavoDeviceClient client, byte[] data, PrintEventListener listener) {
        // Status 0 marks a plain data transfer, without the firmware follow-up commands.
        client.sendFile(data, 0, listener);
    }

    /**
     * File transfer; status 1 (firmware) and 2 (Bluetooth module) add the follow-up command.
     */
    private void sendFile(byte[] data, int status, PrintEventListener listener) {
        List<byte[]> packets = FrameUtils.splitChunks(data, PACKET_DATA_SIZE);
        // Replaces the whole queue, so packets still pending from an earlier transfer are dropped.
        synchronized (queuedData) {
            queuedData.clear();
            queuedData.addAll(packets);
        }
        TransferStats stats = new TransferStats();
        stats.setStatus(status);
        stats.setBytes(data.length);
        // Only the announcement is sent here; the packets go out after the device accepts it and
        // the callback starts pulling from the queue.
        sendBytes(PrinterCodec.startFileTransfer(stats, new DirectPrintCallback(this, new int[1], listener, stats)));
    }

    public static void sendRawWithListener(LanlavoDeviceClient client, byte[] data, PrintEventListener listener) {
        // The listener is set before sending so that a fast reply finds it. With no link the bytes
        // are dropped and the listener waits for the next raw reply.
        client.rawListener = listener;
        client.sendBytes(data);
    }

    // ---- the SDK's classic client (BluetoothApi, DeviceApi) ----

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getCurrentDevType() {
        // Null until a printer has been authorised.
        return deviceInfo == null ? null : deviceInfo.getDevType();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothDevice getCurrentDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnected(String address) {
        // Plain string comparison, so the address must match in case as well as in value.
        return connected && device != null && device.getAddress().equals(address);
    }

    public boolean isAddressBonded(String address) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        // Exact, case-sensitive match against the addresses of bonded devices; a null adapter or
        // null address returns false.
        for (BluetoothDevice bonded : adapter.getBondedDevices()) {
            if (address.equals(bonded.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public void setConnectMode(int connectMode) {
        // Read only inside connect, so a change applies to the next connect and not to one already
        // running.
        this.connectMode = connectMode;
    }

    public void setAutoConnect(boolean on) {
        this.autoConnect = on;
    }

    public void setConnStatusListener(OnDevConnStatusListener listener) {
        this.connStatusListener = listener;
    }

    public void setConnStatusChangedListener(OnDevConnStatusChangedListener listener) {
        this.connStatusChangedListener = listener;
    }

    public void setBtStatusListener(OnBTStatusChangedListener listener) {
        this.btStatusListener = listener;
    }

    public void setDevFoundListener(OnDevFoundListener listener) {
        this.devFoundListener = listener;
    }

    /**
     * Connects as connect does; the name is the one the printer info carries.
     */
    public void connectWithName(BluetoothDevice device, String name) {
        deviceName = name;
        connect(device);
    }

    public void disconnect() {
        // Captured before disconnectByUser clears them. Listeners hear about it only if the link
        // was authorised; cancelling a connect that is still running reports nothing.
        boolean wasConnected = connected;
        BluetoothDevice current = device;
        disconnectByUser();
        if (wasConnected) {
            PrinterManager.getInstance().reset();
            if (connStatusChangedListener != null) {
                connStatusChangedListener.onDevDisconnected(current);
            }
        }
    }

    /**
     * Removes the bond (a hidden BluetoothDevice method).
     */
    public void unbind(BluetoothDevice bonded) {
        try {
            // removeBond is called by reflection; any failure, such as a missing method, is only
            // logged, and the caller gets no result.
            bonded.getClass().getMethod("removeBond").invoke(bonded);
        } catch (Exception e) {
            Logger.e("unbind: " + e);
        }
    }

    /**
     * Listens for found devices and for the phone's Bluetooth state; once per application.
     */
    public void register(Context context) {
        // Every context of an app has the same application context, so repeat calls are ignored
        // and the receiver is registered once.
        if (this.context == context.getApplicationContext()) {
            return;
        }
        this.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context) {
        // The argument is not used; the stored application context is the one unregistered.
        if (this.context == null) {
            return;
        }
        this.context.unregisterReceiver(receiver);
        this.context = null;
    }

    /**
     * Discovers printers for the given time; onDevFound gets the list each time it grows,
     * onDevFoundTimeout ends the search.
     */
    public void startSearch(long millis) {
        // Cleared first so that each search reports only devices seen during that search.
        foundDevices.clear();
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return;
        }
        // A discovery already running is cancelled so that startDiscovery begins a fresh one.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
        // The old timeout is removed before the new one is posted, so only one search deadline is
        // ever pending.
        handler.removeCallbacks(searchTimeout);
        handler.postDelayed(searchTimeout, millis);
    }

    public void stopSearch() {
        handler.removeCallbacks(searchTimeout);
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    private void onSearchTimeout() {
        // Discovery is stopped before onDevFoundTimeout, so the listener can start a new search at
        // once.
        stopSearch();
        if (devFoundListener != null) {
            devFoundListener.onDevFoundTimeout();
        }
    }

    private void onBluetoothEvent(Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Short.MIN_VALUE stands for a missing signal strength.
            short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            if (found != null && isPrinterName(found.getName())) {
                // Walks backwards because it removes entries; a device seen again is moved to the
                // end with its new signal strength, so each address appears once.
                for (int i = foundDevices.size() - 1; i >= 0; i--) {
                    if (foundDevices.get(i).getAddress().equals(found.getAddress())) {
                        foundDevices.remove(i);
                    }
                }
                foundDevices.add(new LanlavoDevice(found, rssi));
                if (devFoundListener != null) {
                    // The listener gets a copy, so later changes to foundDevices do not touch the
                    // list it holds.
                    devFoundListener.onDevFound(new ArrayList<>(foundDevices));
                }
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (btStatusListener != null) {
                // Only STATE_ON gets the "on" text; turning on, turning off and off all say
                // "Bluetooth off", and the number gives the exact state.
                btStatusListener.onMobileBTStatusChanged(state, state == BluetoothAdapter.STATE_ON ? "Bluetooth on" : "Bluetooth off");
            }
        }
    }

    /**
     * Printer names start with one the printer cloud listed (PrinterManager).
     */
    private static boolean isPrinterName(String name) {
        if (name == null) {
            return false;
        }
        // A name matches when it begins with any listed entry; an empty list matches nothing.
        for (String known : PrinterManager.getInstance().getDeviceNames()) {
            if (name.startsWith(known)) {
                return true;
            }
        }
        return false;
    }

    private void onConnectTimeout() {
        // Reports only onDevConnTimeout, not the connect-failed callbacks.
        disconnectByUser();
        if (connStatusListener != null) {
            connStatusListener.onDevConnTimeout();
        }
    }

    private void onConnectFailed() {
        // The timeout is removed before any retry, so a reconnect through autoConnect runs without
        // a deadline.
        handler.removeCallbacks(connectTimeout);
        connected = false;
        if (autoConnect && connectThread != null) {
            connectThread.reconnect();
            return;
        }
        if (connStatusChangedListener != null) {
            // Both failure listeners receive the code -1.
            connStatusChangedListener.onDevConnectFailed(-1);
        }
        if (connStatusListener != null) {
            connStatusListener.onDevConnFailed(-1, "Connect failed");
        }
    }

    /**
     * The printer's report (PrinterCodec, on the I/O thread); the printer cloud decides.
     */
    private void onAuthInfo(String randomCode, String md5, final String deviceSN, String rcode) {
        DeviceAuthRequest request = new DeviceAuthRequest();
        request.setCode(randomCode);
        request.setSign(md5);
        request.setDeviceSN(deviceSN);
        request.setRcode(rcode);
        // The server reply is posted to the main handler so that the result is handled in order
        // with the link messages.
        ApiClient.getInstance().post("/api/device/auth", request, new ResponseCallback<DeviceAuthResponse>() {
            @Override
            public void onSuccess(BaseRespEntity<DeviceAuthResponse> response) {
                handler.post(() -> onAuthorised(deviceSN));
            }

            @Override
            public void onError(int code, String description) {
                handler.post(() -> onAuthRefused(deviceSN, code, description));
            }
        });
    }

    private void onAuthorised(String deviceSN) {
        handler.removeCallbacks(connectTimeout);
        // A link dropped or closed while the server was answering has ioThread null, so a late
        // approval is ignored and connected stays false.
        if (device == null || ioThread == null) {
            return;
        }
        String name = deviceName != null ? deviceName : device.getName();
        deviceInfo = new DeviceInfo(name, device.getAddress());
        deviceInfo.setDevSN(deviceSN);
        // "Lanlavo_P2" is type "P2".
        deviceInfo.setDevType(name == null ? null : name.substring(name.lastIndexOf('_') + 1));
        // The only place connected becomes true, so print and isConnected accept a link only after
        // server approval.
        connected = true;
        if (connStatusChangedListener != null) {
            connStatusChangedListener.onDevConnected();
        }
        if (connStatusListener != null) {
            connStatusListener.onDevConnSuccess(deviceInfo, 1, name, device.getAddress());
        }
    }

    private void onAuthRefused(String deviceSN, int code, String msg) {
        // A refusal closes the link and reports only onDevVerificationFailed.
        disconnectByUser();
        if (connStatusListener != null) {
            connStatusListener.onDevVerificationFailed(deviceSN, code, msg);
        }
    }

    // Settings and queries

    public void setLabelMode(int mode) {
        // Settings go through sendBytes, so without a link they are dropped without any error.
        sendBytes(PrinterCodec.sendFlag(mode));
    }

    public void setTripLimit(boolean status) {
        sendBytes(PrinterCodec.sendFlag(status ? 1 : 0));
    }

    public void setDensity(int densityType) {
        sendBytes(PrinterCodec.sendShortSetting(densityType, null));
    }

    public void setDensityGraduate(int dense) {
        sendBytes(PrinterCodec.sendIntValue(dense));
    }

    public void setShutdownTime(int minute) {
        sendBytes(PrinterCodec.sendIntValue(minute));
    }

    public void selfTest() {
        sendBytes(PrinterCodec.runTestItem(0x81, null, null));
    }

    public void queryBattery(CountListener listener) {
        sendBytes(PrinterCodec.queryCount(listener));
    }

    public void queryPaperWidth(OnDevSupportPaperWidthListener listener) {
        paperWidthListener = listener;
        sendBytes(PrinterCodec.zeroLengthCommand());
    }

    // Firmware

    public void addNewFirmwareListener(String filePath, OnDevNewFirmwareCheckListener listener) {
        firmwarePath = filePath;
        firmwareCheckListener = listener;
    }

    /**
     * Sends the file with the file transfer; type 0 is the printer firmware, 1 the Bluetooth
     * module's.
     */
    public void updateFirmwareFile(String filePath, int type, OnDevNewFirmwareUpdateListener listener) {
        // An unreadable file fails at once, before anything is sent.
        byte[] data = readFile(filePath);
        if (data == null) {
            if (listener != null) {
                listener.onNewFirmwareUpdateFailed();
            }
            return;
        }
        // type + 1 maps 0 to status 1 (firmware) and 1 to status 2 (Bluetooth module), the
        // statuses that make sendFile add the follow-up command.
        sendFile(data, type + 1, firmwareEvents(listener));
    }

    /**
     * Sends the file raw; the device's reply completes it.
     */
    public void updateFirmware(String filePath, int type, OnDevNewFirmwareUpdateListener listener) {
        byte[] data = readFile(filePath);
        if (data == null) {
            if (listener != null) {
                listener.onNewFirmwareUpdateFailed();
            }
            return;
        }
        // The whole file is written at once, so only onDone, through receiveResult, reaches the
        // listener; no start or progress events come.
        sendRawWithListener(this, data, firmwareEvents(listener));
    }

    private static PrintEventListener firmwareEvents(final OnDevNewFirmwareUpdateListener listener) {
        return new PrintEventListener() {
            // Kept from onTotalKnown so that each progress report can give the total too.
            private int total;

            @Override
            public void onTotalKnown(int total) {
                this.total = total;
                if (listener != null) {
                    listener.onNewFirmwareUpdateStarted(total);
                }
            }

            @Override
            public void onChunkSent(int orderId) {
                if (listener != null) {
                    listener.onNewFirmwareUpdateProgressing(orderId, total);
                }
            }

            @Override
            public void onDone() {
                if (listener != null) {
                    listener.onNewFirmwareUpdateFinished();
                }
            }

            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onNewFirmwareUpdateFailed();
                }
            }
        };
    }

    private static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of file, which ends the loop; any IOException discards the
            // partial data and returns null.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // Printing. Algorithms: 1 image and 2 gray are dithered, 3 text and 4 threshold are cut at
    // half brightness. Processed prints are scaled to the print head's width.

    private static final int ALGORITHM_IMAGE = 1;
    /**
     * Algorithm 2 has no constant, but rasterize dithers it like 1; any other value is cut at half
     * brightness.
     */
    private static final int ALGORITHM_TEXT = 3;
    private static final int ALGORITHM_THRESHOLD = 4;

    public void printImage(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        printImageList(Collections.singletonList(bitmap), listener, verboseMode);
    }

    public void printImageList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        // Dithered and scaled to the print head's width.
        print(rasterize(bitmapList, ALGORITHM_IMAGE, true), listener, verboseMode);
    }

    public void printImageNoProcess(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        printImageListNoProcess(Collections.singletonList(bitmap), listener, verboseMode);
    }

    public void printImageListNoProcess(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        // Cut at half brightness with no scaling; columns beyond the head width are cropped in
        // rasterize.
        print(rasterize(bitmapList, ALGORITHM_THRESHOLD, false), listener, verboseMode);
    }

    public void printThreshold(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        printThresholdList(Collections.singletonList(bitmap), listener, verboseMode);
    }

    public void printThresholdList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        print(rasterize(bitmapList, ALGORITHM_THRESHOLD, true), listener, verboseMode);
    }

    public void printTxt(Bitmap bitmap, OnDevPrintStatusListener listener, int verboseMode) {
        printTxtList(Collections.singletonList(bitmap), listener, verboseMode);
    }

    public void printTxtList(List<Bitmap> bitmapList, OnDevPrintStatusListener listener, int verboseMode) {
        print(rasterize(bitmapList, ALGORITHM_TEXT, true), listener, verboseMode);
    }

    public void printPartitiveBitmapList(List<Bitmap> bitmapList, int algorithm, OnDevPrintStatusListener listener, int verboseMode) {
        // algorithm is passed through as it is, so values other than 1 and 2 print with the
        // threshold cut.
        print(rasterize(bitmapList, algorithm, true), listener, verboseMode);
    }

    /**
     * The picture is read from the open file descriptor fd.
     */
    public void printPartitiveBitmap(Context context, int fd, int algorithm, OnPartitionBitmapListener listener, int verboseMode) {
        Bitmap bitmap = null;
        // fromFd works on a duplicate of the descriptor, so closing it here leaves the caller's fd
        // open.
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(fd)) {
            bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } catch (IOException e) {
            Logger.e("printPartitiveBitmap: " + e);
        }
        if (bitmap != null) {
            // The partition listener is not used; a picture that cannot be decoded prints nothing.
            print(rasterize(Collections.singletonList(bitmap), algorithm, true), null, verboseMode);
        }
    }

    public void printPartitiveFileList(List<String> pathList, OnDevPrintStatusListener listener, int verboseMode) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String path : pathList) {
            // Files that cannot be decoded are skipped; if none decode, print reports -7.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        print(rasterize(bitmaps, ALGORITHM_IMAGE, true), listener, verboseMode);
    }

    public void printRaw(byte[] buffer, OnDevPrintStatusListener listener, int verboseMode) {
        print(buffer, listener, verboseMode);
    }

    /**
     * One print job: PrintProtocol's header; the printer's 'N' sends the data (DataSentNotifier:
     * onDevDataSendFinish), its 'D' is onDevPrintFinish, 'R' sends the data again.
     */
    private void print(final byte[] data, final OnDevPrintStatusListener listener, int verboseMode) {
        // The link is checked before the data, so a disconnected printer always reports -9999,
        // even for empty data.
        if (!connected) {
            if (listener != null) {
                listener.onDevDataSendFailed(-9999, "Device not connected");
            }
            return;
        }
        if (data == null || data.length == 0) {
            if (listener != null) {
                listener.onDevDataSendFailed(-7, "Nothing to print");
            }
            return;
        }
        if (verboseMode > 0) {
            Logger.debug("Lanlavo print: " + data.length + " bytes");
        }
        // A single static slot, so one job at a time; a new print replaces the listener of a job
        // still running.
        PrintProtocol.printListener = new PrintListener() {
            @Override
            public void onDone() {
                // Posted so the caller's listener always runs on the main thread.
                handler.post(() -> {
                    if (listener != null) {
                        listener.onDevPrintFinish();
                    }
                });
            }

            @Override
            public void onError() {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onDevDataSendFailed(-6, "Print failed");
                    }
                });
            }

            @Override
            public void onRetry() {
                // A retry sends the raster data again without a new header.
                sendBytes(data);
            }
        };
        // The header announces the data length; the lambda runs when the printer answers 'N' and
        // only then sends the data.
        sendBytes(PrintProtocol.buildPrintPacket(data.length, () -> new DataSentNotifier(this, listener).onBytes(data)));
    }

    /**
     * Raster images (GS v 0: 1D 76 30 00, bytes per row and rows as little-endian shorts, then
     * the rows, 1 = black), one per bitmap.
     */
    private byte[] rasterize(List<Bitmap> bitmaps, int algorithm, boolean process) {
        int headWidth = FrameUtils.getHeadWidthPixel(FrameUtils.getDeviceCode(getCurrentDevType()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            Bitmap source = bitmap;
            // Scaling keeps the aspect ratio: an 800 x 600 picture for a 384-dot head becomes 384
            // x 288 (600 * 384 / 800). The max with 1 keeps at least one row.
            if (process && bitmap.getWidth() != headWidth) {
                int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * (float) headWidth / bitmap.getWidth()));
                source = Bitmap.createScaledBitmap(bitmap, headWidth, scaledHeight, true);
            }
            // Without scaling, a wider picture is cut to the head width, and getPixels reads only
            // its leftmost columns.
            int width = Math.min(source.getWidth(), headWidth);
            int height = source.getHeight();
            int[] pixels = new int[width * height];
            source.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] gray = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // Pixels more than half transparent print as white; others get the 299/587/114
                // luma weights in thousandths, so pure red (255, 0, 0) becomes 76.
                gray[i] = Color.alpha(p) < 128 ? 255
                        : (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            }
            if (algorithm == ALGORITHM_IMAGE || algorithm == 2) {
                dither(gray, width, height);
            }
            // Rows are padded to whole bytes: width 100 needs 13 bytes, and the last 4 bits stay 0
            // (white).
            int rowBytes = (width + 7) / 8;
            out.write(0x1D);
            out.write(0x76);
            out.write(0x30);
            out.write(0x00);
            // Both sizes are little-endian: a height of 300 is written as 0x2C, 0x01.
            out.write(rowBytes & 0xFF);
            out.write(rowBytes >> 8 & 0xFF);
            out.write(height & 0xFF);
            out.write(height >> 8 & 0xFF);
            byte[] row = new byte[rowBytes];
            for (int y = 0; y < height; y++) {
                // The row buffer is reused, so it must be cleared before each row.
                Arrays.fill(row, (byte) 0);
                for (int x = 0; x < width; x++) {
                    // Dark pixels set bits, with the most significant bit leftmost: x = 10 sets
                    // mask 0x20 in byte 1.
                    if (gray[y * width + x] < 128) {
                        row[x >> 3] |= (byte) (0x80 >> (x & 7));
                    }
                }
                out.write(row, 0, rowBytes);
            }
        }
        return out.toByteArray();
    }

    /**
     * Floyd-Steinberg: each pixel becomes 0 or 255 and passes its error on.
     */
    private static void dither(int[] gray, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int old = gray[i];
                // Values may be above 255 or below 0 by now, because of error passed on from
                // neighbours; the cut at 128 still applies.
                int now = old < 128 ? 0 : 255;
                gray[i] = now;
                int err = old - now;
                if (x + 1 < width) {
                    // Error shares 7, 3, 5 and 1 sixteenths, truncated: an old value of 100
                    // becomes 0 and adds 43 to the right, 18 below-left, 31 below and 6
                    // below-right.
                    gray[i + 1] += err * 7 / 16;
                }
                if (y + 1 < height) {
                    if (x > 0) {
                        gray[i + width - 1] += err * 3 / 16;
                    }
                    gray[i + width] += err * 5 / 16;
                    if (x + 1 < width) {
                        gray[i + width + 1] += err / 16;
                    }
                }
            }
        }
    }

    /**
     * File transfer steps reported by PrinterCodec.
     */
    public interface PrintCallback {
        /** The device accepted the transfer; send the first packet. */
        void onTotalKnown();

        /** Packet number orderId acknowledged. */
        void onChunkSent(int orderId);

        /** Transfer complete. */
        void onDone();

        /** Transfer failed. */
        void onFinished();
    }

    /**
     * Progress of a send, for the caller.
     */
    public interface PrintEventListener {
        /**
         * firmwareEvents maps these for firmware updates: onDone to finished and onFinished to
         * failed.
         */
        void onTotalKnown(int total);

        void onChunkSent(int orderId);

        void onDone();

        void onFinished();
    }

    /** PrintProtocol: the device took the print data ('N'). */
    public interface SendListener {
        void onComplete();
    }

    /** PrintProtocol: printed ('D'), failed ('N'), retry asked ('R'). */
    public interface PrintListener {
        /**
         * Called on whatever thread PrintProtocol uses; print posts onDone and onError to the main
         * handler but runs onRetry directly.
         */
        void onDone();

        void onError();

        void onRetry();
    }

    // Replies decoded by PrinterCodec; one listener per query.

    public interface AlarmListener {
        void onAlarmSent(int result);
    }

    public interface AlarmOffListener {
        void onAlarmOffSent(int result);
    }

    public interface AlarmsReceivedListener {
        void onAlarmReceived(List<LinkedHashMap<Integer, byte[]>> alarms);
    }

    public interface AuthListener {
        void onAuth(String first, String second, String third, String fourth);
    }

    public interface BoolResultListener {
        void onResult(boolean ok);
    }

    public interface BuzzerSwitchListener {
        void onBuzzerSwitch(int value);
    }

    public interface ByteListener {
        void onByte(byte state);
    }

    public interface CountListener {
        void onCount(int count);
    }

    public interface CountValueListener {
        void onCountValue(int value);
    }

    public interface DeviceNameListener {
        void onDeviceName(String deviceName);
    }

    public interface IntArrayListener {
        void onIntArray(int[] values);
    }

    public interface IntValueListener {
        void onIntValue(int value);
    }

    public interface KeyListener {
        void onKeyStatus(byte state);
    }

    public interface PacketSizeListener {
        void onPacketSize(int size);
    }

    public interface PomodoroCountsListener {
        void onPomodoroCounts(int[][] counts);
    }

    public interface PomodoroPlansListener {
        void onPomodoroPlans(int[][] plans);
    }

    public interface PowerOffListener {
        void onPowerOffTime(int time);
    }

    public interface ProtocolVersionListener {
        void onProtocolVersion(String version);
    }

    public interface RingtoneListener {
        void onRingtone(int[] ringtone);
    }

    public interface ScreenOffTimeListener {
        void onScreenOffTimeSent(int offTime);
    }

    public interface ScreenOffTimeQueryListener {
        void onScreenOffTimeReceived(int offTime);
    }

    public interface SleepListener {
        void onSleep(int value);
    }

    public interface SoftwareVersionListener {
        void onSoftwareVersion(String version);
    }

    public interface StatusListener {
        void onStatus(int status, String text);
    }

    public interface StringListener {
        void onString(String value);
    }

    public interface TimeFormatListener {
        void onTimeSystemSent(int timeFormat);
    }

    public interface TimeSystemListener {
        void onTimeSystemReceived(int timeFormat);
    }

    public interface ToggleListener {
        void onToggle(int value);
    }

    public interface WordbookCountsListener {
        void onWordbookCounts(int[][] counts);
    }

    // Commands that take a listener which is never answered.

    public interface EmptyListener {
    }

    public interface FixedCommandListener {
    }

    public interface IntOnlyListener {
    }

    public interface IntQueryListener {
        void onResult(int result);
    }

    public interface IntSettingListener {
    }

    public interface AlarmQueryListener {
    }

    public interface ToneListener {
    }
}
