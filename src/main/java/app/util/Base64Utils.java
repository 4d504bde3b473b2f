package app.util;

import android.util.Base64;

/**
 * Base64 text for binary data such as portraits. Encoding writes one line; decoding also accepts
 * line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Text that is not valid Base64 gives an empty array.
     */
    public static byte[] decode(String str) {
        try {
            return Base64.decode(str, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    public static byte[] decodeBase64(String str) {
        return decode(str);
    }

    /**
     * The Base64 text of compressed thumbnail bytes, as the liveness check sends it.
     */
    public static String decodeBase64Thumbnail(byte[] thumb) {
        return encode(thumb);
    }
}
