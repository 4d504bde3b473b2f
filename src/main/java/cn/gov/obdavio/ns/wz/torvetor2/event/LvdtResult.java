/*
 * Carries the terminal's face-check outcome: the success and timeout flags are fixed when the
 * object is built, while the phone number and password hash stay null until a setter fills them.
 */
package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * Outcome of the terminal's face check, with the phone number and password hash it returns.
 */
public class LvdtResult {
    private final boolean success;
    private final boolean timeout;
    private String phoneNum;
    private String hashPswd;

    /**
     * Takes no phone number or hash, so a caller sets them after building.
     */
    public LvdtResult(boolean success, boolean timeout) {
        this.success = success;
        this.timeout = timeout;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getHashPswd() {
        return hashPswd;
    }

    public void setHashPswd(String hashPswd) {
        this.hashPswd = hashPswd;
    }
}
