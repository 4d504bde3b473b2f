/*
 * Bundles a login token and QR code content, both fixed at construction; the class offers no
 * getters or setters.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.request;

/**
 * request_obj
 */
public class NiaInfoRequestEntity {

    private String loginToken;//用户登录Token
    private String qrcodeContent;//核身二维码内容

    public NiaInfoRequestEntity(String loginToken, String qrcodeContent) {
        this.loginToken = loginToken;
        this.qrcodeContent = qrcodeContent;
    }
}
