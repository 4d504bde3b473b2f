package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Outcome of the copy application: 0 granted, 1 refused, 2 the terminal failed to send, -1 no
 * answer in time.
 */
public class ApplyResult {
    private final int state;

    public ApplyResult(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public boolean isSuccess() {
        return state == 0;
    }
}
