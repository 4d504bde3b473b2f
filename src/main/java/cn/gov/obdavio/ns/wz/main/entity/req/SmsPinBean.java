/*
 * SMS verification request built on BaseParamBean. It carries a login token, a phone number, a
 * verification code and a purpose string, each filled through setters.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class SmsPinBean extends BaseParamBean {

    private String login_token;

    private String phone_num;

    private String phone_verify_code;

    private String purpose;

    public String getLogin_token() {
        return login_token;
    }

    /**
     * getMobile_num and setMobile_num read and write the field named phone_num; no field called
     * mobile_num exists in this class.
     */
    public String getMobile_num() {
        return phone_num;
    }

    public String getPhone_verify_code() {
        return phone_verify_code;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile_num(String mobile_num) {
        this.phone_num = mobile_num;
    }

    public void setPhone_verify_code(String phone_verify_code) {
        this.phone_verify_code = phone_verify_code;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
