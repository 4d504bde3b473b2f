/*
 * Packet callback that passes each encoded byte chunk, together with a print event listener, to
 * the device client's sendWithListener, so progress reaches that listener.
 */
package app.lanlavo.client;

import packet.PacketCallbacks;

/**
 * 发送数据的回调。
 * 连同打印事件监听器一起交给设备客户端发送。
 */
public class NoteSendCallback extends PacketCallbacks.ByteCallback {
    public final LanlavoDeviceClient.PrintEventListener listener;
    public final LanlavoDeviceClient printer;

    public NoteSendCallback(LanlavoDeviceClient client, LanlavoDeviceClient.PrintEventListener callback) {
        printer = client;
        listener = callback;
    }

    @Override
    public void onBytes(byte[] data) {
        LanlavoDeviceClient.sendWithListener(printer, data, listener);
    }
}
