/*
 * Static helpers that slice, join and convert byte arrays, with numbers packed least significant
 * byte first. readBytes and readBytesAt share one static cursor, readOffset. readBytesAt reads at
 * a given offset and moves the cursor past what it read, and readBytes then continues from there,
 * so later fields can be read in sequence. Hex text conversion is handed to ByteConverter.
 */
package app.util;

/**
 * 字节数组操作帮助类
 */

public class ByteUtils {

    /**
     * Position of the next readBytes call. It belongs to no particular buffer and keeps its value
     * across calls on different arrays.
     */
    private static int readOffset = 0;

    private static boolean hasEnough(byte[] buf, int offset, int length) {
        return buf.length >= length + offset;
    }


    /**
     * A non-positive length returns an empty array and leaves the cursor alone. When fewer than
     * length bytes remain, the result is also empty, but the cursor still advances. For example, a
     * 10-byte buf with the cursor at 8 and length 4 gives an empty array and leaves the cursor at
     * 12.
     */
    public static byte[] readBytes(byte[] buf, int length) {
        if (length <= 0) {
            return new byte[0];
        }
        if (!hasEnough(buf, readOffset, length)) {
            readOffset = readOffset + length;
            return new byte[0];
        }
        byte[] ret = subBytes(buf, readOffset, length);
        readOffset = readOffset + length;
        return ret;
    }

    public static byte[] readBytesAt(byte[] buf, int offset, int length) {
        if (length <= 0) {
            return new byte[0];
        }
        if (!hasEnough(buf, offset, length)) {
            // The cursor moves to offset + length whether or not the read succeeded; for example,
            // offset 2 and length 3 leave readOffset at 5.
            readOffset = offset + length;
            return new byte[0];
        }
        byte[] ret = subBytes(buf, offset, length);
        readOffset = offset + length;
        return ret;
    }

    /**
     * 以低字节序读取一个整型(4字节)
     *
     * @param buf 字节数组
     * @return 整型
     */
    public static int readIntLE(byte[] buf) {
        // Each byte is masked after shifting so that the sign of a negative byte cannot spill into
        // higher bits. For example, {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
        return (buf[0] & 0xff) | ((buf[1] << 8) & 0xff00) | ((buf[2] << 16) & 0xff0000) | ((buf[3] << 24) & 0xff000000);
    }

    public static int readInt(byte[] buf) {
        if (buf.length > 4) {
            return 0;
        }

        // Shorter input is zero-padded at the high end, so {0x2C, 0x01} reads as 0x012C = 300.
        byte[] newbuf = copyOf(buf, 4);
        return readIntLE(newbuf);
    }

    public static byte[] appendByte(byte[] buf, byte append) {
        byte[] newbuf = new byte[buf.length + 1];
        for (int i = 0; i < buf.length; i++) {
            newbuf[i] = buf[i];
        }
        newbuf[buf.length] = append;
        return newbuf;
    }

    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        for (int i = begin; i < begin + count; i++) {
            bs[i - begin] = src[i];
        }
        return bs;
    }

    public static byte[] intToBytes(int num) {
        return intToBytesWithLength(num, 4);
    }

    public static byte[] intToBytesWithLength(int num,int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++){
            int offset = i * 8;
            // Byte i holds bits 8i to 8i+7 of num, so intToBytes(258) gives {0x02, 0x01, 0x00,
            // 0x00}.
            b[i] = (byte) ((num >> offset) & 0xff);
        }
        return b;
    }


    public static byte[] longToBytes(long num){
        return longToBytesWithLength(num, 8);
    }

    public static byte[] longToBytesWithLength(long num, int length) {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = (byte) ((num >> 8 * i) & 0xff);
        }
        return b;
    }



    public static byte[] shortToBytes(short num){
        return shortToBytesWithLength(num, 2);
    }

    public static byte[] shortToBytesWithLength(short num, int length){
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 8;
            bytes[i] = (byte)((num >> offset) & 0xff);
        }
        return bytes;
    }

    /**
     * length must be at least source.length; positions past the source stay 0.
     */
    public static byte[] copyOf(byte[] source, int length) {
        byte[] dest = new byte[length];
        for (int i = 0; i < source.length; i++){
            dest[i] = source[i];
        }
        return dest;
    }

    public static byte[] concat(byte[] src, byte[] dst) {
        int length = src.length + dst.length;
        byte[] data = new byte[length];
        for (int i = 0; i < src.length; i++) {
            data[i] = src[i];
        }
        for (int i = src.length; i < length; i++) {
            data[i] = dst[i - src.length];
        }
        return data;
    }

    /**
     * src followed by length bytes of dst starting at offset.
     */
    public static byte[] concat(byte[] src, byte[] dst, int offset, int length) {
        byte[] data = new byte[src.length + length];
        System.arraycopy(src, 0, data, 0, src.length);
        System.arraycopy(dst, offset, data, src.length, length);
        return data;
    }

    /**
     * Unsigned 2-byte value, low byte first, the order shortToBytes writes. Like readInt, more
     * than 2 bytes give 0 and fewer are zero-padded at the high end.
     */
    public static int readShort(byte[] buf) {
        if (buf.length > 2) {
            return 0;
        }
        byte[] newbuf = copyOf(buf, 2);
        return (newbuf[0] & 0xff) | ((newbuf[1] << 8) & 0xff00);
    }

    /**
     * The bytes as hex text, two digits each.
     */
    public static String bytesToString(byte[] buf) {
        return ByteConverter.bytesToHex(buf);
    }

    /**
     * Hex text back to bytes.
     */
    public static byte[] stringToBytes(String hex) {
        return ByteConverter.hexToBytes(hex);
    }

    /**
     * length as a 2-byte little-endian prefix (as shortToBytes writes it), then data.
     */
    public static byte[] packWithLength(int length, byte[] data) {
        return concat(shortToBytes((short) length), data);
    }

    /**
     * Binary fields sent as text: hex, as bytesToString.
     */
    public static class Encoder {
        public static String encode(byte[] data) {
            return bytesToString(data);
        }
    }

    public static byte[] writeBytesAt(byte[] dist, byte[] src, int offset) {
        if (dist == null || src == null || src.length>dist.length) return null;
        if (src.length+offset>dist.length) return null;
        byte[] data = new byte[dist.length];
        // src is copied into dist itself, and the same dist array is returned, so the caller's
        // array changes.
        System.arraycopy(src, 0, dist, offset, src.length);
        return dist;

    }

    /**
     * @param decimalStrList 十进制字符串集合
     */
    public static byte[] fromDecimalStrings(String[] decimalStrList){
        byte[] result = new byte[decimalStrList.length];
        for (int i = 0;i<decimalStrList.length;i++){
            String decimalStr = decimalStrList[i].replaceAll(" ", "");
            // Only the low byte of each parsed value is kept, so "255" becomes (byte) -1 and "256"
            // becomes 0. A non-numeric entry throws NumberFormatException.
            byte[] bytes = intToBytesWithLength(Integer.parseInt(decimalStr), 1);
            result[i] = bytes[0];
        }
        return result;
    }
}
