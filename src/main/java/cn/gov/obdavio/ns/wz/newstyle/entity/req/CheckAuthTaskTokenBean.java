/*
 * Wraps one cert_token string, given at construction and replaceable through its setter; no check
 * is made for null or empty values.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class CheckAuthTaskTokenBean {
    /**
     * 授权任务Token，用户与平台之间身份真实性标识
     */
    private String cert_token;

    public CheckAuthTaskTokenBean(String cert_token) {
        this.cert_token = cert_token;
    }

    public String getCert_token() {
        return cert_token;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }
}
