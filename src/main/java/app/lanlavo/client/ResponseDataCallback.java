/*
 * Raw packet callback that forwards each byte array unchanged to the device client's sendBytes and
 * reports nothing back.
 */
package app.lanlavo.client;

import packet.PacketCallbacks;

/**
 * 发送原始字节数据的回调。
 * 将数据直接发送给设备。
 */
public class ResponseDataCallback extends PacketCallbacks.RawCallback {
    public final LanlavoDeviceClient printer;

    public ResponseDataCallback(LanlavoDeviceClient client) {
        printer = client;
    }

    @Override
    public void onBytes(byte[] data) {
        printer.sendBytes(data);
    }
}
