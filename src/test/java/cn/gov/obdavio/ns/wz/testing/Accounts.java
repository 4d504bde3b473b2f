package cn.gov.obdavio.ns.wz.testing;

import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import stub.server.BackendState;

/** The people of the tests: their ID numbers, and signing in as the program does. */
public final class Accounts {
    private static final int[] CHECK_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private Accounts() {
    }

    /**
     * A valid mainland ID number (GB 11643 check digit) of the area, born 1960-1999, different for
     * each serial below 1000; the 17th digit (odd: male) is the serial's last digit.
     */
    public static String idNumber(String areaCode, int serial) {
        String body = String.format("%s19%02d0%d%02d%03d", areaCode, 60 + serial % 40, 1 + serial % 9,
                10 + serial % 18, serial % 1000);
        return body + checkDigit(body);
    }

    /** The check digit (GB 11643) of a mainland ID number's first 17 digits. */
    public static char checkDigit(String body17) {
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (body17.charAt(k) - '0') * CHECK_WEIGHTS[k];
        }
        return "10X98765432".charAt(sum % 11);
    }

    /** Signs in an ID-card (101) account through the program's own auth-code login call and keeps the session as it does. */
    public static BackendState.Account signIn(BackendState.Account me) {
        LoginByRzmBean bean = new LoginByRzmBean();
        bean.setId_num(me.idNum);
        bean.setHash_pswd(me.authCode);
        LoginResp resp = RetrofitApi.getInstance().getRetrofitNetService()
                .loginByRzm(JsonUtils.obtain().toJson(bean)).blockingFirst();
        LoginUtils.saveLogin(resp);
        return me;
    }
}
