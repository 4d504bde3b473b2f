/*
 * Simulates a Bluetooth LE badge whose firmware a client can replace. GattDevice supplies the air
 * thread, advertising and links, while this class supplies the scan record and GATT service for
 * the current mode and handles writes in received. In application mode, frames on FFF1 and FFF2
 * answer a version query and, when the right key is given, schedule a restart into the bootloader.
 * In the bootloader, control and packet writes build command and data objects with running CRC32s,
 * and an executed data object with no create after it is activated. install and uninstall keep at
 * most one badge switched on.
 */
package cn.gov.obdavio.ns.wz.ctid;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import cn.gov.obdavio.ns.wz.testing.GattDevice;

/**
 * Stand-in for the badge's firmware side on Robolectric's Bluetooth shadows: a badge named
 * "HZ-1501-…" with service FFF0. A command frame (control byte, command) written to FFF1 or FFF2
 * is answered by a notification on the same characteristic: 0x71 gives the firmware version
 * (72 90 00 version), 0x52 with the key "0123456" answers 53 90 00 and restarts the badge into its
 * bootloader. The bootloader serves Nordic Secure DFU (service FE59, control point 8EC90001 with
 * notifications, packet 8EC90002): select, create, packet receipts, checksum and execute of the
 * command (init packet) and data (firmware) objects, as the Nordic DFU library drives them. When
 * no object follows an executed data object the new firmware is activated: the badge restarts
 * with version {@link #UPDATED_VERSION} and keeps the image it received.
 */
final class FirmwareBadge extends GattDevice {

    static final String NAME = "HZ-1501-5A21";
    static final String ADDRESS = "C8:FD:19:00:15:5A";
    static final int RSSI = -55;
    /**
     * After activation the badge reports this version, whatever image it received.
     */
    static final int UPDATED_VERSION = 52;

    private static final UUID SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    private static final UUID FFF1 = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    private static final UUID FFF2 = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
    private static final UUID DFU_SERVICE = UUID.fromString("0000FE59-0000-1000-8000-00805F9B34FB");
    private static final UUID DFU_CONTROL = UUID.fromString("8EC90001-F315-4F60-9FB8-838830DAEA50");
    private static final UUID DFU_PACKET = UUID.fromString("8EC90002-F315-4F60-9FB8-838830DAEA50");

    /** Time an answer takes over the air. */
    private static final long AIR_MS = 10;
    /**
     * Select reports this as the largest command object, and a create for a larger command object
     * is refused.
     */
    private static final int COMMAND_MAX = 256;
    /**
     * Select reports this as the largest data object, and a create for a larger data object is
     * refused.
     */
    private static final int DATA_MAX = 4096;

    /**
     * The badge made by install; uninstall switches it off and clears this field.
     */
    private static FirmwareBadge current;

    /**
     * Declared volatile because the air thread changes these fields while tests read them through
     * the accessors.
     */
    private volatile int version;
    private volatile boolean bootloader;

    // Secure DFU state (air thread only)
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private final CRC32 commandCrc = new CRC32();
    private final CRC32 dataCrc = new CRC32();
    /**
     * Holds 0 before any create, then 1 for a command object or 2 for a data object; packets and
     * checksum apply to the object chosen here.
     */
    private int objectType;
    /**
     * Number of data bytes confirmed by the last execute; a new data create drops every byte after
     * it.
     */
    private int executedData;
    /**
     * Packet receipt interval set by op 0x02; 0 turns receipts off.
     */
    private int prn;
    private int packetsSinceReceipt;
    /**
     * Becomes true only when a non-empty command object is executed, and a data object can be
     * created only while it is true.
     */
    private boolean initExecuted;
    /**
     * The activation scheduled by a data execute; the next create cancels it.
     */
    private ScheduledFuture<?> activation;
    /**
     * Written on the air thread at activation and read by tests, hence volatile.
     */
    private volatile byte[] firmware;

    /**
     * A new badge starts switched on and in application mode.
     */
    private FirmwareBadge(int version) {
        super("firmware-badge-air", NAME, ADDRESS, RSSI, false, AIR_MS);
        this.version = version;
        switchOn();
    }

    /** Puts a badge with this firmware version in range, switched on. */
    static FirmwareBadge install(int version) {
        // Removes any earlier badge first, so two badges are never switched on together.
        uninstall();
        current = new FirmwareBadge(version);
        return current;
    }

    static void uninstall() {
        if (current != null) {
            current.switchOff();
            current = null;
        }
    }

    int version() {
        return version;
    }

    boolean inBootloader() {
        return bootloader;
    }

    /** The firmware image the bootloader received and activated; null before. */
    byte[] firmware() {
        return firmware;
    }

    // ---- advertising ----

