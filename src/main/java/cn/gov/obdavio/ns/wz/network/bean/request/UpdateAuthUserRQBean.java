/*
 * Update request for an authorized user that adds client credentials in the constructor, then
 * takes identity, contact, password and portrait fields. getInfoFromRegBean fills it from a
 * RegisterRQBean and marks the update as cache-sourced. Wx and Cache are the only values the
 * CacheOrWechat annotation allows for cacheorwechat.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.IntDef;
import android.util.Base64;

public class UpdateAuthUserRQBean extends BaseRQBean {
    public UpdateAuthUserRQBean() {
        setClient_id();
        setClient_secret();
    }

    public void setNew_Pswd(String new_pswd) {
        putParams("new_pswd", new_pswd);
    }

    @Override
    public void setId_Num(String id_Num) {
        putParams("id_num", id_Num);
    }

    public void setMobile_Num(String mobile_Num) {
        putParams("mobile_num", mobile_Num);
    }

    public void setId_Start_Date(String id_Start_Date) {
        putParams("id_start_date", id_Start_Date);
    }

    public void setId_End_Date(String id_End_Date) {
        putParams("id_end_date", id_End_Date);
    }

    /**
     * Stored as Base64.DEFAULT text, the same encoding RegisterRQBean uses.
     */
    public void setPortrait(byte[] portrait) {
        putParams("portrait", Base64.encodeToString(portrait, Base64.DEFAULT));
    }

    public void setUnionIdCode(String unionIdCode) {
        putParams("unionidcode", unionIdCode);
    }

    public void setFull_Name(String full_Name) {
        putParams("full_name", full_Name);
    }

    /**
     * Lint-only constraint limiting cacheorwechat arguments to Wx (0) or Cache (1); nothing checks
     * the value at runtime.
     */
    @IntDef({Wx, Cache})
    @interface CacheOrWechat {
    }

    /**
     * 0/1，0 表示微信更新 1表示缓存更新
     */

    public static final int Wx = 0;
    public static final int Cache = 1;

    public void setCacheOrWechat(@CacheOrWechat int cache) {
        putParams("cacheorwechat", cache);
    }

    /**
     * Reads each field through RegisterRQBean's getters, so a field missing there comes back null
     * and is left out of this body. The registration hash_pswd is sent as new_pswd. The portrait
     * is not copied, and cacheorwechat is always set to 1.
     */
    public void getInfoFromRegBean(RegisterRQBean bean) {
        if (bean != null) {
            setFull_Name(bean.getFullName());
            setId_Num(bean.getIdNum());
            setNew_Pswd(bean.getHash_Pswd());
            setMobile_Num(bean.getMobile());
            setId_Start_Date(bean.getId_Start_Date());
            setId_End_Date(bean.getId_End_Date());
            setUnionIdCode(bean.getUnionIdCode());
            setCacheOrWechat(UpdateAuthUserRQBean.Cache);
        }
    }
}
