/*
 * Plain holder for the values returned after a successful login. Every getter returns its field
 * unchanged and every setter overwrites it with no validation, so an unset String reads as null
 * and an unset int as 0.
 */
package cn.gov.obdavio.ns.wz.network.bean.response;

public class LoginSuccRPBean {

    /**
     * An int kept apart from the avatar_img String; the class does not link the two.
     */
    private int avatar;
    private String avatar_img;
    private String full_name;
    private String id_num;
    /**
     * login_token is stored as given, with no expiry or format check.
     */
    private String login_token;
    /**
     * mobile_num and phone_num are separate fields, and neither is copied into the other.
     */
    private String mobile_num;
    private String phone_num;
    private int ret_code;
    private int uid;

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
