/*
 * Sends a packet's raw bytes through the device client, then tells the print status listener that
 * the data has been sent.
 */
package app.lanlavo.client;

import android.os.Handler;

import com.lanlavo.sdk.client.callback.printer.OnDevPrintStatusListener;

import packet.PacketCallbacks;

/**
 * 发送原始数据的回调。
 * 发送后通知监听器数据已发送完成。
 */
public class DataSentNotifier extends PacketCallbacks.RawCallback {
    public final LanlavoDeviceClient printer;
    public final OnDevPrintStatusListener listener;

    public DataSentNotifier(LanlavoDeviceClient client, OnDevPrintStatusListener callback) {
        printer = client;
        listener = callback;
    }

    private static void notifySendFinished(OnDevPrintStatusListener l) {
        if (l != null) {
            l.onDevDataSendFinish();
        }
    }

    @Override
    public void onBytes(byte[] data) {
        printer.sendBytes(data);
        Handler handler = LanlavoDeviceClient.getHandler(printer);
        // Posting to the client's handler runs the notice on that handler's thread after sendBytes
        // returns; a null listener gets nothing.
        handler.post(() -> notifySendFinished(listener));
    }
}
