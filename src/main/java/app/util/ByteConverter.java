package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Conversions between bytes and text: hex strings, a byte's decimal value, and the bytes of a
 * string.
 */
public class ByteConverter {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, for example {0x00, 0x53} gives "0053". A null array
     * gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * Reads two hex digits (either case) per byte; a trailing odd digit is ignored.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /**
     * The unsigned decimal value, for example 0x34 gives "52" and 0xFF gives "255".
     */
    public static String byteToString(byte b) {
        return String.valueOf(b & 0xff);
    }

    /**
     * The UTF-8 bytes of the text.
     */
    public static byte[] stringToBytes(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }
}
