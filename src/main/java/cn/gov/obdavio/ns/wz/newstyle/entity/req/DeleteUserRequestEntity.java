/*
 * Bundles a client ID and key, the user's name, ID number, login token and portrait for a request.
 * It does not extend BaseParamBean, so client_id and client_secret are carried as its own fields
 * and must be set explicitly. Every field is a plain string with no default, so any left unset is
 * null.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

/**
 * 注销用户请求
 */
public class DeleteUserRequestEntity {

    /**
     * 客户端ID
     */
    private String client_id;
    /**
     * 客户端Key
     */
    private String client_secret;
    /**
     * 从平台获得的用户全名,姓名
     */
    private String full_name;
    /**
     * 从平台获得的用户证件号码
     */
    private String id_num;
    /**
     * 用户登录令牌
     */
    private String login_token;
    /**
     * 头像,MD5加密后
     */
    private String portrait;

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
