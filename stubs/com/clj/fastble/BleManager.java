// Stand-in for FastBle 2.x com.clj.fastble.BleManager. Does the work on android.bluetooth: LE scan
// through BluetoothLeScanner, GATT connect and service discovery, notify/indicate through the
// client characteristic configuration descriptor, and split writes. Every operation and every
// callback runs on the main thread.
// An instance made with new BleManager(Context) offers the FastBle 1.0.6 API instead: one link found
// by name, indicate/write by UUID, callbacks on the thread the framework uses.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final BleManager INSTANCE = new BleManager();

    private Context context;
    private Handler handler;
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private Scan currentScan;
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    private BleManager() {
    }

    public void init(Application app) {
        if (app != null) {
            context = app.getApplicationContext();
        }
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(long timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        if (config != null) {
            scanRule = config;
        }
    }

    public boolean isSupportBle() {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // ---------------------------------------------------------------- scan

    public void scan(final BleScanCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                startScan(callback);
            }
        });
    }

    public void cancelScan() {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentScan != null) {
                    currentScan.finish();
                }
            }
        });
    }

    private void startScan(BleScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (currentScan != null || scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        Scan scan = new Scan(scanner, scanRule, callback);
        try {
            scanner.startScan(scan);
        } catch (RuntimeException e) {
            log("startScan failed: " + e);
            callback.onScanStarted(false);
            return;
        }
        currentScan = scan;
        if (scanRule.getScanTimeOut() > 0) {
            handler().postDelayed(scan, scanRule.getScanTimeOut());
        }
        callback.onScanStarted(true);
    }

    /** One LE scan: collects matching devices once each and finishes on timeout or cancel. */
    private final class Scan extends ScanCallback implements Runnable {
        private final BluetoothLeScanner scanner;
        private final BleScanRuleConfig rule;
        private final BleScanCallback callback;
        private final List<BleDevice> results = new ArrayList<>();
        private boolean finished;

        Scan(BluetoothLeScanner scanner, BleScanRuleConfig rule, BleScanCallback callback) {
            this.scanner = scanner;
            this.rule = rule;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            post(new Runnable() {
                @Override
                public void run() {
                    found(result);
                }
            });
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> batch) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (ScanResult result : batch) {
                        found(result);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed: " + errorCode);
            post(this);
        }

        private void found(ScanResult result) {
            if (finished || result == null || result.getDevice() == null) {
                return;
            }
            BluetoothDevice device = result.getDevice();
            if (!rule.matchesName(device.getName())) {
                return;
            }
            for (BleDevice known : results) {
                if (known.getMac().equals(device.getAddress())) {
                    return;
                }
            }
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            BleDevice bleDevice = new BleDevice(device, result.getRssi(), record, result.getTimestampNanos());
            results.add(bleDevice);
            callback.onScanning(bleDevice);
        }

        /** Timeout. */
        @Override
        public void run() {
            finish();
        }

        void finish() {
            if (finished) {
                return;
            }
            finished = true;
            handler().removeCallbacks(this);
            if (currentScan == this) {
                currentScan = null;
            }
            try {
                scanner.stopScan(this);
            } catch (RuntimeException e) {
                log("stopScan failed: " + e);
            }
            callback.onScanFinished(new ArrayList<>(results));
        }
    }

    // ---------------------------------------------------------------- connect

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                startConnect(bleDevice, callback);
            }
        });
    }

    public void connect(final String mac, final BleGattCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = null;
                if (adapter != null && BluetoothAdapter.checkBluetoothAddress(mac)) {
                    device = adapter.getRemoteDevice(mac);
                }
                startConnect(new BleDevice(device, 0, null, 0), callback);
            }
        });
    }

    private void startConnect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return;
        }
        if (bleDevice == null || bleDevice.getDevice() == null || context == null) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Not a connectable device"));
            return;
        }
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        connection.open();
    }

    public void disconnectAllDevice() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Connection connection : new ArrayList<>(connections.values())) {
                    connection.disconnect();
                }
            }
        });
    }

    public void destroy() {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentScan != null) {
                    Scan scan = currentScan;
                    scan.finished = true;
                    currentScan = null;
                    handler().removeCallbacks(scan);
                    try {
                        scan.scanner.stopScan(scan);
                    } catch (RuntimeException e) {
                        log("stopScan failed: " + e);
                    }
                }
                for (Connection connection : new ArrayList<>(connections.values())) {
                    connection.close();
                }
                connections.clear();
            }
        });
    }

    // ---------------------------------------------------------------- notify / indicate / write

    public void notify(final BleDevice bleDevice, final String uuidService, final String uuidNotify,
                       final BleNotifyCallback callback) {
        final Subscription subscription = new Subscription() {
            @Override
            void onSuccess() {
                callback.onNotifySuccess();
            }

            @Override
            void onFailure(BleException exception) {
                callback.onNotifyFailure(exception);
            }

            @Override
            void onChanged(byte[] data) {
                callback.onCharacteristicChanged(data);
            }
        };
        post(new Runnable() {
            @Override
            public void run() {
                Connection connection = connectionOf(bleDevice);
                if (connection == null) {
                    subscription.onFailure(notConnected());
                } else {
                    connection.subscribe(uuidService, uuidNotify, false, subscription);
                }
            }
        });
    }

    public void indicate(final BleDevice bleDevice, final String uuidService, final String uuidIndicate,
                         final BleIndicateCallback callback) {
        final Subscription subscription = new Subscription() {
            @Override
            void onSuccess() {
                callback.onIndicateSuccess();
            }

            @Override
            void onFailure(BleException exception) {
                callback.onIndicateFailure(exception);
            }

            @Override
            void onChanged(byte[] data) {
                callback.onCharacteristicChanged(data);
            }
        };
        post(new Runnable() {
            @Override
            public void run() {
                Connection connection = connectionOf(bleDevice);
                if (connection == null) {
                    subscription.onFailure(notConnected());
                } else {
                    connection.subscribe(uuidService, uuidIndicate, true, subscription);
                }
            }
        });
    }

    public void write(final BleDevice bleDevice, final String uuidService, final String uuidWrite,
                      final byte[] data, final BleWriteCallback callback) {
        final byte[] copy = data == null ? null : data.clone();
        post(new Runnable() {
            @Override
            public void run() {
                Connection connection = connectionOf(bleDevice);
                if (connection == null) {
                    callback.onWriteFailure(notConnected());
                } else if (copy == null || copy.length == 0) {
                    callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty"));
                } else {
                    connection.write(uuidService, uuidWrite, copy, callback);
                }
            }
        });
    }

    private Connection connectionOf(BleDevice bleDevice) {
        if (bleDevice == null || bleDevice.getMac() == null) {
            return null;
        }
        Connection connection = connections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!");
    }

    private abstract static class Subscription {
        boolean pending = true;

        abstract void onSuccess();

        abstract void onFailure(BleException exception);

        abstract void onChanged(byte[] data);
    }

    /** A split write in progress on one characteristic. */
    private static final class Write {
        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final BleWriteCallback callback;
        int index;

        Write(BluetoothGattCharacteristic characteristic, List<byte[]> packets, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.callback = callback;
        }
    }

    /** One GATT link. Framework callbacks are moved to the main thread. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        boolean activeDisconnect;
        int retriesLeft = reConnectCount;
        final Map<UUID, Subscription> subscriptions = new HashMap<>();
        final Map<UUID, Write> writes = new HashMap<>();
        final Map<String, Runnable> timeouts = new HashMap<>();

        private final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                connectFailed(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            }
        };

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        void open() {
            BluetoothDevice device = bleDevice.getDevice();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, scanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, scanRule.isAutoConnect(), this);
            }
            if (gatt == null) {
                connectFailed(new BleException(BleException.ERROR_CODE_OTHER, "GATT connect exception occurred!"));
                return;
            }
            if (connectOverTime > 0) {
                handler().postDelayed(connectTimeout, connectOverTime);
            }
        }

        void connectFailed(BleException exception) {
            if (closed || connected) {
                return;
            }
            handler().removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            if (retriesLeft > 0 && !activeDisconnect) {
                retriesLeft--;
                log("reconnect " + bleDevice.getMac() + ", left " + retriesLeft);
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed && connections.get(bleDevice.getMac()) == Connection.this) {
                            open();
                        }
                    }
                }, reConnectInterval);
                return;
            }
            closed = true;
            forget();
            callback.onConnectFail(bleDevice, exception);
        }

        void disconnect() {
            activeDisconnect = true;
            if (connected && gatt != null) {
                // onConnectionStateChange reports it and closes the link
                gatt.disconnect();
            } else {
                close();
                forget();
            }
        }

        void close() {
            closed = true;
            handler().removeCallbacks(connectTimeout);
            for (Runnable timeout : timeouts.values()) {
                handler().removeCallbacks(timeout);
            }
            timeouts.clear();
            if (gatt != null) {
                gatt.close();
            }
        }

        private void forget() {
            if (connections.get(bleDevice.getMac()) == this) {
                connections.remove(bleDevice.getMac());
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (closed || g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!connected && !g.discoverServices()) {
                            connectFailed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connected) {
                            connected = false;
                            close();
                            forget();
                            callback.onDisConnected(activeDisconnect, bleDevice, g, status);
                        } else {
                            connectFailed(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (closed || connected || g != gatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handler().removeCallbacks(connectTimeout);
                        connected = true;
                        log("connected " + bleDevice.getMac());
                        callback.onConnectSuccess(bleDevice, g, status);
                    } else {
                        connectFailed(new BleException(BleException.ERROR_CODE_GATT, "Service discovery failed, status " + status));
                    }
                }
            });
        }

        private BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGattService service;
            try {
                service = gatt.getService(UUID.fromString(uuidService));
                return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        void subscribe(String uuidService, String uuidCharacteristic, boolean indication, final Subscription subscription) {
            BluetoothGattCharacteristic characteristic = characteristic(uuidService, uuidCharacteristic);
            if (characteristic == null) {
                subscription.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not found"));
                return;
            }
            int property = indication ? BluetoothGattCharacteristic.PROPERTY_INDICATE
                    : BluetoothGattCharacteristic.PROPERTY_NOTIFY;
            if ((characteristic.getProperties() & property) == 0) {
                subscription.onFailure(new BleException(BleException.ERROR_CODE_OTHER,
                        indication ? "this characteristic not support indicate!" : "this characteristic not support notify!"));
                return;
            }
            if (!gatt.setCharacteristicNotification(characteristic, true)) {
                subscription.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt setCharacteristicNotification fail"));
                return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                subscription.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "descriptor equals null"));
                return;
            }
            final UUID key = characteristic.getUuid();
            subscriptions.put(key, subscription);
            descriptor.setValue(indication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                subscriptions.remove(key);
                subscription.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeDescriptor fail"));
                return;
            }
            startTimeout("notify " + key, new Runnable() {
                @Override
                public void run() {
                    if (subscriptions.get(key) == subscription && subscription.pending) {
                        subscriptions.remove(key);
                        subscription.onFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                    }
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    UUID key = descriptor.getCharacteristic().getUuid();
                    Subscription subscription = subscriptions.get(key);
                    if (closed || subscription == null || !subscription.pending) {
                        return;
                    }
                    stopTimeout("notify " + key);
                    subscription.pending = false;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        subscription.onSuccess();
                    } else {
                        subscriptions.remove(key);
                        subscription.onFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic, characteristic.getValue());
        }

        /** API 33+ delivers the value here instead of on the characteristic. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic, value);
        }

        private void changed(final BluetoothGattCharacteristic characteristic, byte[] received) {
            final byte[] value = received == null ? new byte[0] : received.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    Subscription subscription = subscriptions.get(characteristic.getUuid());
                    if (!closed && subscription != null && !subscription.pending) {
                        subscription.onChanged(value);
                    }
                }
            });
        }

        void write(String uuidService, String uuidCharacteristic, byte[] data, BleWriteCallback callback) {
            BluetoothGattCharacteristic characteristic = characteristic(uuidService, uuidCharacteristic);
            if (characteristic == null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not found"));
                return;
            }
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            if ((characteristic.getProperties() & writable) == 0) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                return;
            }
            List<byte[]> packets = new ArrayList<>();
            for (int from = 0; from < data.length; from += splitWriteNum) {
                packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + splitWriteNum)));
            }
            Write write = new Write(characteristic, packets, callback);
            writes.put(characteristic.getUuid(), write);
            writeNext(write);
        }

        private void writeNext(final Write write) {
            final UUID key = write.characteristic.getUuid();
            write.characteristic.setValue(write.packets.get(write.index));
            if (!gatt.writeCharacteristic(write.characteristic)) {
                writes.remove(key);
                write.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
                return;
            }
            startTimeout("write " + key, new Runnable() {
                @Override
                public void run() {
                    if (writes.get(key) == write) {
                        writes.remove(key);
                        write.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    UUID key = characteristic.getUuid();
                    Write write = writes.get(key);
                    if (closed || write == null) {
                        return;
                    }
                    stopTimeout("write " + key);
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        writes.remove(key);
                        write.callback.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                        return;
                    }
                    byte[] justWritten = write.packets.get(write.index);
                    write.index++;
                    boolean more = write.index < write.packets.size();
                    if (!more) {
                        writes.remove(key);
                    }
                    write.callback.onWriteSuccess(write.index, write.packets.size(), justWritten);
                    if (more && !closed) {
                        writeNext(write);
                    }
                }
            });
        }

        private void startTimeout(String key, Runnable timeout) {
            stopTimeout(key);
            if (operateTimeout > 0) {
                timeouts.put(key, timeout);
                handler().postDelayed(timeout, operateTimeout);
            }
        }

        private void stopTimeout(String key) {
            Runnable timeout = timeouts.remove(key);
            if (timeout != null) {
                handler().removeCallbacks(timeout);
            }
        }
    }

    // ---------------------------------------------------------------- FastBle 1.0.6 API

    private static final int STATE_IDLE = 0;
    private static final int STATE_SCANNING = 1;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private int state106 = STATE_IDLE;
    private BluetoothLeScanner scanner106;
    private ScanCallback scan106;
    private Runnable scanTimeout106;
    private BluetoothGatt gatt106;
    private com.clj.fastble.conn.BleGattCallback gattCallback106;
    private final Map<UUID, BleCharacterCallback> characterCallbacks106 = new HashMap<>();
    private BleCharacterCallback writeCallback106;

    public BleManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Scans for a device of this name; the first one found is connected. false when no scan could
     * start (Bluetooth off, or a scan or link already under way).
     */
    public boolean scanNameAndConnect(final String deviceName, long timeoutMillis, final boolean autoConnect,
                                      final com.clj.fastble.conn.BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || state106 != STATE_IDLE) {
            return false;
        }
        gattCallback106 = callback;
        scanner106 = scanner;
        scanTimeout106 = new Runnable() {
            @Override
            public void run() {
                if (state106 == STATE_SCANNING) {
                    stopScan106();
                    state106 = STATE_IDLE;
                    callback.onNotFoundDevice();
                }
            }
        };
        scan106 = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result == null ? null : result.getDevice();
                if (state106 != STATE_SCANNING || device == null || !deviceName.equals(device.getName())) {
                    return;
                }
                stopScan106();
                callback.onFoundDevice(device);
                state106 = STATE_CONNECTING;
                gatt106 = device.connectGatt(context, autoConnect, gattBridge106);
                if (gatt106 == null) {
                    state106 = STATE_IDLE;
                    callback.onConnectFailure(new BleException(BleException.ERROR_CODE_OTHER, "GATT connect exception occurred!"));
                }
            }
        };
        state106 = STATE_SCANNING;
        try {
            scanner.startScan(scan106);
        } catch (RuntimeException e) {
            state106 = STATE_IDLE;
            log("startScan failed: " + e);
            return false;
        }
        handler().postDelayed(scanTimeout106, timeoutMillis);
        return true;
    }

    /**
     * Subscribes to a characteristic (indication, or notification when it only notifies); every
     * value that arrives goes to onSuccess. false when the request could not be sent.
     */
    public boolean indicate(String uuidService, String uuidCharacteristic, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic106(uuidService, uuidCharacteristic);
        if (characteristic == null || !gatt106.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            return false;
        }
        boolean indication = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
        descriptor.setValue(indication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt106.writeDescriptor(descriptor)) {
            return false;
        }
        characterCallbacks106.put(characteristic.getUuid(), callback);
        return true;
    }

    /**
     * Writes the data; the callback hears once the write is done. false when it could not be sent.
     */
    public boolean writeDevice(String uuidService, String uuidCharacteristic, byte[] data, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = characteristic106(uuidService, uuidCharacteristic);
        if (characteristic == null || data == null || !characteristic.setValue(data)) {
            if (callback != null) {
                callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not found or data empty"));
            }
            return false;
        }
        writeCallback106 = callback;
        if (!gatt106.writeCharacteristic(characteristic)) {
            writeCallback106 = null;
            if (callback != null) {
                callback.onFailure(new BleException(BleException.ERROR_CODE_GATT, "write failed"));
            }
            return false;
        }
        return true;
    }

    public void closeBluetoothGatt() {
        if (state106 == STATE_SCANNING) {
            stopScan106();
        }
        if (gatt106 != null) {
            gatt106.disconnect();
            gatt106.close();
            gatt106 = null;
        }
        characterCallbacks106.clear();
        writeCallback106 = null;
        state106 = STATE_IDLE;
    }

    public void disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.disable();
        }
    }

    public boolean isInScanning() {
        return state106 == STATE_SCANNING;
    }

    public boolean isConnectingOrConnected() {
        return state106 == STATE_CONNECTING || state106 == STATE_CONNECTED;
    }

    public boolean isConnected() {
        return state106 == STATE_CONNECTED;
    }

    private void stopScan106() {
        handler().removeCallbacks(scanTimeout106);
        try {
            scanner106.stopScan(scan106);
        } catch (RuntimeException e) {
            log("stopScan failed: " + e);
        }
    }

    private BluetoothGattCharacteristic characteristic106(String uuidService, String uuidCharacteristic) {
        if (gatt106 == null || state106 != STATE_CONNECTED) {
            return null;
        }
        try {
            BluetoothGattService service = gatt106.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Passes the link's GATT events to the caller's callback, and values to the subscribers. */
    private final BluetoothGattCallback gattBridge106 = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            com.clj.fastble.conn.BleGattCallback callback = gattCallback106;
            if (gatt != gatt106 || callback == null) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                state106 = STATE_CONNECTED;
                callback.onConnectSuccess(gatt, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // isConnected() still tells the callback whether the link had been up.
                callback.onConnectFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                state106 = STATE_IDLE;
            }
            callback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gattCallback106 != null) gattCallback106.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleCharacterCallback subscriber = characterCallbacks106.get(characteristic.getUuid());
            if (subscriber != null) subscriber.onSuccess(characteristic);
            if (gattCallback106 != null) gattCallback106.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleCharacterCallback writer = writeCallback106;
            writeCallback106 = null;
            if (writer != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writer.onSuccess(characteristic);
                } else {
                    writer.onFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                }
            }
            if (gattCallback106 != null) gattCallback106.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (gattCallback106 != null) gattCallback106.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleCharacterCallback subscriber = characterCallbacks106.get(descriptor.getCharacteristic().getUuid());
            if (subscriber != null && status != BluetoothGatt.GATT_SUCCESS) {
                characterCallbacks106.remove(descriptor.getCharacteristic().getUuid());
                subscriber.onFailure(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
            }
            if (gattCallback106 != null) gattCallback106.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    // ---------------------------------------------------------------- helpers

    private synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void post(Runnable runnable) {
        handler().post(runnable);
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
