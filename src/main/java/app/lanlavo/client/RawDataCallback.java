/*
 * Packet callback that writes each block of raw bytes straight to the device client, with no
 * listener and no progress reporting.
 */
package app.lanlavo.client;

import packet.PacketCallbacks;

/**
 * 发送原始字节数据的回调。
 * 将数据直接发送给设备。
 */
public class RawDataCallback extends PacketCallbacks.RawCallback {
    public final LanlavoDeviceClient printer;

    public RawDataCallback(LanlavoDeviceClient client) {
        printer = client;
    }

    @Override
    public void onBytes(byte[] data) {
        printer.sendBytes(data);
    }
}
