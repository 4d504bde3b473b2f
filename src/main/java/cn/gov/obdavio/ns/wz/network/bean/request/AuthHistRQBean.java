/*
 * Builds a paged history query from a login token, a month string, a page number and a page size,
 * each stored under its own key.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

public class AuthHistRQBean extends BaseRQBean {

    public void setLogin_Token(@NonNull String login_token) {
        putParams("login_token", login_token);
    }

    public void setMonth(@NonNull String month) {
        putParams("month", month);
    }

    /**
     * Stored as a JSON number with no range check, so zero or negative values are sent unchanged.
     */
    public void setPage_Num(int page_num) {
        putParams("page_num", page_num);
    }

    public void setPage_Size(int page_size) {
        putParams("page_size", page_size);
    }
}
