/*
 * Wraps one login token for the portrait query; the constructor sets it and the setter can replace
 * it afterwards.
 */
package cn.gov.obdavio.ns.wz.torvetor.entity;

/**
 * Request of getportrait.
 */
public class PortraitRequestEntity {
    private String login_token;

    public PortraitRequestEntity(String login_token) {
        this.login_token = login_token;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
