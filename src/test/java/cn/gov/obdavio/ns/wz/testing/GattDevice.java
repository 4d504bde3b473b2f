package cn.gov.obdavio.ns.wz.testing;

import static org.robolectric.Shadows.shadowOf;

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
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A BLE peripheral on Robolectric's Bluetooth shadows, the part device stand-ins share: Bluetooth
 * LE present and on, advertising to the LE scans every 20 ms, and on each connectGatt its GATT
 * service, a link that comes up 50 ms later, the writes handed to {@link #received} on the radio
 * thread and notifications or indications sent to the program. A subclass builds its service,
 * answers the writes and calls {@link #switchOn()} at the end of its constructor.
 */
public abstract class GattDevice {

    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    protected final BluetoothAdapter adapter;
    protected final BluetoothDevice device;
    /** The radio: advertising and every answer run here, as a phone's binder thread would. */
    protected final ScheduledExecutorService air;
    private final String name;
    private final String address;
    private final int rssi;
    private final boolean legacyScans;
    private final long answerMillis;
    protected volatile Link link;

    /**
     * @param legacyScans also advertise to BluetoothAdapter.startLeScan callbacks
     * @param answerMillis 0: the GATT's completions reach the program at once; else from the radio
     *                     thread this much later, as over the air
     */
    protected GattDevice(String thread, String name, String address, int rssi, boolean legacyScans, long answerMillis) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.legacyScans = legacyScans;
        this.answerMillis = answerMillis;
        air = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, thread);
            t.setDaemon(true);
            return t;
        });
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
    }

    /** Starts advertising. */
    protected final void switchOn() {
        air.scheduleWithFixedDelay(this::advertise, 0, 20, TimeUnit.MILLISECONDS);
    }

    /** Stops the radio. */
    public final void switchOff() {
        air.shutdownNow();
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && l.connected;
    }

    /** The service the device serves on a new GATT connection. */
    protected abstract BluetoothGattService service();

    /** A value the program wrote to a characteristic (radio thread). */
    protected abstract void received(Link l, UUID characteristic, byte[] value);

    /** A new link is made (before it comes up). */
    protected void linked(Link l) {
    }

    // ---- advertising ----

    private void advertise() {
        try {
            if (!adapter.isEnabled()) {
                return;
            }
            byte[] record = scanRecord();
            if (legacyScans) {
                for (BluetoothAdapter.LeScanCallback cb : snapshot(shadowOf(adapter).getLeScanCallbacks())) {
                    cb.onLeScan(device, rssi, record);
                }
            }
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                ScanRecord parsed = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                        ReflectionHelpers.ClassParameter.from(byte[].class, record));
                for (ScanCallback cb : snapshot(shadowOf(scanner).getScanCallbacks())) {
                    cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                            new ScanResult(device, parsed, rssi, System.nanoTime()));
                }
            }
        } catch (RuntimeException e) {
            // a scan that stops meanwhile; the next advertisement goes out anyway
        }
    }

    private static <T> List<T> snapshot(Collection<T> set) {
        try {
            return new ArrayList<>(set);
        } catch (ConcurrentModificationException e) {
            return new ArrayList<>();
        }
    }

    /** The advertisement: flags and the complete local name; a subclass may add more. */
    protected byte[] scanRecord() {
        return flagsAndName().toByteArray();
    }

    protected final ByteArrayOutputStream flagsAndName() {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(2);
        r.write(0x01);
        r.write(0x06);
        r.write(n.length + 1);
        r.write(0x09);
        r.write(n, 0, n.length);
        return r;
    }

    // ---- GATT ----

    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt sg = shadowOf(gatt);
        BluetoothGattService service = service();
        sg.addDiscoverableService(service);
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if (c.getDescriptor(CCCD) != null) {
                sg.allowCharacteristicNotification(c);
            }
        }
        Link l = new Link(gatt, sg, sg.getGattCallback(), service);
        sg.setGattCallback(l);
        link = l;
        linked(l);
        // The link comes up a moment after connectGatt returns, as over the air.
        air.schedule(() -> {
            if (link == l) {
                sg.notifyConnection(address);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    /** Sits between the GATT and the program's callback: sees the writes, sends notifications. */
    public final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattService service;
        volatile boolean connected;

        Link(BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app, BluetoothGattService service) {
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = app;
            this.service = service;
        }

        private void answer(Runnable r) {
            if (answerMillis == 0) {
                r.run();
            } else {
                air.schedule(r, answerMillis, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            answer(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            answer(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            answer(() -> app.onDescriptorRead(g, d, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            answer(() -> app.onCharacteristicRead(g, c, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            answer(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            answer(() -> app.onReadRemoteRssi(g, rssi, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            answer(() -> app.onPhyUpdate(g, txPhy, rxPhy, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final UUID uuid = c.getUuid();
            final byte[] value = c.getValue() == null ? null : c.getValue().clone();
            if (answerMillis == 0) {
                if (value != null) {
                    air.execute(() -> received(this, uuid, value));
                }
                app.onCharacteristicWrite(g, c, status);
                return;
            }
            air.schedule(() -> {
                app.onCharacteristicWrite(g, c, status);
                if (value != null) {
                    received(this, uuid, value);
                }
            }, answerMillis, TimeUnit.MILLISECONDS);
        }

        /** One notification (or indication) on the characteristic, if the program subscribed to it. */
        public void send(UUID uuid, byte[] value) {
            BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
            BluetoothGattDescriptor cccd = c == null ? null : c.getDescriptor(CCCD);
            byte[] enabled = (c != null && (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0)
                    ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
            if (!connected || cccd == null || cccd.getValue() == null || !Arrays.equals(cccd.getValue(), enabled)) {
                return;
            }
            c.setValue(value);
            app.onCharacteristicChanged(gatt, c, value);
        }

        /** The link breaks (the device goes out of range or off). */
        public void disconnect() {
            shadow.notifyDisconnection(address);
        }

        /** The device ends the link, if it is up. */
        public void drop() {
            if (connected) {
                disconnect();
            }
        }
    }
}
