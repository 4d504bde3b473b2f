/*
 * Process-wide login session, held as a double-checked singleton with identity, token, avatar and
 * phone fields. updateLoginInfo fills it from a map, marks it logged in and persists part of it
 * through AppPrefs. updateAvatar changes the avatar image in memory and rewrites the stored login
 * JSON. The uid, name and token getters return null until a login has been recorded.
 * clearLoginInfo drops the instance, so the next getInstance starts logged out.
 */
package cn.gov.obdavio.ns.wz.entity;

import android.os.Environment;

import cn.gov.obdavio.ns.wz.R;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.util.AppPrefs;

public class LoginState {
    private String id_num;
    private String uid;
    private String full_name;
    private String logintoken;
    private boolean isLogin;
    private String avatar;//头像状态
    private String avatar_img;//头像图片
    private String mobile_num;
    private static LoginState entity;
    /**
     * Resolved once, when the class loads: the external storage root followed by "/CTID/".
     */
    private static final  String PATH_FUBEN = Environment.getExternalStorageDirectory().getPath() + "/CTID/";

    private LoginState() {
    }

    /**
     * The lock is taken only while no instance exists; the inner check stops two threads from each
     * creating one.
     */
    public static LoginState getInstance() {

        if (entity == null) {
            synchronized (LoginState.class) {
                if (entity == null) {
                    entity = new LoginState();
                }
            }
        }
        return entity;
    }

    /**
     * After this call, getInstance returns a new object with isLogin false, so getUid,
     * getFull_name and getLogintoken return null.
     */
    public static void clearLoginInfo() {
        entity = null;
    }

    public String getId_num() {
        return id_num;
    }

    /**
     * Gated on isLogin, unlike getId_num, getAvatar_img and getMobilenum, which return stored
     * values either way.
     */
    public String getFull_name() {
        return isLogin ? full_name : null;
    }

    public String getUid() {
        return isLogin ? uid : null;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getLogintoken() {
        return isLogin ? logintoken : null;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getMobilenum() {
        return mobile_num;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "LoginState{" +
                "id_num='" + id_num + '\'' +
                ", uid='" + uid + '\'' +
                ", full_name='" + full_name + '\'' +
                ", logintoken='" + logintoken + '\'' +
                ", isLogin=" + isLogin +
                ", avatar='" + avatar + '\'' +
                ", avatar_img='" + avatar_img + '\'' +
                ", mobile_num='" + mobile_num + '\'' +
                '}';
    }

    /**
     * 更新头像
     *
     * @param image avatar图 小头像缓存
     */
    public void updateAvatar(String image, int type) {
        avatar_img = image;
        syncLocalAvatar(image, type);
    }

    /**
     * Reads the stored login JSON, sets "avatar" to the numeric type and "avatar_img" to the
     * image, and saves it through saveUserInfo. The in-memory avatar field is not changed. If the
     * stored text is not valid JSON, a toast is shown and nothing is saved, although updateAvatar
     * has already set avatar_img in memory.
     */
    private void syncLocalAvatar(String image, int type) {
        String data = AppPrefs.getLoginInfo();
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("avatar", type);
            jsonObject.put("avatar_img", image);
            AppPrefs.saveUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            ToastUtils.show(R.string.execption_data_parse);
        }

    }

    /**
     * Each value is cast to String, so a non-String entry throws ClassCastException and a missing
     * key stores null. Only id_num, avatar_img, full_name and the token are passed to
     * saveLoginInfo; uid, mobile number and avatar are kept in memory only.
     */
    public void updateLoginInfo(Map<String, Object> values) {
        String uid = (String) values.get("uid");
        String phone = (String) values.get("mobile_num");
        String realname = (String) values.get("full_name");
        String id_num = (String) values.get("id_num");
        String avatar = (String) values.get("avatar");
        String loginToken = (String) values.get("login_token");
        String avatar_img = (String) values.get("avatar_img");
        isLogin = true;
        this.uid = uid;
        this.id_num = id_num;
        this.mobile_num = phone;
        this.full_name = realname;
        this.logintoken = loginToken;
        this.avatar = avatar;
        this.avatar_img = avatar_img;
        AppPrefs.saveLoginInfo(id_num, avatar_img, full_name, logintoken);
    }
    /**
     * list() returns null when the path is missing or is not a readable directory. The method is
     * true only when the directory lists at least one entry.
     */
    public boolean isFubenExist(){
        File file=new File(PATH_FUBEN);
        if(file.list()==null||file.list().length<=0){
            return false;
        }else {
            return true;
        }
    }
}
