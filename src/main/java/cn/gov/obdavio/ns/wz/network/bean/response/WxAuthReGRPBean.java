/*
 * Holds an account record that embeds a smaller LoginInfoJsonBean with a subset of the same
 * values. Both levels are plain storage: getters return fields unchanged and setters overwrite
 * them. Nothing keeps the outer full_name, id_num, mobile_num, phone_num or uid in step with the
 * copies inside loginInfoJson. Unset Strings read as null and unset ints as 0.
 */
package cn.gov.obdavio.ns.wz.network.bean.response;

public class WxAuthReGRPBean {

    private int account_state;
    private int apptype;
    /**
     * The outer record calls this avatar_id, while LoginInfoJsonBean calls its int avatar; the two
     * are separate fields.
     */
    private int avatar_id;
    private String avatar_img;
    private String full_name;
    /**
     * The id start and end dates, join_time and pswd_last_mod_time are kept as raw Strings;
     * nothing here parses or compares them.
     */
    private String id_end_date;
    private String id_num;
    private String id_start_date;
    /**
     * itercnt, salt and password are stored exactly as set; this class does no hashing or checking
     * with them.
     */
    private int itercnt;
    private String join_time;
    /**
     * Null until set, so callers must check it before reading its fields.
     */
    private LoginInfoJsonBean loginInfoJson;
    private String login_token;
    private String mobile_num;
    private String password;
    private String phone_num;
    private String pswd_last_mod_time;
    /**
     * ret_code is kept as a plain int; no method here reads it.
     */
    private int ret_code;
    private String salt;
    private int uid;
    /**
     * user_type and account_state are raw ints, and the class defines no named values for them.
     */
    private int user_type;

    public int getAccount_state() {
        return account_state;
    }

    public void setAccount_state(int account_state) {
        this.account_state = account_state;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public int getAvatar_id() {
        return avatar_id;
    }

    public void setAvatar_id(int avatar_id) {
        this.avatar_id = avatar_id;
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

    public String getId_end_date() {
        return id_end_date;
    }

    public void setId_end_date(String id_end_date) {
        this.id_end_date = id_end_date;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getId_start_date() {
        return id_start_date;
    }

    public void setId_start_date(String id_start_date) {
        this.id_start_date = id_start_date;
    }

    public int getItercnt() {
        return itercnt;
    }

    public void setItercnt(int itercnt) {
        this.itercnt = itercnt;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    /**
     * Returns the held object itself, so changes made through it show up in this record.
     */
    public LoginInfoJsonBean getLoginInfoJson() {
        return loginInfoJson;
    }

    public void setLoginInfoJson(LoginInfoJsonBean loginInfoJson) {
        this.loginInfoJson = loginInfoJson;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getPswd_last_mod_time() {
        return pswd_last_mod_time;
    }

    public void setPswd_last_mod_time(String pswd_last_mod_time) {
        this.pswd_last_mod_time = pswd_last_mod_time;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * It is static nested, so it can be created without an outer WxAuthReGRPBean. It holds avatar,
     * full_name, id_num, mobile_num, phone_num and uid, the same names as in LoginSuccRPBean,
     * though the two classes share no code and no type.
     */
    public static class LoginInfoJsonBean {

        private int avatar;
        private String full_name;
        private String id_num;
        private String mobile_num;
        private String phone_num;
        private int uid;

        public int getAvatar() {
            return avatar;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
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

        public int getUid() {
            return uid;
        }

        /**
         * Like the outer setUid, this only stores the value; setting one uid does not change the
         * other.
         */
        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
