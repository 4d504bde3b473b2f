/*
 * Token refresh request holding a login token and an API version. Both are given to the
 * constructor and can be changed through setters.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

public class RefreshTokenBean {

    private String login_token;
    private String apiVersion;


    /**
     * The parameter order is (login_token, apiVersion), so the token comes first.
     */
    public RefreshTokenBean(String login_token, String apiVersion){
        this.apiVersion = apiVersion;
        this.login_token = login_token;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
