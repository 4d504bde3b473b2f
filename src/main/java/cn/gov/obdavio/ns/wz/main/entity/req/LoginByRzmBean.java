/*
 * Login request built on BaseParamBean that pairs an identity number with an authorization code
 * and a password hash. A field-initialised login mode comes with each new instance.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class LoginByRzmBean extends BaseParamBean {

    //登录方式
    private String login_mode = "authcode";
    //身份证号
    private String id_num;
    //授权码
    private String auth_code;
    //密码
    private String hash_pswd;

    public String getAuth_code() {
        return auth_code;
    }

    public String getHash_pswd() {
        return hash_pswd;
    }

    public String getId_num() {
        return id_num;
    }

    /**
     * login_mode starts as "authcode" on each new instance, so callers only need setLogin_mode to
     * pick a different mode.
     */
    public String getLogin_mode() {
        return login_mode;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public void setHash_pswd(String hash_pswd) {
        this.hash_pswd = hash_pswd;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setLogin_mode(String login_mode) {
        this.login_mode = login_mode;
    }
}
