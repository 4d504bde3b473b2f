/*
 * Request built on BaseParamBean that carries only a login token, which is set through
 * setLogin_token.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class VerifyPeriodBean extends BaseParamBean {

    private String login_token;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