    /** Flags, the complete local name and, in the bootloader, the DFU service. */
    @Override
    protected byte[] scanRecord() {
        ByteArrayOutputStream r = flagsAndName();
        // In the bootloader the record gains an AD structure with length 3, type 0x03 (complete
        // list of 16-bit service UUIDs) and FE59 in little-endian byte order.
        if (bootloader) {
            r.write(3);
            r.write(0x03);
            r.write(0x59);
            r.write(0xFE);
        }
        return r.toByteArray();
    }

    // ---- GATT ----

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties, boolean notifies) {
        // Every characteristic can be read and written; each notifying one gets a CCCD descriptor
        // so that a client can enable its notifications.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notifies) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    @Override
    protected BluetoothGattService service() {
        // FFF1 and FFF2 take writes with and without response; the DFU control point takes writes
        // with response only, and the packet characteristic takes writes without response only.
        int write = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        BluetoothGattService service;
        // The service that is built depends on the mode at the time of the call.
        if (bootloader) {
            service = new BluetoothGattService(DFU_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(characteristic(DFU_CONTROL,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
            service.addCharacteristic(characteristic(DFU_PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false));
        } else {
            service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(characteristic(FFF1, write | BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
            service.addCharacteristic(characteristic(FFF2, write | BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
        }
        return service;
    }

    @Override
    protected void received(Link l, UUID uuid, byte[] value) {
        // Writes from a link that is no longer the current one are ignored, such as a link dropped
        // by a restart.
        if (link != l) {
            return;
        }
        if (bootloader) {
            if (DFU_CONTROL.equals(uuid)) {
                control(l, value);
            } else if (DFU_PACKET.equals(uuid)) {
                packet(l, value);
            }
        } else if (FFF1.equals(uuid) || FFF2.equals(uuid)) {
            frame(l, uuid, value);
        }
    }

    // ---- application firmware: command frames ----

    private void frame(Link l, UUID uuid, byte[] frame) {
        // Frames shorter than a control byte plus a command get no answer.
        if (frame.length < 2) {
            return;
        }
        int cmd = frame[1] & 0xff;
        // Every byte after the command byte is its argument; for 0x52 these bytes must be exactly
        // the ASCII key.
        byte[] args = Arrays.copyOfRange(frame, 2, frame.length);
        switch (cmd) {
            case 0x71:
                // The answer is control byte 0, then command plus one, 90 00, and the version cut
                // to one byte; for example, version 51 gives 00 72 90 00 33.
                l.send(uuid, new byte[]{0x00, 0x72, (byte) 0x90, 0x00, (byte) version});
                break;
            case 0x52:
                if (!"0123456".equals(new String(args, StandardCharsets.US_ASCII))) {
                    // A wrong key gets 53 69 82 and the badge stays in application mode.
                    l.send(uuid, new byte[]{0x00, 0x53, 0x69, (byte) 0x82});
                    break;
                }
                l.send(uuid, new byte[]{0x00, 0x53, (byte) 0x90, 0x00});
                // The badge restarts into its bootloader: the link drops, then it advertises again.
                air.schedule(() -> {
                    resetDfu();
                    bootloader = true;
                    l.drop();
                    link = null;
                }, 300, TimeUnit.MILLISECONDS);
                break;
            default:
                // Any other command gets command plus one followed by 6D 00; for example, 0x10
                // gets 00 11 6D 00.
                l.send(uuid, new byte[]{0x00, (byte) (cmd + 1), 0x6D, 0x00});
                break;
        }
    }

    // ---- bootloader: Nordic Secure DFU ----

    private void resetDfu() {
        // Clears every object, CRC, counter and flag, so each bootloader session starts empty.
        command.reset();
        data.reset();
        commandCrc.reset();
        dataCrc.reset();
        objectType = 0;
        executedData = 0;
        prn = 0;
        packetsSinceReceipt = 0;
        initExecuted = false;
    }

    private static byte[] le32(int v) {
        // Little-endian byte order, low byte first; for example, 4096 becomes 00 10 00 00.
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] response(int opCode, int result, byte[] payload) {
        // Every control answer starts with 60, followed by the request's op code and the result
        // byte.
        return concat(new byte[]{0x60, (byte) opCode, (byte) result}, payload);
    }

    private void control(Link l, byte[] v) {
        if (v.length == 0) {
            return;
        }
        int op = v[0] & 0xff;
        switch (op) {
            case 0x02: // packet receipt notification interval
                // The interval is a little-endian 16-bit value, and a write shorter than 3 bytes
                // sets it to 0; for example, 0C 00 sets 12.
                prn = v.length >= 3 ? (v[1] & 0xff) | ((v[2] & 0xff) << 8) : 0;
                l.send(DFU_CONTROL, response(op, 0x01, new byte[0]));
                break;
            case 0x06: { // select object
                // The answer gives the object's maximum size, its current size and its CRC; a
                // fresh data object gives 4096, 0 and 0, because an empty CRC32 is 0.
                int type = v.length >= 2 ? v[1] & 0xff : 0;
                if (type == 1) {
                    l.send(DFU_CONTROL, response(op, 0x01, concat(le32(COMMAND_MAX), le32(command.size()),
                            le32((int) commandCrc.getValue()))));
                } else if (type == 2) {
                    l.send(DFU_CONTROL, response(op, 0x01, concat(le32(DATA_MAX), le32(data.size()),
                            le32((int) dataCrc.getValue()))));
                } else {
                    l.send(DFU_CONTROL, response(op, 0x03, new byte[0]));
                }
                break;
            }
            case 0x01: { // create object
                int type = v[1] & 0xff;
                int size = v.length >= 6 ? (v[2] & 0xff) | ((v[3] & 0xff) << 8) | ((v[4] & 0xff) << 16) | ((v[5] & 0xff) << 24) : 0;
                // Every create cancels a pending activation, so the image is activated only when
                // no object follows the last execute.
                if (activation != null) {
                    activation.cancel(false);
                    activation = null;
                }
                // A new command object throws away the previous init packet and clears
                // initExecuted, so it has to be executed again.
                if (type == 1 && size <= COMMAND_MAX) {
                    command.reset();
                    commandCrc.reset();
                    initExecuted = false;
                } else if (type == 2 && size <= DATA_MAX && initExecuted) {
                    // an object not executed is dropped
                    byte[] kept = Arrays.copyOf(data.toByteArray(), executedData);
                    data.reset();
                    data.write(kept, 0, kept.length);
                    dataCrc.reset();
                    dataCrc.update(kept);
                } else {
                    // A refused create answers 0x08 for data (too large, or the command object not
                    // executed) and 0x03 for anything else, and leaves objectType unchanged.
                    l.send(DFU_CONTROL, response(op, type == 2 ? 0x08 : 0x03, new byte[0]));
                    break;
                }
                objectType = type;
                // The receipt count starts again for each new object.
                packetsSinceReceipt = 0;
                l.send(DFU_CONTROL, response(op, 0x01, new byte[0]));
                break;
            }
            case 0x03: // checksum
                l.send(DFU_CONTROL, checksum());
                break;
            case 0x04: // execute
                if (objectType == 1) {
                    // Executing an empty command object answers 0x05, and data creation stays
                    // blocked.
                    initExecuted = command.size() > 0;
                    l.send(DFU_CONTROL, response(op, initExecuted ? 0x01 : 0x05, new byte[0]));
                } else if (objectType == 2) {
                    // Executing data marks every data byte received so far as executed, then
                    // schedules activation 500 ms later.
                    executedData = data.size();
                    l.send(DFU_CONTROL, response(op, 0x01, new byte[0]));
                    // With no further object the image is complete: it is activated and the badge restarts.
                    activation = air.schedule(() -> activate(l), 500, TimeUnit.MILLISECONDS);
                } else {
                    l.send(DFU_CONTROL, response(op, 0x08, new byte[0]));
                }
                break;
            default:
                // Any other op code answers 0x02.
                l.send(DFU_CONTROL, response(op, 0x02, new byte[0]));
                break;
        }
    }

    private byte[] checksum() {
        // Gives the current object's size and CRC; while objectType is still 0 it reports the data
        // object, which is empty at that point.
        if (objectType == 1) {
            return response(0x03, 0x01, concat(le32(command.size()), le32((int) commandCrc.getValue())));
        }
        return response(0x03, 0x01, concat(le32(data.size()), le32((int) dataCrc.getValue())));
    }

    private void packet(Link l, byte[] v) {
        // Packets that arrive before any create are dropped.
        if (objectType == 1) {
            command.write(v, 0, v.length);
            commandCrc.update(v);
        } else if (objectType == 2) {
            data.write(v, 0, v.length);
            dataCrc.update(v);
        } else {
            return;
        }
        // With an interval of n, every nth packet sends a checksum notification; with prn 12, one
        // is sent after packets 12, 24 and so on.
        if (prn > 0 && ++packetsSinceReceipt >= prn) {
            packetsSinceReceipt = 0;
            l.send(DFU_CONTROL, checksum());
        }
    }

    private void activate(Link l) {
        // Keeps only the executed bytes as the image, returns to application mode with
        // UPDATED_VERSION, and drops the link, so the badge then advertises without the DFU
        // service.
        firmware = Arrays.copyOf(data.toByteArray(), executedData);
        version = UPDATED_VERSION;
        bootloader = false;
        l.drop();
        // Clears link only if it is still this link, so a newer link is kept.
        if (link == l) {
            link = null;
        }
    }
}
