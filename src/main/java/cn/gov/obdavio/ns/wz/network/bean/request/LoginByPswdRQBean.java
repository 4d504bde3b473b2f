/*
 * Password login request whose constructor records device ID, phone model and OS version and fixes
 * login_mode to "normal"; callers add the ID number and password hash.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;

public class LoginByPswdRQBean extends BaseRQBean {

    public LoginByPswdRQBean() {
        setDevice_ID();
        setPhone_Mode();
        setPhone_Version();
        setLogin_Mode();
    }

    /**
     * A private overload with no arguments, separate from the base setter that takes a mode.
     */
    private void setLogin_Mode() {
        putParams("login_mode", "normal");
    }

    @Override
    public void setId_Num(@NonNull String id_num) {
        putParams("id_num", id_num);
    }

    @Override
    public void setHash_Pswd(String hash_pswd) {
        putParams("hash_pswd", hash_pswd);
    }
}
