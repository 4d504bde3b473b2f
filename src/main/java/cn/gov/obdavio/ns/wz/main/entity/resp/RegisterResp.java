/*
 * Carries the fields of a registration result as a mutable bean: every stored field has a plain
 * getter and setter, and the nested LoginInfoJsonBean holds a second, smaller set of user fields.
 * Nothing is validated or converted on the way in, so unset strings and objects read back as null
 * and unset ints as 0. The one derived value is period, which getPeriod rebuilds from the two ID
 * date fields through DateUtils.formatDateRange on each call. Any mapper that binds by field or
 * accessor name depends on these exact underscore spellings, so renaming one changes which input
 * value lands where.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import app.util.DateUtils;

public class RegisterResp {

    /**
     * Status codes and flags below are stored as received; this class attaches no meaning to any
     * particular number.
     */
    private int account_state;
    private int apptype;
    private int avatar_id;
    private String avatar_img;
    private int cpuser;
    private String error_msg;
    private String full_name;
    /**
     * id_start_date and id_end_date are the only inputs to getPeriod, so setting either changes
     * what the next getPeriod call returns.
     */
    private String id_end_date;
    private String id_num;
    private String id_start_date;
    private int itercnt;
    private String join_time;
    /**
     * The only camelCase field among the response fields, so a name-based mapper binds it under
     * loginInfoJson rather than an underscore form.
     */
    private LoginInfoJsonBean loginInfoJson;
    private String login_token;
    private String mobile_num;
    private OtherUserEntity other_user;
    private String password;
    /**
     * Storage only: getPeriod overwrites this field from the ID dates before returning, so a value
     * passed to setPeriod survives only until the next getPeriod call.
     */
    private String period;
    private int phnum_verified;
    private String phone_num;
    private String pswd_last_mod_time;
    private int ret_code;
    private String salt;
    private int uid;
    private String unionid;
    private int user_type;


    public int getAccount_state() {
        return account_state;
    }

    public int getApptype() {
        return apptype;
    }

    public int getAvatar_id() {
        return avatar_id;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public int getCpuser() {
        return cpuser;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_end_date() {
        return id_end_date;
    }

    public String getId_num() {
        return id_num;
    }

    public String getId_start_date() {
        return id_start_date;
    }

    public int getItercnt() {
        return itercnt;
    }

    public String getJoin_time() {
        return join_time;
    }

    public LoginInfoJsonBean getLoginInfoJson() {
        return loginInfoJson;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public OtherUserEntity getOther_user() {
        return other_user;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Recomputes the value instead of reading the field, and writes the result back as a side
     * effect of the getter. Example: after setPeriod("p"), setId_start_date("a") and
     * setId_end_date("b"), this returns formatDateRange("a", "b") and period no longer holds "p".
     * Whatever formatDateRange does with null dates applies here when either date was never set.
     */
    public String getPeriod() {
        return period = DateUtils.formatDateRange(getId_start_date(), getId_end_date());
    }

    public int getPhnum_verified() {
        return phnum_verified;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getPswd_last_mod_time() {
        return pswd_last_mod_time;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getSalt() {
        return salt;
    }

    public int getUid() {
        return uid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setAccount_state(int account_state) {
        this.account_state = account_state;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public void setAvatar_id(int avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public void setCpuser(int cpuser) {
        this.cpuser = cpuser;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_end_date(String id_end_date) {
        this.id_end_date = id_end_date;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_start_date(String id_start_date) {
        this.id_start_date = id_start_date;
    }

    public void setItercnt(int itercnt) {
        this.itercnt = itercnt;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public void setLoginInfoJson(LoginInfoJsonBean loginInfoJson) {
        this.loginInfoJson = loginInfoJson;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setOther_user(OtherUserEntity other_user) {
        this.other_user = other_user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPhnum_verified(int phnum_verified) {
        this.phnum_verified = phnum_verified;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setPswd_last_mod_time(String pswd_last_mod_time) {
        this.pswd_last_mod_time = pswd_last_mod_time;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * Independent of the outer object: its full_name, id_num, mobile_num, phone_num and uid are
     * separate fields, so setting one on RegisterResp leaves the matching value here untouched,
     * and the two copies may differ.
     */
    public static class LoginInfoJsonBean {

        /**
         * Named avatar here but avatar_id on the outer class; both are plain ints defaulting to 0.
         */
        private int avatar;
        private String full_name;
        private String id_num;
        private String mobile_num;
        private String phone_num;
        private int uid;

        public int getAvatar() {
            return avatar;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getId_num() {
            return id_num;
        }

        public String getMobile_num() {
            return mobile_num;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setId_num(String id_num) {
            this.id_num = id_num;
        }

        public void setMobile_num(String mobile_num) {
            this.mobile_num = mobile_num;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }


}
