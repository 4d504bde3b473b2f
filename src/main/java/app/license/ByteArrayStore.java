/*
 * Holds a single byte array in a static field shared by the whole process. setCache stores a copy,
 * so later writes to the caller's array do not reach the cache. getCache returns the held array
 * itself.
 */
package app.license;

import java.util.Arrays;

public final class ByteArrayStore {
    private static byte[] cachedBytes;

    private ByteArrayStore(){}

    public static void clearCache() {
        if (cachedBytes != null) {
            cachedBytes = null;
        }
    }

    public static byte[] getCache() {
        return cachedBytes;
    }

    public static void setCache(byte[] bytes) {
        // A null argument throws NullPointerException when bytes.length is read.
        ByteArrayStore.cachedBytes = Arrays.copyOf(bytes, bytes.length);
    }
}
