/*
 * Feeds queued print packets to a LanlavoDeviceClient one at a time: the first when the total is
 * known, then one more after each sent chunk. It relays each step to the PrintEventListener. Once
 * the queue is empty it closes the transfer with device commands chosen by the TransferStats
 * status.
 */
package app.lanlavo.client;

import app.lanlavo.model.TransferStats;
import app.printer.protocol.PrinterCodec;

import app.util.Logger;

/**
 * 打印数据的发送回调。
 * 将打印进度通知给上层监听器。
 */
public class DirectPrintCallback implements LanlavoDeviceClient.PrintCallback {
    public final LanlavoDeviceClient printer;
    public final int[] totals;
    public final LanlavoDeviceClient.PrintEventListener listener;
    public final TransferStats stats;

    public DirectPrintCallback(LanlavoDeviceClient client, int[] totalOut, LanlavoDeviceClient.PrintEventListener callback, TransferStats transferStats) {
        printer = client;
        totals = totalOut;
        listener = callback;
        stats = transferStats;
    }

    @Override
    public void onChunkSent(int orderId) {
        Logger.d("Lanlavo order: " + orderId);
        String sizeMsg = "Lanlavo size: " + LanlavoDeviceClient.getQueuedData(printer).size();
        // While data remains, the listener hears about the chunk before the next packet goes out.
        if (LanlavoDeviceClient.getQueuedData(printer).size() > 0) {
            LanlavoDeviceClient.PrintEventListener printEventListener = listener;
            if (printEventListener != null) {
                printEventListener.onChunkSent(orderId);
            }
            LanlavoDeviceClient.onPacketReceived(printer, LanlavoDeviceClient.getPendingPacket(printer));
            return;
        }

        // The reset goes first; then status 1 adds noPayloadCommand, 2 adds plainCommand, and any
        // other value adds nothing, before onDone reaches the listener.
        byte[] commandReset = PrinterCodec.resetTransfer();
        printer.sendBytes(commandReset);

        int i2 = stats.getStatus();
        if (i2 != 1) {
            if (i2 == 2) {
                printer.sendBytes(PrinterCodec.plainCommand());
            }
        } else {
            printer.sendBytes(PrinterCodec.noPayloadCommand());
        }

        LanlavoDeviceClient.PrintEventListener printEventListener2 = listener;
        if (printEventListener2 != null) {
            printEventListener2.onDone();
        }
    }

    /**
     * Both end callbacks only relay to the listener and do nothing when it is null.
     */
    @Override
    public void onFinished() {
        LanlavoDeviceClient.PrintEventListener printEventListener = listener;
        if (printEventListener != null) {
            printEventListener.onFinished();
        }
    }

    @Override
    public void onDone() {
        LanlavoDeviceClient.PrintEventListener printEventListener = listener;
        if (printEventListener != null) {
            printEventListener.onDone();
        }
    }

    @Override
    public void onTotalKnown() {
        // The queue size at this moment is the total, stored in element 0 of the shared array; the
        // first packet is sent before the listener learns the total.
        totals[0] = LanlavoDeviceClient.getQueuedData(printer).size();
        Logger.d("Lanlavo total: " + totals[0]);
        LanlavoDeviceClient.onPacketReceived(printer, LanlavoDeviceClient.getPendingPacket(printer));

        LanlavoDeviceClient.PrintEventListener printEventListener = listener;
        if (printEventListener != null) {
            printEventListener.onTotalKnown(totals[0]);
        }
    }
}
