/*
 * Holds the values of a login response behind getters and setters, and lets the object move
 * between Android components as a Parcelable. writeToParcel writes a fixed sequence of strings,
 * ints and flags stored as bytes. The Parcel constructor reads that same sequence back, so the two
 * methods share one implicit field order and must always change together. The period text is
 * rebuilt from the identity start and end dates through DateUtils whenever getPeriod is read. A
 * nested ExpUserInfoBean carries a further group of values, reached through getExp_user_info.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DateUtils;

public class LoginResp implements Parcelable{
    private String avatar;
    private String avatar_id;
    private String avatar_img;
    private String full_name;
    private String id_num;
    private boolean is_exp_user;
    private String login_token;
    private String mobile_num;
    private String phone_num;
    private String id_start_date;
    private String id_end_date;
    /**
     * ret_code is a separate field from retCode, which is declared further down. Each has its own
     * getter and setter, and both are written to the parcel, so setting one leaves the other
     * unchanged.
     */
    private int ret_code;

    /**
     * Leaves every field at its Java default until setters fill it: null for strings and objects,
     * false for flags and 0 for numbers.
     */
    public LoginResp() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getBadge_code() {
        return badge_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * Neither constructor assigns this value, so it stays null until setExp_user_info is called on
     * this instance.
     */
    public ExpUserInfoBean getExp_user_info() {
        return exp_user_info;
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

    public String getId_type() {
        return id_type;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    /**
     * The return type is the OtherUserEntity from the niaauth package, written in full because
     * this class's own package holds a different OtherUserEntity, the one RefreshTokenResp uses.
     */
    public cn.gov.obdavio.ns.wz.niaauth.entity.response.OtherUserEntity getOther_user() {
        return other_user;
    }

    /**
     * Recomputes the range from the current start and end dates on every call and stores the
     * result in period before returning it. A value given to setPeriod or read from a parcel is
     * therefore replaced the first time this runs. For example, after setId_start_date and
     * setId_end_date change, the next call reflects the new dates with no separate update step.
     */
    public String getPeriod() {
        return period = DateUtils.formatDateRange(getId_start_date(), getId_end_date());
    }

    public String getPhone_num() {
        return phone_num;
    }

    /**
     * Reads retCode, which is distinct from the ret_code returned by getRet_code; the two can hold
     * different numbers.
     */
    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public int getRet_code() {
        return ret_code;
    }

    public int getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public int getWe_chat_bind() {
        return we_chat_bind;
    }

    public boolean isHad_password() {
        return had_password;
    }

    public boolean isIs_exp_user() {
        return is_exp_user;
    }

    public boolean isNeedPortrait() {
        return needPortrait;
    }

    public boolean isPolice() {
        return is_police;
    }

    /**
     * Returns the is_trusted_label flag.
     */
    public boolean isBraraLin() {
        return is_trusted_label;
    }

    public boolean isWaiter() {
        return is_waiter;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public void setBadge_code(String badge_code) {
        this.badge_code = badge_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setExp_user_info(ExpUserInfoBean exp_user_info) {
        this.exp_user_info = exp_user_info;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setHad_password(boolean had_password) {
        this.had_password = had_password;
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

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setIs_exp_user(boolean is_exp_user) {
        this.is_exp_user = is_exp_user;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setNeedPortrait(boolean needPortrait) {
        this.needPortrait = needPortrait;
    }

    public void setOther_user(cn.gov.obdavio.ns.wz.niaauth.entity.response.OtherUserEntity other_user) {
        this.other_user = other_user;
    }

    /**
     * A value set here lasts only until the next getPeriod call, which overwrites it from the two
     * dates.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWe_chat_bind(int we_chat_bind) {
        this.we_chat_bind = we_chat_bind;
    }

    /**
     * These fields back the accessors above. Java lets a field be declared after the methods that
     * use it, so the order has no effect.
     */
    private String period;
    private String badge_code;
    private int retCode;
    private String retMessage;
    private String error_msg;
    private String id_type;
    private boolean had_password;
    private boolean needPortrait;
    private int we_chat_bind;
    private cn.gov.obdavio.ns.wz.niaauth.entity.response.OtherUserEntity other_user;
    private int score;
    private boolean is_police;
    private boolean is_waiter;
    private boolean is_trusted_label;
    private String uid;

    private ExpUserInfoBean exp_user_info;

    /**
     * Returns 0 to report that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.avatar_id);
        dest.writeString(this.avatar_img);
        dest.writeString(this.full_name);
        dest.writeString(this.id_num);
        dest.writeByte(this.is_exp_user ? (byte) 1 : (byte) 0);
        dest.writeString(this.login_token);
        dest.writeString(this.mobile_num);
        dest.writeString(this.phone_num);
        dest.writeString(this.id_start_date);
        dest.writeString(this.id_end_date);
        dest.writeInt(this.ret_code);
        // From uid onward, the write order differs from the order in which the fields are
        // declared; only agreement with the constructor matters.
        dest.writeString(this.uid);
        dest.writeString(this.period);
        dest.writeString(this.badge_code);
        dest.writeInt(this.retCode);
        dest.writeString(this.retMessage);
        dest.writeString(this.error_msg);
        dest.writeString(this.id_type);
        dest.writeByte(this.had_password ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needPortrait ? (byte) 1 : (byte) 0);
        dest.writeInt(this.we_chat_bind);
        dest.writeInt(this.score);
        dest.writeByte(this.is_police ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_waiter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_trusted_label ? (byte) 1 : (byte) 0);
    }


    /**
     * Holds the exp_user_info group of values through plain getters and setters. Unlike the outer
     * class, it does not implement Parcelable.
     */
    public static class ExpUserInfoBean{
        private String Number;
        private String company;
        private String dueTime;
        private String full_name;
        private String mobile_num;
        private boolean overtime;
        private String point;
        private String printer;
        private int ret_code;
        private String retmes;
        private String verify;

        public String getCompany() {
            return company;
        }

        public String getDueTime() {
            return dueTime;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getMobile_num() {
            return mobile_num;
        }

        public String getNumber() {
            return Number;
        }

        public String getPoint() {
            return point;
        }

        public String getPrinter() {
            return printer;
        }

        public int getRet_code() {
            return ret_code;
        }

        public String getRetmes() {
            return retmes;
        }

        public String getVerify() {
            return verify;
        }

        public boolean isOvertime() {
            return overtime;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDueTime(String dueTime) {
            this.dueTime = dueTime;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setMobile_num(String mobile_num) {
            this.mobile_num = mobile_num;
        }

        public void setNumber(String number) {
            // Assigns the capitalised field Number. No this. prefix is needed because the
            // parameter name differs in case.
            Number = number;
        }

        public void setOvertime(boolean overtime) {
            this.overtime = overtime;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setPrinter(String printer) {
            this.printer = printer;
        }

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }

        public void setRetmes(String retmes) {
            this.retmes = retmes;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }
    }

    /**
     * Android calls this creator to rebuild a LoginResp from a parcel through the Parcel
     * constructor. newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<LoginResp> CREATOR = new Creator<LoginResp>() {
        @Override
        public LoginResp createFromParcel(Parcel source) {
            return new LoginResp(source);
        }

        @Override
        public LoginResp[] newArray(int size) {
            return new LoginResp[size];
        }
    };

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Each readByte() != 0 turns
     * the stored byte back into a boolean, so any nonzero byte reads as true.
     */
    public LoginResp(Parcel in) {
        this.avatar = in.readString();
        this.avatar_id = in.readString();
        this.avatar_img = in.readString();
        this.full_name = in.readString();
        this.id_num = in.readString();
        this.is_exp_user = in.readByte() != 0;
        this.login_token = in.readString();
        this.mobile_num = in.readString();
        this.phone_num = in.readString();
        this.id_start_date = in.readString();
        this.id_end_date = in.readString();
        this.ret_code = in.readInt();
        this.uid = in.readString();
        // period is restored here, but getPeriod recomputes it from the two dates read just above,
        // so the restored text is replaced on first access.
        this.period = in.readString();
        this.badge_code = in.readString();
        this.retCode = in.readInt();
        this.retMessage = in.readString();
        this.error_msg = in.readString();
        this.id_type = in.readString();
        this.had_password = in.readByte() != 0;
        this.needPortrait = in.readByte() != 0;
        this.we_chat_bind = in.readInt();
        this.score = in.readInt();
        this.is_police = in.readByte() != 0;
        this.is_waiter = in.readByte() != 0;
        this.is_trusted_label = in.readByte() != 0;
    }
}
