// Stand-in for the card-reader SDK's byte helpers (com.bluetooth.tools.ByteUtil).
package com.bluetooth.tools;

public class ByteUtil {

    public static byte[] concatAll(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part == null ? 0 : part.length;
        }
        byte[] all = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, all, offset, part.length);
                offset += part.length;
            }
        }
        return all;
    }

    /** Two bytes, high byte first. */
    public static byte[] getByteOfShort(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String getString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes);
    }
}
