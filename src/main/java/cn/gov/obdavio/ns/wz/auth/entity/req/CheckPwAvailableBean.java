/*
 * Request parameters that pair an identity number and type with a password given as plaintext, on
 * top of the shared fields of BaseParamBean.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class CheckPwAvailableBean extends BaseParamBean {

    private String id_num;
    private String id_type;
    /**
     * Stored exactly as set; no check or transformation happens in this class.
     */
    private String plaintext_pswd;

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getPlaintext_pswd() {
        return plaintext_pswd;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setPlaintext_pswd(String plaintext_pswd) {
        this.plaintext_pswd = plaintext_pswd;
    }
}
