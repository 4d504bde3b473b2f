/*
 * Extends BaseParamBean with an auth type, a cert token, a login token and a version string. The
 * version field has no getter or setter, so every instance carries "2.0.0" and code here cannot
 * change it.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class GetAuthInfoBean extends BaseParamBean {

    /**
     * 授权类型， login: 登录等业务; auth:授权码认证
     */
    private String source_auth_type;
    /**
     * 授权任务Token，用户与平台之间身份真实性标识（CA证书流水）
     */
    private String cert_token;
    /**
     * 用户登录令牌
     */
    private String login_token;
    /**
     * 接口描述文档版本号
     */
    private String version = "2.0.0";

    public String getCert_token() {
        return cert_token;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getSource_auth_type() {
        return source_auth_type;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    /**
     * The auth type is free text; the values listed on the field are not enforced here.
     */
    public void setSource_auth_type(String source_auth_type) {
        this.source_auth_type = source_auth_type;
    }
}
