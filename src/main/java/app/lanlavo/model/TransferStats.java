/*
 * Mutable holder for a transfer's byte count and status; the print callbacks read them for rate
 * reporting and to choose the closing command.
 */
package app.lanlavo.model;

/**
 * 简单的传输统计。
 */
public class TransferStats {
    public long bytes;
    public int status;
    public long getBytes() {
        return bytes;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setBytes(long bytes) {
        this.bytes = bytes;
    }
    public int getStatus() {
        return status;
    }
}
