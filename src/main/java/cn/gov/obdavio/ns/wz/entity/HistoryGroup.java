package cn.gov.obdavio.ns.wz.entity;

/**
 * Section header of the history list: a month and its record count.
 */
public class HistoryGroup {
    private final String month;
    private final int count;

    public HistoryGroup(String month, int count) {
        this.month = month;
        this.count = count;
    }

    public String getMonth() {
        return month;
    }

    public int getCount() {
        return count;
    }
}
