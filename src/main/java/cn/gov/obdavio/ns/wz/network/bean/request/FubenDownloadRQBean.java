/*
 * Download request that adds client credentials in the constructor and lets callers set a login
 * token and an auth code.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

public class FubenDownloadRQBean extends BaseRQBean {
    public FubenDownloadRQBean() {
        setClient_id();
        setClient_secret();
    }

    public void setLogin_Token(String login_Token) {
        putParams("login_token", login_Token);
    }

    /**
     * Overrides only to widen access from protected to public; the key written is unchanged.
     */
    @Override
    public void setAuth_Code(String auth_Code) {
        putParams("auth_code", auth_Code);
    }
}
