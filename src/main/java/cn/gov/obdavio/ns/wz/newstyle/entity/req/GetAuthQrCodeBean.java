/*
 * Extends BaseParamBean with the inputs for requesting a QR code: login token, mode, operation
 * code, position and two preset values. qr_code_version starts as "1.1" and distance_limit as
 * "300", both strings that setters may overwrite, while longitude and latitude stay null until
 * set. Coordinates are held as text, so their precision is whatever string the caller supplies.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class GetAuthQrCodeBean extends BaseParamBean {
    /**
     * 用户登录令牌
     */
    private String login_token;
    /**
     * mode1-扫二维码登录,mode2-扫二维码用户名密码绑定
     */
    private String mode;
    /**
     * 业务操作码（未登录状态，传入0）
     */
    private String op;

    /**
     * 生成二维码数据类型版本号
     */
    private String qr_code_version = "1.1";
    /**
     * 距离限制范围
     */
    private String distance_limit = "300";
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;

    public String getDistance_limit() {
        return distance_limit;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMode() {
        return mode;
    }

    public String getOp() {
        return op;
    }

    public String getQr_code_version() {
        return qr_code_version;
    }

    /**
     * Passing null here replaces the preset, and no fallback to "300" remains afterwards.
     */
    public void setDistance_limit(String distance_limit) {
        this.distance_limit = distance_limit;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public void setQr_code_version(String qr_code_version) {
        this.qr_code_version = qr_code_version;
    }
}
