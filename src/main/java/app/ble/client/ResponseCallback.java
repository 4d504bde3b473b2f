package app.ble.client;

/**
 * Receives every reply frame FrameCodec has put together: the status and the data bytes.
 */
public class ResponseCallback {

    public void onResponse(boolean status, byte[] data) {
    }
}
