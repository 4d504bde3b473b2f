/*
 * Request built on BaseParamBean that pairs a login token with a badge_code value. Both fields
 * start as null and are filled through setters.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class UpdateBadgeCodeBean extends BaseParamBean {

    private String login_token;
    private String badge_code;

    public String getBadge_code() {
        return badge_code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setBadge_code(String badge_code) {
        this.badge_code = badge_code;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
