/*
 * Extends TransferStats with a start time, a page count and a finished flag, each a plain field
 * with a setter and a getter and no checks.
 */
package app.lanlavo.model;

/**
 * 带开始时间的传输统计。
 */
public class TimedTransferStats extends TransferStats {
    private boolean finished;
    private int pageCount;
    private long startTime;

    public void setFinished(boolean isFinished) {
        this.finished = isFinished;
    }

    public void setPageCount(int pages) {
        this.pageCount = pages;
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isFinished() {
        return finished;
    }
}
