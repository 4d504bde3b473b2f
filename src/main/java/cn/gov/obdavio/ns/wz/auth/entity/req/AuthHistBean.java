/*
 * Request parameters for a paged authentication history query, adding a login token, a flag, a
 * month and a page number and size to the shared fields of BaseParamBean.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

import app.login.LoginState;

public class AuthHistBean extends BaseParamBean {

    /**
     * This initializer runs once at construction, so the bean keeps the token current at that
     * moment; a later token change in LoginState is not seen unless setLogin_token is called.
     */
    private String login_token = LoginState.getInstance().getLoginToken();
    /**
     * flag, page_num and page_size default to 0, and month to null, until set.
     */
    private int flag;
    private String month;
    private int page_num;
    private int page_size;


    public int getFlag() {
        return flag;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMonth() {
        return month;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
