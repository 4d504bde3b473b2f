package cn.gov.obdavio.ns.wz.newstyle.entity.event;

/**
 * Posted when the home page mode changes; the mode is the value stored under "page_mode".
 */
public class PageModeEvent {
    private int mode;

    public PageModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
