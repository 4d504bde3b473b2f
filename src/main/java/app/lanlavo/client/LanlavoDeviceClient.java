package app.lanlavo.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanlavo.sdk.client.callback.printer.OnDevStatusListener;

import app.lanlavo.bluetooth.BluetoothConnectThread;
import app.lanlavo.bluetooth.BluetoothIoThread;
import app.lanlavo.model.TransferStats;
import app.printer.PrinterManager;
import app.printer.protocol.PrinterCodec;
import app.printer.sdk.util.FrameUtils;

import java.util.ArrayList;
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
 */
public class LanlavoDeviceClient {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Data bytes per queued packet. */
    private static final int PACKET_DATA_SIZE = 512;

    private static volatile LanlavoDeviceClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return onLinkMessage(msg);
        }
    });
    private final List<byte[]> queuedData = new ArrayList<>();
    private BluetoothDevice device;
    private BluetoothConnectThread connectThread;
    private BluetoothIoThread ioThread;
    private OnDevStatusListener statusListener;
    private PrintEventListener rawListener;

    // Last state the device reported.
    private int batteryEvent = -1;
    private boolean[] deviceStatus;
    private int timeRangeStart;
    private int timeRangeEnd;
    private int timeRangeSeconds;
    private byte[] rawData;
    private boolean syncRequested;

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
        disconnectByUser();
        this.device = device;
        connectThread = new BluetoothConnectThread(SPP_UUID, device, BluetoothAdapter.getDefaultAdapter(), handler);
        connectThread.start();
    }

    public void disconnectByUser() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (ioThread != null) {
            ioThread.cancel();
            ioThread = null;
        }
        synchronized (queuedData) {
            queuedData.clear();
        }
    }

    private boolean onLinkMessage(Message msg) {
        switch (msg.what) {
            case 66:
                ioThread = new BluetoothIoThread((BluetoothSocket) msg.obj, handler);
                ioThread.start();
                PrinterManager.getInstance().connect(BluetoothDevice.DEVICE_TYPE_CLASSIC, device);
                return true;
            case 55:
                ioThread = null;
                PrinterManager.getInstance().reset();
                return true;
            case 54:
                return true;
            default:
                return false;
        }
    }

    /**
     * Writes the bytes on the link; dropped when not connected.
     */
    public void sendBytes(byte[] data) {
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
        rawData = bytes;
        PrintEventListener listener = rawListener;
        rawListener = null;
        if (listener != null) {
            listener.onDone();
        }
    }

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

    public static Handler getHandler(LanlavoDeviceClient client) {
        return client.handler;
    }

    public static List<byte[]> getQueuedData(LanlavoDeviceClient client) {
        return client.queuedData;
    }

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
        client.sendBytes(PrinterCodec.buildDataPacket(packet));
        synchronized (client.queuedData) {
            if (!client.queuedData.isEmpty()) {
                client.queuedData.remove(0);
            }
        }
    }

    public static void sendWithListener(LanlavoDeviceClient client, byte[] data, PrintEventListener listener) {
        List<byte[]> packets = FrameUtils.splitChunks(data, PACKET_DATA_SIZE);
        synchronized (client.queuedData) {
            client.queuedData.clear();
            client.queuedData.addAll(packets);
        }
        TransferStats stats = new TransferStats();
        stats.setBytes(data.length);
        client.sendBytes(PrinterCodec.startFileTransfer(stats, new DirectPrintCallback(client, new int[1], listener, stats)));
    }

    public static void sendRawWithListener(LanlavoDeviceClient client, byte[] data, PrintEventListener listener) {
        client.rawListener = listener;
        client.sendBytes(data);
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
    }

    public interface IntSettingListener {
    }

    public interface AlarmQueryListener {
    }

    public interface ToneListener {
    }
}
