package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Whether the terminal's indicate and notify subscriptions are in place.
 */
public class IndicateResult {
    private final boolean success;

    public IndicateResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
