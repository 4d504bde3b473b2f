/*
 * Packet callback for tomato note data: each byte chunk is logged as an event and sent with the
 * note listener attached.
 */
package app.lanlavo.client;

import packet.PacketCallbacks;

import app.util.Logger;

/**
 * 番茄钟 note 数据的发送回调。
 */
public class TomatoNoteCallback extends PacketCallbacks.ByteCallback {
    public final LanlavoDeviceClient printer;
    public final LanlavoDeviceClient.PrintEventListener noteListener;

    public TomatoNoteCallback(LanlavoDeviceClient client, LanlavoDeviceClient.PrintEventListener callback) {
        printer = client;
        noteListener = callback;
    }

    @Override
    public void onBytes(byte[] data) {
        Logger.logEvent("sendTomatoNote");
        // Uses the raw send path, unlike NoteSendCallback, which goes through sendWithListener.
        LanlavoDeviceClient.sendRawWithListener(printer, data, noteListener);
    }
}
