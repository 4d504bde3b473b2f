/*
 * Keeps one GATT connection at a time. connect closes any earlier link, then the callback chain
 * runs: connection, service discovery, enabling notifications through the CCCD. Only a successful
 * descriptor write sets STATE_CONNECTED and reports success once to the connect listener. send
 * splits data into chunks in writeQueue; writeNext starts one write and onCharacteristicWrite
 * starts the next, so one write is outstanding at a time. writeQueue and writing are guarded by
 * the queue's lock, because callers and GATT callbacks run on different threads.
 */
package cn.gov.obdavio.ns.wz.utils.dkble.BleManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.ble.constants.BleConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * GATT link to the badge reader: service FFF0, notifications on FFF1, writes on FFF2 (see
 * BleConstants). Outgoing data is written in 20-byte chunks, one after another; every
 * notification is handed to the data listener as it arrives.
 */
public class BleManager {

    /**
     * State moves 0 to 1 in connect, 1 to 2 only in onDescriptorWrite, and back to 0 in close.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    /** Connected and notifications enabled. */
    public static final int STATE_CONNECTED = 2;

    /**
     * Twenty bytes is the write payload at the default ATT MTU of 23; this class never negotiates
     * a larger MTU.
     */
    private static final int CHUNK_SIZE = 20;
    /**
     * The standard Client Characteristic Configuration descriptor, written to turn on
     * notifications.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public interface OnConnectListener {
        void onConnect(boolean success);
    }

    public interface OnDataListener {
        void onData(byte[] data);
    }

    public interface OnDisconnectListener {
        void onDisconnect();
    }

    private final Context context;
    private final BluetoothAdapter adapter;

    /** The current GATT connection (null when none). */
    public BluetoothGatt frameOne;

    /**
     * Volatile because it is written on GATT callback threads and read by send on the caller's
     * thread.
     */
    public volatile int connectionState = STATE_DISCONNECTED;

    private BluetoothGattCharacteristic writeChar;
    private OnConnectListener connectListener;
    private OnDataListener dataListener;
    private OnDisconnectListener disconnectListener;
    /**
     * Guarded by its own lock; listeners are only ever added, never removed.
     */
    private final List<OnDisconnectListener> extraDisconnectListeners = new ArrayList<>();
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    /**
     * True while a characteristic write is in flight; read and written only under the writeQueue
     * lock.
     */
    private boolean writing;

    public BleManager(Context context) {
        // Uses the application context when one exists, so a GATT link opened here does not hold
        // an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setOnDataListener(OnDataListener listener) {
        this.dataListener = listener;
    }

    public void setOnDisconnectListener(OnDisconnectListener listener) {
        this.disconnectListener = listener;
    }

    public void addDisconnectCallback(OnDisconnectListener listener) {
        synchronized (extraDisconnectListeners) {
            extraDisconnectListeners.add(listener);
        }
    }

    /**
     * Starts connecting; the listener hears the result later. False (no callback) when the
     * adapter is missing or off, or the address is invalid.
     */
    public boolean connect(String address, OnConnectListener listener) {
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // Closing first drops any earlier link and pending chunks; later callbacks from that old
        // GATT object no longer match frameOne and are closed.
        close();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        connectListener = listener;
        connectionState = STATE_CONNECTING;
        // autoConnect is false, so this is one direct attempt; the outcome arrives in
        // onConnectionStateChange.
        frameOne = device.connectGatt(context, false, gattCallback);
        // If connectGatt returns null, the state and listener are reset and no callback follows.
        if (frameOne == null) {
            connectionState = STATE_DISCONNECTED;
            connectListener = null;
            return false;
        }
        return true;
    }

    /**
     * Queues the bytes for writing in 20-byte chunks. False when not connected.
     */
    public boolean send(byte[] data) {
        if (data == null || connectionState != STATE_CONNECTED || frameOne == null || writeChar == null) {
            return false;
        }
        synchronized (writeQueue) {
            // Example: 45 bytes become chunks of 20, 20 and 5, taken from offsets 0, 20 and 40. An
            // empty array queues nothing but still returns true.
            for (int off = 0; off < data.length; off += CHUNK_SIZE) {
                int len = Math.min(CHUNK_SIZE, data.length - off);
                byte[] chunk = new byte[len];
                System.arraycopy(data, off, chunk, 0, len);
                writeQueue.add(chunk);
            }
        }
        // Called outside the lock. It does nothing if a write is already running, because
        // onCharacteristicWrite continues the queue.
        writeNext();
        return true;
    }

