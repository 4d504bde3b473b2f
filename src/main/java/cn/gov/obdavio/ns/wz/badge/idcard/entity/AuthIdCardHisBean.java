/*
 * Holds the parameters of a paged history request on top of BaseParamBean; page_num and page_size
 * stay 0 until set.
 */
package cn.gov.obdavio.ns.wz.badge.idcard.entity;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

import app.login.LoginState;

public class AuthIdCardHisBean extends BaseParamBean {
    /**
     * Read once when the bean is built, so a later change in LoginState only reaches this bean
     * through setLogin_token.
     */
    private String login_token = LoginState.getInstance().getLoginToken();
    private int page_num;
    private int page_size;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
