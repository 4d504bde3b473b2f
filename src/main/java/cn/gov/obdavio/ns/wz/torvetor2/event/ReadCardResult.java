package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Outcome of the terminal reading the ID card: read, failed, or no answer in time.
 */
public class ReadCardResult {
    private final boolean success;
    private final boolean timeout;

    public ReadCardResult(boolean success, boolean timeout) {
        this.success = success;
        this.timeout = timeout;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTimeout() {
        return timeout;
    }
}
