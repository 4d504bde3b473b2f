/*
 * Holds the values sent when sharing a serial number: a login token, an expiry in seconds, a share
 * auth mode string and a maximum count, with plain accessors and two constructors.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

public class ShareSerialNumReq {
    private String loginToken;
    private long expireSeconds;
    private String shareAuthMode;
    private int maxAuthNum;

    /**
     * The int seconds argument is widened to the long expireSeconds field, so any int value is
     * kept exactly.
     */
    public ShareSerialNumReq(String loginToken, int seconds, String shareAuthMode, int maxAuthNum) {
        this.loginToken = loginToken;
        this.expireSeconds = seconds;
        this.shareAuthMode = shareAuthMode;
        this.maxAuthNum = maxAuthNum;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public int getMaxAuthNum() {
        return maxAuthNum;
    }

    public String getShareAuthMode() {
        return shareAuthMode;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMaxAuthNum(int maxAuthNum) {
        this.maxAuthNum = maxAuthNum;
    }

    public void setShareAuthMode(String shareAuthMode) {
        this.shareAuthMode = shareAuthMode;
    }

    /**
     * This constructor never sets maxAuthNum, so the field keeps Java's default of 0 unless
     * setMaxAuthNum is called afterwards.
     */
    public ShareSerialNumReq(String loginToken, long expireSeconds, String shareAuthMode) {
        this.loginToken = loginToken;
        this.expireSeconds = expireSeconds;
        this.shareAuthMode = shareAuthMode;
    }
}
