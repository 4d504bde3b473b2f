/*
 * Request carrying a login token, an int bind flag and an optional union ID code.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class ChangeWeChatBoundStatusBean {
    /**
     * 用户登录令牌
     */
    private String login_token;
    private String union_id_code;
    private int we_chat_bind;

    /**
     * Only the token and bind flag are set here; union_id_code stays null unless setUnion_id_code
     * is called afterwards, and the int flag has no range check.
     */
    public ChangeWeChatBoundStatusBean(String login_token, int we_chat_bind) {
        this.login_token = login_token;
        this.we_chat_bind = we_chat_bind;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getUnion_id_code() {
        return union_id_code;
    }

    public int getWe_chat_bind() {
        return we_chat_bind;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setUnion_id_code(String union_id_code) {
        this.union_id_code = union_id_code;
    }

    public void setWe_chat_bind(int we_chat_bind) {
        this.we_chat_bind = we_chat_bind;
    }
}
