/*
 * Holds the shared receive state for the protocol classes: the current mode, the bytes buffered so
 * far and the target length. processWithLength sets the target and buffers, and processBytes fires
 * the listener once enough bytes have arrived.
 */
package app.printer.protocol;

import sdk.util.CodecUtils;

// Accumulates received bytes until the expected length is reached, then calls the onResult callback
public class ReceiveState {
    /**
     * Only the most recent listener is kept.
     */
    private static ResultListener mListener;
    private static int tmpLength;
    private static int mode;
    private static byte[] tmpBytes;

    public interface ResultListener {
        void onResult(byte[] bytes);
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static byte[] getTmpBytes() {
        return tmpBytes;
    }

    public static void clearTmpBytes() {
        tmpBytes = null;
    }

    public static void setListener(ResultListener listener) {
        mListener = listener;
    }

    public static void processBytes(byte[] dataBytes) {
        tmpBytes = CodecUtils.concatBytes(tmpBytes, dataBytes);
        // With tmpLength still 0, any input reaches the target at once.
        if (tmpBytes.length >= tmpLength) {
            if (null != mListener) {
                mListener.onResult(tmpBytes);
            }
            // Cleared even when no listener is set, so those bytes are dropped.
            tmpBytes = null;
        }
    }

    public static void processWithLength(byte[] dataBytes, int length) {
        tmpLength = length;
        processBytes(dataBytes);
    }

    public static void resetMode() {
        mode = 0;
    }
}
