package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Whether the phone number and auth code reached the terminal.
 */
public class SendPhoneRzmResult {
    private final boolean success;

    public SendPhoneRzmResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
