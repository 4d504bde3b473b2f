/*
 * Holds only a login token set at construction, and with no getter or setter it cannot be read or
 * changed afterwards through this class.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

public class GetCreditScoreBean {

    /**
     * 用户登录令牌
     */
    private String login_token;

    public GetCreditScoreBean(String login_token) {
        this.login_token = login_token;
    }

}
