/*
 * Request body for the personal examine QR code: a BasePoliceBean carrying the caller's login
 * token, set at construction and replaceable through its setter.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

/**
 * Request of the personal examine QR code.
 */
public class GetPoliceQrCodeRequestEntity extends BasePoliceBean {
    private String login_token;

    public GetPoliceQrCodeRequestEntity(String login_token) {
        this.login_token = login_token;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
