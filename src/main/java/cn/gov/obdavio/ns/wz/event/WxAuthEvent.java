package cn.gov.obdavio.ns.wz.event;

/**
 * Result of a WeChat authorisation: the union id and the token.
 */
public class WxAuthEvent {
    private final String unionId;
    private final String token;

    public WxAuthEvent(String unionId, String token) {
        this.unionId = unionId;
        this.token = token;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getToken() {
        return token;
    }
}
