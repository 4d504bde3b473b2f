package app.lanlavo.util;

import java.util.zip.CRC32;

/**
 * CRC-32 (IEEE 802.3, as java.util.zip) of printer frames.
 */
public class Crc32Util {

    private Crc32Util() {
    }

    /**
     * CRC-32 of the first length bytes.
     */
    public static long compute(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }
}
