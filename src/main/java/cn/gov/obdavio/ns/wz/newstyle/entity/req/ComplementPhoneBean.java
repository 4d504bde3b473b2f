/*
 * Extends BaseParamBean with five strings: document type and number, a phone number, a
 * verification code and the login token. All are plain get/set fields with no defaults or checks,
 * so each is null until set, and callers must fill every one they need before sending.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class ComplementPhoneBean extends BaseParamBean {

    /**
     * 证件类型
     */
    private String id_type;
    /**
     * 证件号码
     */
    private String id_num;
    /**
     * 电话号码
     */
    private String phone_num;

    /**
     * 验证码
     */
    private String identify_code;
    /**
     * 用户令牌
     */
    private String login_token;

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getIdentify_code() {
        return identify_code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
