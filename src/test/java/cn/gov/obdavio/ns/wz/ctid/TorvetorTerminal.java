package cn.gov.obdavio.ns.wz.ctid;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import cn.gov.obdavio.ns.wz.testing.GattDevice;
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
final class TorvetorTerminal extends GattDevice {

    static final String NAME = "torvetor";
    static final String ADDRESS = "D4:36:39:00:0A:21";
    static final int RSSI = -60;

    private static final UUID SERVICE = UUID.fromString("0b4c1c3a-3c4a-4e91-b935-e88fc768749a");
    private static final UUID WRITE = UUID.fromString("314c6bad-fcf2-404e-8446-c86248bb113a");
    private static final UUID INDICATE = UUID.fromString("b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3");

    private static TorvetorTerminal current;

    private final String terminalId;
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private final List<String> transfers = new ArrayList<>();
    private volatile boolean receiving;

    private TorvetorTerminal(String terminalId) {
        super("torvetor-air", NAME, ADDRESS, RSSI, false, 0);
        this.terminalId = terminalId;
        switchOn();
    }

    /** Switches on, in range, the terminal with this id (upper-case hex, as its QR code ends). */
    static TorvetorTerminal install(String terminalId) {
        uninstall();
        current = new TorvetorTerminal(terminalId);
        return current;
    }

    static void uninstall() {
        if (current != null) {
            current.switchOff();
            current = null;
        }
    }

    /** The JSON texts received so far, one per completed transfer. */
    synchronized List<String> transfers() {
        return new ArrayList<>(transfers);
    }

    // ---- advertising ----

    /** Flags, the complete local name, then manufacturer data (company 0xFFFF) holding the id. */
    @Override
    protected byte[] scanRecord() {
        byte[] id = new byte[terminalId.length() / 2];
        for (int k = 0; k < id.length; k++) {
            id[k] = (byte) Integer.parseInt(terminalId.substring(2 * k, 2 * k + 2), 16);
        }
        ByteArrayOutputStream r = flagsAndName();
        r.write(id.length + 3);
        r.write(0xFF);
        r.write(0xFF);
        r.write(0xFF);
        r.write(id, 0, id.length);
        return r.toByteArray();
    }

    // ---- GATT ----

    @Override
    protected BluetoothGattService service() {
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
        return service;
    }

    // ---- the terminal's frames ----

    @Override
    protected void received(Link l, UUID characteristic, byte[] packet) {
        if (!WRITE.equals(characteristic)) {
            return;
        }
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
            air.schedule(() -> l.send(INDICATE, new byte[]{answer}), 200, TimeUnit.MILLISECONDS);
            return;
        }
        if (receiving && packet.length > 1 && packet[0] == 0x01) {
            rx.write(packet, 1, packet.length - 1);
        }
    }
}
