/*
 * Builds a new express-order request from a scan result. getData copies the courier, send
 * position, order ID, QR image and portrait from the result, adds the current login token from
 * LoginState and stamps the send time at the moment of the call. Each value can also be set on its
 * own through the matching setter.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

import app.util.DateUtils;
import cn.gov.obdavio.ns.wz.entity.ExpScanResBean;
import cn.gov.obdavio.ns.wz.entity.LoginState;

public class NewExpodrBean extends BaseRQBean {

    public void setLogin_Token(@NonNull String login_Token) {
        putParams("login_token", login_Token);
    }


    public void setCourierid(String courierid) {
        putParams("courierid", courierid);
    }

    public void setSend_Time(String sendtime) {
        putParams("sendtime", sendtime);
    }

    public void setSend_Pos(String sendPos) {
        putParams("sendpos", sendPos);
    }

    public void setExpordid(String expodrid) {
        putParams("expodrid", expodrid);
    }

    public void setExpqrcimg(String expqrcimg) {
        putParams("expqrcimg", expqrcimg);
    }

    public void setPortrait_Base64(String portrait_Base64) {
        putParams("portrait_base64", portrait_Base64);
    }

    /**
     * A null bean adds nothing, leaving only app_type; any getter on a non-null bean that returns
     * null makes putParams drop that key.
     */
    public void getData(ExpScanResBean bean) {
        if (bean != null) {
            setLogin_Token(LoginState.getInstance().getLogintoken());
            setCourierid(bean.getCourierid());
            // Formatted as a 14-digit yyyyMMddHHmmss string taken when getData runs, not when the
            // request is sent.
            setSend_Time(DateUtils.format("yyyyMMddHHmmss", DateUtils.now()));
            setSend_Pos(bean.getSendpos());
            setExpqrcimg(bean.getExpqrcimg());
            setExpordid(bean.getExpodrid());
            setPortrait_Base64(bean.getPortrait_base64());
        }
    }
}
