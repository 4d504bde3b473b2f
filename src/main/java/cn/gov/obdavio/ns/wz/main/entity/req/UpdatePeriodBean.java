/*
 * Request built on BaseParamBean that sends a login token together with the start and end dates of
 * an ID's validity. The dates are plain strings, and no format or order between them is checked
 * here.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

public class UpdatePeriodBean extends BaseParamBean {

    private String login_token;
    private String id_start_date;
    private String id_end_date;

    public String getId_end_date() {
        return id_end_date;
    }

    public String getId_start_date() {
        return id_start_date;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setId_end_date(String id_end_date) {
        this.id_end_date = id_end_date;
    }

    public void setId_start_date(String id_start_date) {
        this.id_start_date = id_start_date;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }
}
