/*
 * Face-login request built on BaseParamBean. It holds an identity number, a base64 face photo and
 * a certification mode, which the caller fills in through setters.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class LoginByFaceBean extends BaseParamBean {
    //身份证号
    private String id_num;
    //脸部照片
    private String portrait_base64;
    //认证模式方式
    private int cert_mode = 66;

    /**
     * cert_mode starts at 66 on every new instance and keeps that value unless setCert_mode
     * replaces it.
     */
    public int getCert_mode() {
        return cert_mode;
    }

    public String getId_num() {
        return id_num;
    }

    public String getPortrait_base64() {
        return portrait_base64;
    }

    public void setCert_mode(int cert_mode) {
        this.cert_mode = cert_mode;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setPortrait_base64(String portrait_base64) {
        this.portrait_base64 = portrait_base64;
    }
}
