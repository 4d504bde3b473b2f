/*
 * Registration request whose constructor writes client credentials and register_mode "general".
 * Identity fields can be filled one by one or copied from an SfInfoBean through getFromSfBean. The
 * getters read values back from the same JSON body, which lets
 * UpdateAuthUserRQBean.getInfoFromRegBean reuse a filled registration. Setting the password hash
 * also fixes the salt and iteration count sent with it.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import android.support.annotation.NonNull;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.ui.page.RegInputSfPage;

public class RegisterRQBean extends BaseRQBean {

    /**
     * Uses private setters that take the credential values as arguments, rather than the
     * no-argument base helpers.
     */
    public RegisterRQBean() {
        setClient_id("YOUR_CLIENT_ID");
        setClient_secret("YOUR_CLIENT_SECRET");
        setRegister_mode("general");
    }

    /**
     * Always pairs the hash with salt "0000" and iter_cnt 0; calling it again rewrites all three
     * keys.
     */
    public void setHashPswd(String hashPswd) {
        putParams("hash_pswd", hashPswd);
        setSalt("0000");
        setIterCnt(0);
    }

    private void setIterCnt(int iterCnt) {
        putParams("iter_cnt", iterCnt);
    }

    private void setSalt(String salt) {
        putParams("salt", salt);
    }

    private void setClient_id(String client_id) {
        putParams("client_id", client_id);
    }

    private void setClient_secret(String client_secret) {
        putParams("client_secret", client_secret);
    }

    public void setEmail(String email) {
        putParams("email", email);
    }

    public void setFull_name(String full_name) {
        putParams("full_name", full_name);
    }

    public void setId_end_date(String id_end_date) {
        putParams("id_end_date", id_end_date);
    }

    public void setId_num(String id_num) {
        putParams("id_num", id_num);
    }

    public void setId_start_date(String id_start_date) {
        putParams("id_start_date", id_start_date);
    }

    public void setMobile_num(String mobile_num) {
        putParams("mobile_num", mobile_num);
    }

    public void setRegister_mode(String register_mode) {
        putParams("register_mode", register_mode);
    }

    @Override
    public void setAuth_Code(String auth_Code) {
        putParams("auth_code", auth_Code);
    }

    public void setUnionIDCode(@NonNull String unionID) {
        putParams("unionidcode", unionID);
    }

    /**
     * Each getter returns null through getStringValue when its key was never set.
     */
    public String getFullName() {
        return getStringValue("full_name");
    }

    public String getIdNum() {
        return getStringValue("id_num");
    }

    public String getMobile() {
        return getStringValue("mobile_num");
    }

    public String getHash_Pswd() {
        return getStringValue("hash_pswd");
    }

    public String getId_Start_Date() {
        return getStringValue("id_start_date");
    }

    public String getId_End_Date() {
        return getStringValue("id_end_date");
    }

    /**
     * Returns the Base64 text written by setPortrait, not the original bytes.
     */
    public String getPortrait() {
        return getStringValue("portrait");
    }

    /**
     * Base64.DEFAULT inserts line breaks into long output, so a large image is sent as multi-line
     * text.
     */
    public void setPortrait(byte[] portrait) {
        putParams("portrait", Base64.encodeToString(portrait, Base64.DEFAULT));
    }

    public String getUnionIdCode() {
        return getStringValue("unionidcode");
    }

    /**
     * Copies ctid into id_num plus name, both ID dates and mobile; a null bean changes nothing,
     * and the portrait and password are not touched.
     */
    public void getFromSfBean(RegInputSfPage.SfInfoBean bean) {
        if (bean != null) {
            setId_num(bean.getCtid());
            setFull_name(bean.getName());
            setId_start_date(bean.getSfzStart());
            setId_end_date(bean.getSfzEnd());
            setMobile_num(bean.getMobile());
        }
    }
}
