/*
 * Request parameters that hold only a login token on top of whatever BaseParamBean supplies, set
 * and read without checks.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class WaiterInfoBean extends BaseParamBean {
    private String login_token;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
