package app.ble.client;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds request frames for the badge reader and puts reply frames back together.
 *
 * Frame on the air: split into BLE packets of at most 20 bytes, each starting with a control byte
 * (bits 0-6 packet number from 0, bit 7 set when more packets follow), then up to 19 frame bytes.
 * Request frame: cmd, payload. Reply frame: cmd + 1, SW1, SW2 (0x90 0x00 = success), data.
 * A one-packet request for command 0x71 is thus 00 71, and its reply 00 72 90 00 vv
 * (the same bytes UpdateBadgeActivity exchanges). BleClient routes replies by (reply cmd - 1).
 */
public class FrameCodec {

    public static final int PACKET_SIZE = 20;
    private static final int PACKET_DATA = PACKET_SIZE - 1;
    private static final int MORE_FLAG = 0x80;

    private final ResponseCallback callback;
    private final ByteArrayOutputStream rxBuffer = new ByteArrayOutputStream();
    private int expectedSeq = 0;
    private int commandCode;
    private boolean statusOk;

    public FrameCodec(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * Command byte of the last complete reply (request command + 1).
     */
    public int getCommandCode() {
        return commandCode;
    }

    /**
     * True when the last complete reply carried SW 90 00.
     */
    public boolean isStatusOk() {
        return statusOk;
    }

    /**
     * Takes one notification (one packet). A packet out of order drops the partial frame.
     */
    public synchronized void parseFrame(byte[] packet) {
        if (packet == null || packet.length < 1) {
            return;
        }
        int control = packet[0] & 0xff;
        int seq = control & 0x7f;
        if (seq == 0) {
            rxBuffer.reset();
            expectedSeq = 0;
        } else if (seq != expectedSeq) {
            rxBuffer.reset();
            expectedSeq = 0;
            return;
        }
        rxBuffer.write(packet, 1, packet.length - 1);
        expectedSeq = seq + 1;
        if ((control & MORE_FLAG) != 0) {
            return;
        }
        byte[] frame = rxBuffer.toByteArray();
        rxBuffer.reset();
        expectedSeq = 0;
        if (frame.length < 1) {
            return;
        }
        commandCode = frame[0] & 0xff;
        statusOk = frame.length >= 3 && (frame[1] & 0xff) == 0x90 && frame[2] == 0x00;
        byte[] data;
        if (frame.length > 3) {
            data = new byte[frame.length - 3];
            System.arraycopy(frame, 3, data, 0, data.length);
        } else {
            data = new byte[0];
        }
        callback.onResponse(statusOk, data);
    }

    /**
     * Splits cmd + payload into packets, concatenated; BleManager writes them 20 bytes at a time.
     */
    private static byte[] frame(int cmd, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(cmd);
        for (byte[] part : parts) {
            if (part != null) {
                body.write(part, 0, part.length);
            }
        }
        byte[] raw = body.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = (raw.length + PACKET_DATA - 1) / PACKET_DATA;
        for (int i = 0; i < count; i++) {
            int off = i * PACKET_DATA;
            int len = Math.min(PACKET_DATA, raw.length - off);
            out.write((i & 0x7f) | (i < count - 1 ? MORE_FLAG : 0));
            out.write(raw, off, len);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] flag(boolean f) {
        return bytes(f ? 1 : 0);
    }

    // Command codes below; the reply carries code + 1.

    /** 0x91: plain acknowledge request. */
    public byte[] encodeNoop() {
        return frame(0x91);
    }

    /** 0x90: close request. */
    public byte[] encodeClose() {
        return frame(0x90);
    }

    /** 0x00: raw data. */
    public byte[] encodeRaw(byte[] data) {
        return frame(0x00, data);
    }

    /** 0x63: on/off flag and two parameter bytes (e.g. a min/max range). */
    public byte[] encodeConfig(boolean on, byte b1, byte b2) {
        return frame(0x63, flag(on), bytes(b1, b2));
    }

    /** 0x6E: clear the pending state. */
    public byte[] encodeCancel() {
        return frame(0x6E);
    }

    /** 0xF2: block id (1 byte), offset (2 bytes big-endian), data. */
    public byte[] encodeWithIds(int id, int offset, byte[] data) {
        return frame(0xF2, bytes(id, offset >> 8, offset), data);
    }

    /** 0xF1: two data blocks. */
    public byte[] encodePair(byte[] first, byte[] second) {
        return frame(0xF1, first, second);
    }

    /** 0xE5: APDU passed through to the card as it is; the reply data is the card's answer. */
    public byte[] encodeEncrypted(byte[] apdu) {
        return frame(0xE5, apdu);
    }

    /** 0xE4: card id, then a count/command byte. */
    public byte[] encodeCounted(byte[] id, byte b) {
        return frame(0xE4, id, bytes(b));
    }

    /** 0xE6: kind byte, index 0..63. */
    public byte[] encodeIndexed(byte b, int index) {
        return frame(0xE6, bytes(b, index));
    }

    /** 0xD1: kind byte, index 0..63. */
    public byte[] encodeIndexedFlag(byte b, int index) {
        return frame(0xD1, bytes(b, index));
    }

    /** 0xE1: card id, command byte, argument byte. */
    public byte[] encodeBlockRef(byte[] id, byte b1, byte b2) {
        return frame(0xE1, id, bytes(b1, b2));
    }

    /** 0xE0: card id, command byte. */
    public byte[] encodeBlock(byte[] id, byte b) {
        return frame(0xE0, id, bytes(b));
    }

    /** 0xE3: card id, command byte, parameter byte, data. */
    public byte[] encodeBlockList(byte[] id, byte b1, byte b2, byte[] data) {
        return frame(0xE3, id, bytes(b1, b2), data);
    }

    /** 0xE2: card id, command byte, data. */
    public byte[] encodeKeyed(byte[] id, byte b, byte[] data) {
        return frame(0xE2, id, bytes(b), data);
    }

    /** 0x84: card id, command byte (card request). */
    public byte[] encodeRequest(byte[] id, byte b) {
        return frame(0x84, id, bytes(b));
    }

    /** 0x40: two bytes, then two data blocks. */
    public byte[] encodeDoubleFrame(byte b1, byte b2, byte[] data1, byte[] data2) {
        return frame(0x40, bytes(b1, b2), data1, data2);
    }

    /** 0x41: update data. */
    public byte[] encodeUpdate(byte[] data) {
        return frame(0x41, data);
    }

    /** 0x62: card search with the given option byte (0x02 = ID card); reply = card type + data. */
    public byte[] encodeByteOp(byte b) {
        return frame(0x62, bytes(b));
    }

    /** 0x78: light on/off. */
    public byte[] encodeEnableFlag(boolean on) {
        return frame(0x78, flag(on));
    }

    /** 0x6F: message data. */
    public byte[] encodeMessage(byte[] data) {
        return frame(0x6F, data);
    }

    /** 0x76: buzzer on/off. */
    public byte[] encodeDisableFlag(boolean on) {
        return frame(0x76, flag(on));
    }

    /** 0x7F: control data. */
    public byte[] encodeShutdown(byte[] data) {
        return frame(0x7F, data);
    }

    /** 0xA3: AT command text, UTF-8; the reply data is the answer text. */
    public byte[] encodeText(String text) {
        return frame(0xA3, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    /** 0xF0: reset; the reply carries a count. */
    public byte[] encodeReboot() {
        return frame(0xF0);
    }

    /** 0x70: level (light) reading; reply = 2 bytes big-endian, 1/100 units. */
    public byte[] encodePing() {
        return frame(0x70);
    }

    /** 0xA0: threshold reading; reply = 2 bytes big-endian. */
    public byte[] encodeAbort() {
        return frame(0xA0);
    }

    /** 0xD0: signed/timed data. */
    public byte[] encodeSign(byte[] data) {
        return frame(0xD0, data);
    }

    /** 0x79: new device name (URL-encoded UTF-8). */
    public byte[] encodeFinish(byte[] data) {
        return frame(0x79, data);
    }

    /** 0xD2: prefix byte, data. */
    public byte[] encodePrefixed(byte b, byte[] data) {
        return frame(0xD2, bytes(b), data);
    }

    /** 0x33: read request. */
    public byte[] encodeRead(byte[] data) {
        return frame(0x33, data);
    }

    /** 0x36: device information. */
    public byte[] encodeGetInfo() {
        return frame(0x36);
    }

    /** 0x32: status. */
    public byte[] encodeStatus() {
        return frame(0x32);
    }

    /** 0xA2: firmware version; reply = 4 bytes (two 16-bit numbers). */
    public byte[] encodeFlush() {
        return frame(0xA2);
    }

    /** 0x83: raw command for the reader; the reply status is the result. */
    public byte[] encodeEnable(byte[] data) {
        return frame(0x83, data);
    }

    /** 0x84 without data: serial number. */
    public byte[] encodeResponseQuery() {
        return frame(0x84);
    }

    /** 0xA1: mode byte. */
    public byte[] encodeSingleByte(byte b) {
        return frame(0xA1, bytes(b));
    }

    /** 0x71: firmware version byte (decimal, e.g. 52). */
    public byte[] encodeStatusQuery() {
        return frame(0x71);
    }

    /** 0x72: three values, one byte each (e.g. RGB). */
    public byte[] encodeAckWithArgs(int a, int b, int c) {
        return frame(0x72, bytes(a, b, c));
    }

    /** 0x92: sync data. */
    public byte[] encodeSync(byte[] data) {
        return frame(0x92, data);
    }

    /** 0x72: one value byte. */
    public byte[] encodeAck(int n) {
        return frame(0x72, bytes(n));
    }
}
