/*
 * Carries a login token and the scanned QR code content as two settable strings; unlike most
 * request entities here it does not extend BasePoliceBean, so it has no location fields.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

public class AuthorityApplyRequestEntity {
    private String login_token;//Token,必需参数,后台分配并缓存,作为用户身份认证
    private String qrcode_content;//二维码原文,扫描二维码获取,后端需要base64编码,必需参数	base64加密串

    public String getLogin_token() {
        return login_token;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }
}
