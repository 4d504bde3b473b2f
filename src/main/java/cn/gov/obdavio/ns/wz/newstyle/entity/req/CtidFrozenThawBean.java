/*
 * Request for changing an account's frozen status, with an optional login token and portrait.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class CtidFrozenThawBean {

    /**
     * 用户登录令牌,
     */
    private String login_token;
    /**
     * 头像
     */
    private String portrait;
    /**
     * 0:启用,1:冻结,2:注销
     */
    private int frozen_status;

    /**
     * Only the status is set here; login_token and portrait remain null until their setters run,
     * and the int is not checked against the listed codes.
     */
    public CtidFrozenThawBean(int frozen_status) {
        this.frozen_status = frozen_status;
    }

    public int getFrozen_status() {
        return frozen_status;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setFrozen_status(int frozen_status) {
        this.frozen_status = frozen_status;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
