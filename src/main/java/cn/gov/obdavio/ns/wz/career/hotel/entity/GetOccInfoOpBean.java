/*
 * Request parameters that pair a login token with an operating token on top of BaseParamBean. Both
 * are plain strings with no checks.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

/**
 * Description : 获取证件信息请求实体
 */

public class GetOccInfoOpBean extends BaseParamBean{
    /**
     * login_token : afefqe21ca
     * operating_token : wqkfboewi12
     */

    private String login_token;
    private String operating_token;

    /**
     * Explicit no-argument constructor; both tokens stay null until their setters run.
     */
    public GetOccInfoOpBean() {
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getOperating_token() {
        return operating_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setOperating_token(String operating_token) {
        this.operating_token = operating_token;
    }
}
