/*
 * Request parameters made of three strings (an auth code, a login token and an operating token),
 * added to those of BaseParamBean.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class HotelCpdlDataBean extends BaseParamBean {


    private String auth_code;
    /**
     * Unlike AuthHistBean, this class does not take the login token from LoginState; it stays null
     * until setLogin_token is called.
     */
    private String login_token;
    private String operating_token;


    public String getAuth_code() {
        return auth_code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getOperating_token() {
        return operating_token;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setOperating_token(String operating_token) {
        this.operating_token = operating_token;
    }

}
