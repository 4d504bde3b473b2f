package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Whether the portrait's id and signature reached the terminal.
 */
public class SendPicSignResult {
    private final boolean success;

    public SendPicSignResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
