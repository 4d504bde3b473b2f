/*
 * Wraps one login token for the frozen-status query; the constructor sets it and the setter can
 * replace it later.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

/**
 * Request of querygawzfrozenstatus.
 */
public class CheckGawzStatusBean {
    private String login_token;

    public CheckGawzStatusBean(String login_token) {
        this.login_token = login_token;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
