package app.printer.sdk.util;

import app.lanlavo.client.LanlavoDeviceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting data for the printer link and finding frame boundaries in received bytes.
 */
public class FrameUtils {

    private FrameUtils() {
    }

    /**
     * Pieces of at most size bytes, in order.
     */
    public static List<byte[]> splitChunks(byte[] data, int size) {
        List<byte[]> chunks = new ArrayList<>();
        if (data == null || size <= 0) {
            return chunks;
        }
        for (int off = 0; off < data.length; off += size) {
            int len = Math.min(size, data.length - off);
            byte[] chunk = new byte[len];
            System.arraycopy(data, off, chunk, 0, len);
            chunks.add(chunk);
        }
        return chunks;
    }

    /**
     * Frames of exactly size bytes, the last one padded with fill; null when there is no data or
     * size is not positive.
     */
    public static List<byte[]> splitFrames(byte[] data, byte fill, int size) {
        if (data == null || data.length == 0 || size <= 0) {
            return null;
        }
        List<byte[]> frames = new ArrayList<>();
        for (int off = 0; off < data.length; off += size) {
            byte[] frame = new byte[size];
            int len = Math.min(size, data.length - off);
            System.arraycopy(data, off, frame, 0, len);
            for (int i = len; i < size; i++) {
                frame[i] = fill;
            }
            frames.add(frame);
        }
        return frames;
    }

    /**
     * Length of the frame that starts data, from its header (little-endian length fields):
     * 0x02: length at bytes 3-4, frame = length + 10;
     * 0x07: length at bytes 4-5, frame = length + 11;
     * 0xA5: length at bytes 2-3, frame = length + 9 (A5 01 len data crc32 5A).
     * Any other first byte: the whole array. -1 while the header is incomplete.
     */
    public static int frameLength(byte[] data) {
        if (data == null || data.length == 0) {
            return -1;
        }
        switch (data[0]) {
            case 0x02:
                return data.length < 5 ? -1 : le16(data, 3) + 10;
            case 0x07:
                return data.length < 6 ? -1 : le16(data, 4) + 11;
            case (byte) 0xA5:
                return data.length < 4 ? -1 : le16(data, 2) + 9;
            default:
                return data.length;
        }
    }

    /**
     * Code of a device type: its first letter ('D' 68 for the wide models), 0 for no type.
     */
    public static int getDeviceCode(String devType) {
        return devType == null || devType.isEmpty() ? 0 : devType.charAt(0);
    }

    /**
     * Print head width in mm: 104 for code 68, 72 for 83 and 84, 48 otherwise.
     */
    public static float getHeadWidthMm(int code) {
        switch (code) {
            case 68:
                return 104.0f;
            case 83:
            case 84:
                return 72.0f;
            default:
                return 48.0f;
        }
    }

    /**
     * Print head width in dots, at 8 dots per mm.
     */
    public static int getHeadWidthPixel(int code) {
        return (int) (getHeadWidthMm(code) * 8);
    }

    /**
     * Paper fed past the head after a print, in mm.
     */
    public static float getExtraLength(int code) {
        return 11.0f;
    }

    /**
     * Printed length in mm of one page at copies 1 and height multiplier 1.
     */
    public static float getPaperLengthBase(int code) {
        switch (code) {
            case 68:
                return 105.0f;
            case 83:
            case 84:
                return 72.0f;
            default:
                return 48.0f;
        }
    }

    /**
     * Type of the connected printer; empty when none is connected.
     */
    public static String getDefaultDevType() {
        String type = LanlavoDeviceClient.getInstance().getCurrentDevType();
        return type == null ? "" : type;
    }

    private static int le16(byte[] data, int off) {
        return (data[off] & 0xFF) | (data[off + 1] & 0xFF) << 8;
    }
}