    private void writeNext() {
        byte[] chunk;
        synchronized (writeQueue) {
            if (writing || writeQueue.isEmpty()) {
                return;
            }
            // The chunk is taken and writing is set under one lock, so only one caller starts a
            // write.
            chunk = writeQueue.poll();
            writing = true;
        }
        // Local copies, because close may set these fields to null on another thread.
        BluetoothGatt gatt = frameOne;
        BluetoothGattCharacteristic characteristic = writeChar;
        boolean started = false;
        if (gatt != null && characteristic != null) {
            characteristic.setValue(chunk);
            started = gatt.writeCharacteristic(characteristic);
        }
        // If the write cannot start, the rest of the queue is dropped and writing is cleared so
        // that later sends can start again.
        if (!started) {
            synchronized (writeQueue) {
                writing = false;
                writeQueue.clear();
            }
        }
    }

    public void disconnect() {
        // This only asks for a disconnect; the STATE_DISCONNECTED callback then closes the link
        // and notifies the listeners.
        BluetoothGatt gatt = frameOne;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Drops the connection and releases the GATT client.
     */
    public void close() {
        BluetoothGatt gatt = frameOne;
        // Fields are cleared before the GATT object is released, so its late callbacks fail the
        // gatt != frameOne check.
        frameOne = null;
        writeChar = null;
        synchronized (writeQueue) {
            writeQueue.clear();
            writing = false;
        }
        connectionState = STATE_DISCONNECTED;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private void finishConnect(boolean success) {
        // The listener is taken and cleared, so each connect reports its result at most once.
        OnConnectListener listener = connectListener;
        connectListener = null;
        if (listener != null) {
            listener.onConnect(success);
        }
    }

    private void notifyDisconnect() {
        if (disconnectListener != null) {
            disconnectListener.onDisconnect();
        }
        List<OnDisconnectListener> copy;
        synchronized (extraDisconnectListeners) {
            // Listeners are copied under the lock and called outside it, so a listener may add
            // another without blocking or breaking the loop.
            copy = new ArrayList<>(extraDisconnectListeners);
        }
        for (OnDisconnectListener l : copy) {
            l.onDisconnect();
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Callbacks from a stale GATT object are closed and ignored.
            if (gatt != frameOne) {
                gatt.close();
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                // Discovery results arrive in onServicesDiscovered; if the request is refused, the
                // connect fails at once.
                if (!gatt.discoverServices()) {
                    close();
                    finishConnect(false);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // Any disconnect or error status lands here. wasConnected is read before close
                // resets the state: a lost live link goes to the disconnect listeners, a failed
                // attempt to the connect listener with false.
                boolean wasConnected = connectionState == STATE_CONNECTED;
                close();
                if (wasConnected) {
                    notifyDisconnect();
                } else {
                    finishConnect(false);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed status, or a missing service, write characteristic, notify characteristic
            // or CCCD, fails the connect.
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS
                    ? gatt.getService(UUID.fromString(BleConstants.serviceUuid)) : null;
            BluetoothGattCharacteristic notifyChar = service == null
                    ? null : service.getCharacteristic(UUID.fromString(BleConstants.notifyCharUuid));
            BluetoothGattCharacteristic write = service == null
                    ? null : service.getCharacteristic(UUID.fromString(BleConstants.writeCharUuid));
            BluetoothGattDescriptor cccd = notifyChar == null ? null : notifyChar.getDescriptor(CCCD_UUID);
            if (write == null || cccd == null || !gatt.setCharacteristicNotification(notifyChar, true)) {
                close();
                finishConnect(false);
                return;
            }
            // writeChar is set before the descriptor write, but send still refuses until the state
            // reaches CONNECTED.
            writeChar = write;
            // setCharacteristicNotification only enables delivery on this side; writing
            // ENABLE_NOTIFICATION_VALUE to the CCCD makes the peripheral send notifications.
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(cccd)) {
                close();
                finishConnect(false);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The CCCD is the only descriptor this class writes, so its result decides the
            // connect.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectionState = STATE_CONNECTED;
                finishConnect(true);
            } else {
                close();
                finishConnect(false);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (writeQueue) {
                // The next chunk may start now; after a failed write the remaining chunks are
                // dropped.
                writing = false;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeQueue.clear();
                }
            }
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The listener is read once into a local, so a concurrent setOnDataListener cannot
            // leave it null between check and call.
            OnDataListener listener = dataListener;
            if (listener != null) {
                listener.onData(characteristic.getValue());
            }
        }
    };
}
