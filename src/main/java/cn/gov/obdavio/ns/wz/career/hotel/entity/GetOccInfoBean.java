/*
 * Request parameters for fetching occupant data. It adds a login token, the scanned QR content and
 * its version to whatever BaseParamBean carries, all as plain strings with no validation.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

/**
 * <b>功能说明: 获取入住人信息请求实体</b>
 */
public class GetOccInfoBean extends BaseParamBean {

    /**
     * 酒店用户登录令牌
     */
    private String login_token;
    /**
     * 证件二维码信息
     */
    private String qrcode_content;
    /**
     * 二维码版本号
     */
    private String version;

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

    /**
     * The version is kept as a string, so any format passes through unchanged.
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
