/*
 * Paces a cached print transfer for a BlePrinterClient. It hands pending packets to the client in
 * batches sized by the device's maximum cache, run on the client's executor, or one at a time when
 * that size is zero. It updates the client's sending and timing state and forwards start,
 * progress, finish and failure to the SendCallback.
 */
package app.lanlavo.ble;

import app.lanlavo.client.LanlavoDeviceClient;
import app.lanlavo.model.TransferStats;

import app.util.Logger;

import sdk.util.CodecUtils;

public class CachedPrintCallback implements LanlavoDeviceClient.PrintCallback {
    public final BlePrinterClient printer;
    /**
     * Caller-supplied array whose element 0 receives the packet total, so the creator can see the
     * count; it must have at least one element.
     */
    public final int[] totals;
    public final BlePrinterClient.SendCallback listener;
    /**
     * Its byte count feeds the rate report, and its status picks the closing command in onDone.
     */
    public final TransferStats stats;

    public CachedPrintCallback(BlePrinterClient client, int[] totalOut, BlePrinterClient.SendCallback callback, TransferStats transferStats) {
        printer = client;
        totals = totalOut;
        listener = callback;
        stats = transferStats;
    }

    @Override
    public void onChunkSent(int orderId) {
        Logger.d("Lanlavo order: " + orderId);
        String sizeMsg = "Lanlavo size: " + BlePrinterClient.getPendingData(printer).size();

        // With no device info nothing is sent or reported here; with no pending data a status
        // query goes out instead.
        if (BlePrinterClient.getPendingData(printer).size() > 0) {
            if (BlePrinterClient.getDeviceInfoOf(printer) != null) {
                final int maxCache = BlePrinterClient.getDeviceInfoOf(printer).getDevMaxCache();
                // A non-zero cache size sends that many packets per chunk off the calling thread;
                // for example, 4 gives four onPacketReceived calls before progress is reported
                // from the executor thread. Zero falls through to one packet sent inline.
                if (maxCache != 0) {
                    BlePrinterClient.getExecutor(printer).submit(() -> flushAndNotify(maxCache, listener, orderId));
                    return;
                }
                BlePrinterClient.onPacketReceived(printer, BlePrinterClient.getPendingPacket(printer));
                BlePrinterClient.setSending(printer, true);
                if (listener != null) {
                    listener.onSendProgress(orderId);
                }
            }
            return;
        }
        BlePrinterClient.sendStatusQuery(printer);
    }

    @Override
    public void onTotalKnown() {
        // The pending data size at this moment becomes the total, recorded before any packet is
        // sent.
        totals[0] = BlePrinterClient.getPendingData(printer).size();
        Logger.d("Lanlavo total: " + totals[0]);

        if (BlePrinterClient.getDeviceInfoOf(printer) != null) {
            final int maxCache = BlePrinterClient.getDeviceInfoOf(printer).getDevMaxCache();
            if (maxCache != 0) {
                BlePrinterClient.getExecutor(printer).submit(() -> drainQueue(maxCache));
                // Sending and onSendStart run right after the submit, so they may come before the
                // first batched packet.
                BlePrinterClient.setSending(printer, true);
                if (listener != null) {
                    listener.onSendStart(totals[0]);
                }
                return;
            }
            BlePrinterClient.onPacketReceived(printer, BlePrinterClient.getPendingPacket(printer));
            BlePrinterClient.setSending(printer, true);
            if (listener != null) {
                listener.onSendStart(totals[0]);
            }
        }
    }

    @Override
    public void onDone() {
        String endMsg;
        BlePrinterClient.setLastCommandTime(printer, System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        sb.append("--- 下载结束 ");
        sb.append(CodecUtils.formatDate(BlePrinterClient.getLastCommandTime(printer), "yyyyMMdd HH:mm:ss.SSS"));
        BlePrinterClient.logTag();
        // Elapsed seconds since the last send: 2500 ms gives 2.5 s, and 10000 bytes then reports
        // 4000 byte/s. Equal times give a zero divisor and an infinite or NaN rate in float
        // arithmetic.
        float duration = ((float) (BlePrinterClient.getLastCommandTime(printer) - BlePrinterClient.getLastSendTime(printer))) / 1000.0f;
        long size = stats.getBytes();

        StringBuilder result = new StringBuilder();
        result.append("--- 下载完成\n大小：");
        result.append(size);
        result.append("byte，\n");
        result.append("时间：");
        result.append(duration);
        result.append("s，\n");
        result.append("速率：");
        result.append(stats.getBytes() / duration);
        result.append("byte/s");
        endMsg = result.toString();
        BlePrinterClient.logTag();
        // Status 1 sends the continue command, 2 sends the finish command, and any other value
        // sends neither; sending is then cleared before onSendFinished.
        int i2 = stats.getStatus();
        if (i2 != 1) {
            if (i2 == 2) {
                BlePrinterClient.sendFinishCommand(printer);
            }
        } else {
            BlePrinterClient.sendContinueCommand(printer);
        }
        BlePrinterClient.setSending(printer, false);
        BlePrinterClient.SendCallback callback = listener;
        if (callback != null) {
            callback.onSendFinished(endMsg);
        }
    }

    @Override
    public void onFinished() {
        // The disconnecting flag is true only while onSendFailed runs.
        BlePrinterClient.setDisconnecting(printer, true);
        BlePrinterClient.setSending(printer, false);
        if (listener != null) {
            listener.onSendFailed();
        }
        BlePrinterClient.setDisconnecting(printer, false);
    }

    // -------------------------- Private Methods --------------------------

    private void flushAndNotify(int maxCache, BlePrinterClient.SendCallback listener, int orderId) {
        for (int i = 0; i < maxCache; i++) {
            BlePrinterClient.onPacketReceived(printer, BlePrinterClient.getPendingPacket(printer));
        }
        BlePrinterClient.setSending(printer, true);
        if (listener != null) {
            listener.onSendProgress(orderId);
        }
    }

    private void drainQueue(int maxCache) {
        for (int i = 0; i < maxCache; i++) {
            BlePrinterClient.onPacketReceived(printer, BlePrinterClient.getPendingPacket(printer));
        }
    }

}
