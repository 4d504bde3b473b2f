/*
 * Face login request whose constructor adds device ID, phone model and OS version and sets a
 * default cert_mode of 66; callers then add the ID number and a Base64 portrait.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

import cn.gov.obdavio.ns.wz.network.ParamsValue;

public class LoginByFaceRQBean extends BaseRQBean {

    public LoginByFaceRQBean() {
        setDevice_ID();
        setPhone_Mode();
        setPhone_Version();
        // Default only: a later setCert_Mode call overwrites this value, because each put replaces
        // the key.
        setCert_Mode(66);
    }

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
}
