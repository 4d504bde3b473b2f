/*
 * Carries the scanned QR code content, a login token and a QR code version string, together with
 * the location fields inherited from BasePoliceBean. It does not override the inherited Parcelable
 * methods, so parcelling it carries only latitude, longitude and isLimit, not its three own
 * fields.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import cn.gov.obdavio.ns.wz.career.police.entity.request.BasePoliceBean;

/**
 * 公共参数,该字段也给到后端进行解析的参数
 <p>
 * 警民通字段（交管e通）
 */
public class CitizenInfoBean extends BasePoliceBean {
    private String qrcode_content;//二维码原文,扫描二维码获取,后端需要base64编码,必需参数	base64加密串
    private String login_token;//Token,必需参数,后台分配并缓存,作为用户身份认证
    private String version;//警民互动二维码版本号,用于区分不同的二维码版本,必需参数

    public String getLogin_token() {
        return login_token;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public String getVersion() {
        return version;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
