/*
 * SMS-code login request built on BaseParamBean. It holds a phone number, the received code and a
 * preset login mode.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class LoginBySmsBean extends BaseParamBean {

    /**
     * Defaults to "phonesmscode"; setLogin_mode can overwrite it, and no value is checked here.
     */
    private String login_mode = "phonesmscode";

    private String phone_num;

    private String identify_code;

    public String getIdentify_code() {
        return identify_code;
    }

    public String getLogin_mode() {
        return login_mode;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    public void setLogin_mode(String login_mode) {
        this.login_mode = login_mode;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }
}
