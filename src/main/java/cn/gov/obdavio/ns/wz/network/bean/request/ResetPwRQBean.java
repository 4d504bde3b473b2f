/*
 * Password reset request carrying an ID number, a cert mode, a Base64 portrait and a new password
 * hash with its salt and iteration count.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

import cn.gov.obdavio.ns.wz.network.ParamsValue;

public class ResetPwRQBean extends BaseRQBean {

    @Override
    public void setId_Num(@NonNull String id_num) {
        putParams("id_num", id_num);
    }

    public void setCert_Mode(@ParamsValue.CertModeInt int cert_mode) {
        putParams("cert_mode", cert_mode);
    }

    public void setPortrait_Base64(String portrait_Base64) {
        putParams("portrait_base64", portrait_Base64);
    }

    /**
     * 同时将迭代次数设为0、盐设为"0"
     *
     * @param new_pswd 新密码hash值
     */
    public void setNew_Pswd(@NonNull String new_pswd) {
        // Since this writes new_itcnt and new_salt after the hash, a custom salt or count must be
        // set after this call, or it will be overwritten.
        putParams("new_pswd", new_pswd);
        setNew_Itcnt(0);
        setNew_Salt("0");
    }

    /**
     * Calling this before setNew_Pswd has no lasting effect, because setNew_Pswd rewrites the salt
     * to "0".
     */
    public void setNew_Salt(@NonNull String new_salt) {
        putParams("new_salt", new_salt);
    }

    public void setNew_Itcnt(int new_itcnt) {
        putParams("new_itcnt", new_itcnt);
    }
}
