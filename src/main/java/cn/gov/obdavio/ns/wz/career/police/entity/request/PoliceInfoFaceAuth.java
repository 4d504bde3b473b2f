/*
 * Holds a login token and a base64 portrait for a face check, on top of the inherited location
 * fields; both strings are null until set.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class PoliceInfoFaceAuth extends BasePoliceBean {
    private String login_token;
    private String portrait_base64;

    public String getLogin_token() {
        return login_token;
    }

    public String getPortrait_base64() {
        return portrait_base64;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPortrait_base64(String portrait_base64) {
        this.portrait_base64 = portrait_base64;
    }
}
