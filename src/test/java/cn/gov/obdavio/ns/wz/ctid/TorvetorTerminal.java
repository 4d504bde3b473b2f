package cn.gov.obdavio.ns.wz.ctid;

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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import stub.server.BackendServer;

/**
 * Stand-in for a net-ID terminal of version V2 ("torvetor") on Robolectric's Bluetooth shadows. It
 * advertises its name and its terminal id (the hex text after /cqrc/ in the QR code it shows) in
 * the manufacturer data, serves service 0b4c1c3a-… (write 314c6bad-…, indicate b0cc12e9-…) and
 * answers the program's frames: 0x00 starts a transfer, 0x01 + up to 19 bytes carries the JSON the
 * terminal service gave the app ({"cmd":1,"ctidToken":…}), 0xFF ends it. The terminal then reads
 * the ID card lying on it for that session (BackendServer.placeCard / terminalRead) and indicates
 * 0x01 (result ready), or 0x02 when the transfer was no valid session of this terminal.
 */
final class TorvetorTerminal {

    static final String NAME = "torvetor";
    static final String ADDRESS = "D4:36:39:00:0A:21";
    static final int RSSI = -60;

    private static final UUID SERVICE = UUID.fromString("0b4c1c3a-3c4a-4e91-b935-e88fc768749a");
    private static final UUID WRITE = UUID.fromString("314c6bad-fcf2-404e-8446-c86248bb113a");
    private static final UUID INDICATE = UUID.fromString("b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    private static TorvetorTerminal current;

    private final String terminalId;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    /** The radio: advertising and answers run here. */
    private final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "torvetor-air");
        t.setDaemon(true);
        return t;
    });
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private final List<String> transfers = new ArrayList<>();
    private volatile boolean receiving;
    private volatile Link link;

    private TorvetorTerminal(String terminalId) {
        this.terminalId = terminalId;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        air.scheduleWithFixedDelay(this::advertise, 0, 20, TimeUnit.MILLISECONDS);
    }

    /** Switches on, in range, the terminal with this id (upper-case hex, as its QR code ends). */
    static TorvetorTerminal install(String terminalId) {
        uninstall();
        current = new TorvetorTerminal(terminalId);
        return current;
    }

    static void uninstall() {
        if (current != null) {
            current.air.shutdownNow();
            current = null;
        }
    }

    /** The JSON texts received so far, one per completed transfer. */
    synchronized List<String> transfers() {
        return new ArrayList<>(transfers);
    }

    boolean isConnected() {
        Link l = link;
        return l != null && l.connected;
    }

    // ---- advertising ----

    private void advertise() {
        try {
            if (!adapter.isEnabled()) {
                return;
            }
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            byte[] record = scanRecord();
            ScanRecord parsed = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                    ReflectionHelpers.ClassParameter.from(byte[].class, record));
            for (ScanCallback cb : snapshot(shadowOf(scanner).getScanCallbacks())) {
                cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                        new ScanResult(device, parsed, RSSI, System.nanoTime()));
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

    /** Flags, the complete local name, then manufacturer data (company 0xFFFF) holding the id. */
    private byte[] scanRecord() {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] id = new byte[terminalId.length() / 2];
        for (int k = 0; k < id.length; k++) {
            id[k] = (byte) Integer.parseInt(terminalId.substring(2 * k, 2 * k + 2), 16);
        }
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(2);
        r.write(0x01);
        r.write(0x06);
        r.write(name.length + 1);
        r.write(0x09);
        r.write(name, 0, name.length);
        r.write(id.length + 3);
        r.write(0xFF);
        r.write(0xFF);
        r.write(0xFF);
        r.write(id, 0, id.length);
        return r.toByteArray();
    }

    // ---- GATT ----

    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt sg = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic indicate = new BluetoothGattCharacteristic(INDICATE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        indicate.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(indicate);
        sg.addDiscoverableService(service);
        sg.allowCharacteristicNotification(indicate);
        Link l = new Link(gatt, sg.getGattCallback(), indicate);
        sg.setGattCallback(l);
        link = l;
        // The link comes up a moment after connectGatt returns, as over the air.
        air.schedule(() -> {
            if (link == l) {
                sg.notifyConnection(ADDRESS);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    /** Sits between the GATT and the program's callback: sees the writes, sends indications. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic indicate;
        volatile boolean connected;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic indicate) {
            this.gatt = gatt;
            this.app = app;
            this.indicate = indicate;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid()) && c.getValue() != null) {
                final byte[] packet = c.getValue().clone();
                air.execute(() -> receive(this, packet));
            }
            app.onCharacteristicWrite(g, c, status);
        }

        /** One indication, if the program subscribed to indications. */
        void send(byte[] value) {
            BluetoothGattDescriptor cccd = indicate.getDescriptor(CCCD);
            if (!connected || cccd.getValue() == null
                    || !Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                return;
            }
            indicate.setValue(value);
            app.onCharacteristicChanged(gatt, indicate, value);
        }
    }

    // ---- the terminal's frames ----

    private void receive(Link l, byte[] packet) {
        if (packet.length == 1 && packet[0] == 0x00) {
            rx.reset();
            receiving = true;
            return;
        }
        if (packet.length == 1 && packet[0] == (byte) 0xFF) {
            if (!receiving) {
                return;
            }
            receiving = false;
            String text = new String(rx.toByteArray(), StandardCharsets.UTF_8);
            rx.reset();
            synchronized (this) {
                transfers.add(text);
            }
            // The terminal reads the card on it for this session, then tells the app.
            boolean read = false;
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                read = json.has("ctidToken") && json.get("cmd").getAsInt() == 1
                        && BackendServer.terminalRead(terminalId, json.get("ctidToken").getAsString());
            } catch (RuntimeException e) {
                // not the terminal service's JSON
            }
            final byte answer = read ? (byte) 0x01 : (byte) 0x02;
            air.schedule(() -> l.send(new byte[]{answer}), 200, TimeUnit.MILLISECONDS);
            return;
        }
        if (receiving && packet.length > 1 && packet[0] == 0x01) {
            rx.write(packet, 1, packet.length - 1);
        }
    }
}
