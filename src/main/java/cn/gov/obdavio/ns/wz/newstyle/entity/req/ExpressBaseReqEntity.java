/*
 * Generic envelope naming a target service, a login token and a payload.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class ExpressBaseReqEntity {

    /**
     * 请求服务的名称,例如 qs 等
     */
    private String exp_svc_name;
    /**
     * 用户登录令牌
     */
    private String login_token;
    /**
     * 请求数据json格式,对象
     */
    private Object req_data;

    public String getExp_svc_name() {
        return exp_svc_name;
    }

    public String getLogin_token() {
        return login_token;
    }

    public Object getReq_data() {
        return req_data;
    }

    public void setExp_svc_name(String exp_svc_name) {
        this.exp_svc_name = exp_svc_name;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    /**
     * The payload is typed Object, so any value is accepted with no compile-time check, and its
     * shape must match what the named service expects.
     */
    public void setReq_data(Object req_data) {
        this.req_data = req_data;
    }
}
