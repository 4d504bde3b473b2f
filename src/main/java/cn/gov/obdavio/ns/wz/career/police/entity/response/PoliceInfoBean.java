/*
 * Adds a login token to the fields inherited from BasePoliceBean, read and written through one
 * getter and setter pair.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import cn.gov.obdavio.ns.wz.career.police.entity.request.BasePoliceBean;

public class PoliceInfoBean extends BasePoliceBean {
    private String login_token;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
