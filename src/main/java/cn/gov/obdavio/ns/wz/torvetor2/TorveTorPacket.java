package cn.gov.obdavio.ns.wz.torvetor2;

import java.io.ByteArrayOutputStream;

/**
 * A message to or from the terminal: a two-byte big-endian length, then the body. An outgoing body
 * is the command followed by each field with its own two-byte length; an incoming one is read in
 * chunks until the length is reached.
 */
class TorveTorPacket {
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private byte[] command;
    private byte[][] fields;

    /**
     * An incoming message, filled by appendChunk.
     */
    TorveTorPacket() {
    }

    /**
     * An outgoing message; pack() builds its bytes.
     */
    TorveTorPacket(byte[] command, byte[] first, byte[] second) {
        this.command = command;
        this.fields = new byte[][]{first, second};
    }

    void pack() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(command, 0, command.length);
        for (byte[] field : fields) {
            writeLength(body, field.length);
            body.write(field, 0, field.length);
        }
        frame.reset();
        writeLength(frame, body.size());
        byte[] bodyBytes = body.toByteArray();
        frame.write(bodyBytes, 0, bodyBytes.length);
    }

    /**
     * Adds a received chunk; true once the whole message has arrived.
     */
    boolean appendChunk(byte[] chunk) {
        if (chunk != null) {
            frame.write(chunk, 0, chunk.length);
        }
        return isComplete();
    }

    byte[] toBytes() {
        return frame.toByteArray();
    }

    /**
     * The body, or null while the message is incomplete.
     */
    byte[] getData() {
        if (!isComplete()) {
            return null;
        }
        byte[] bytes = frame.toByteArray();
        byte[] body = new byte[bodyLength(bytes)];
        System.arraycopy(bytes, 2, body, 0, body.length);
        return body;
    }

    private boolean isComplete() {
        byte[] bytes = frame.toByteArray();
        return bytes.length >= 2 && bytes.length >= 2 + bodyLength(bytes);
    }

    private static int bodyLength(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        out.write((length >> 8) & 0xFF);
        out.write(length & 0xFF);
    }
}
