/*
 * Holds a login token, a return code, identity dates and details, messages, a score and several
 * flags, and carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor walk the same fixed field sequence. The nested OtherUserEntity from this package is
 * written with writeParcelable and rebuilt using its own class loader. getPeriod derives the
 * period text from the start and end dates through DateUtils rather than returning the stored
 * field as it was set or read.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DateUtils;

public class RefreshTokenResp implements Parcelable {
    private String login_token;
    private int ret_code;
    private String id_start_date;
    private String id_end_date;
    private String period;
    private String avatar_img;
    private String mobile_num;
    private String id_num;
    private String full_name;
    private String detail_msg;
    private String error_msg;
    private int we_chat_bind;
    /**
     * This is the OtherUserEntity from this class's own package, which implements Parcelable so it
     * can be nested with writeParcelable.
     */
    private OtherUserEntity other_user;
    private int score;
    private boolean is_police;
    private boolean is_waiter;
    private boolean is_trusted_label;

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getDetail_msg() {
        return detail_msg;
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

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public OtherUserEntity getOther_user() {
        return other_user;
    }

    /**
     * Rebuilds period from the current dates on every call and writes the result back to the
     * field. A period given to setPeriod or read from the parcel is therefore replaced on first
     * access.
     */
    public String getPeriod() {
        return period = DateUtils.formatDateRange(getId_start_date(), getId_end_date());
    }

    public int getRet_code() {
        return ret_code;
    }

    public int getScore() {
        return score;
    }

    public int getWe_chat_bind() {
        return we_chat_bind;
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

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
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

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setOther_user(OtherUserEntity other_user) {
        this.other_user = other_user;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setWe_chat_bind(int we_chat_bind) {
        this.we_chat_bind = we_chat_bind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_token);
        dest.writeInt(this.ret_code);
        dest.writeString(this.id_start_date);
        dest.writeString(this.id_end_date);
        dest.writeString(this.period);
        dest.writeString(this.avatar_img);
        dest.writeString(this.mobile_num);
        dest.writeString(this.id_num);
        dest.writeString(this.full_name);
        dest.writeString(this.detail_msg);
        dest.writeString(this.error_msg);
        dest.writeInt(this.we_chat_bind);
        // writeParcelable records which class follows, then calls that object's writeToParcel with
        // the same flags. A null other_user is written as a null marker and comes back null.
        dest.writeParcelable(this.other_user, flags);
        dest.writeInt(this.score);
        dest.writeByte(this.is_police ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_waiter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_trusted_label ? (byte) 1 : (byte) 0);
    }


    /**
     * Android calls this creator to rebuild an instance from a parcel. newArray gives an array of
     * nulls of the given size.
     */
    public static final Creator<RefreshTokenResp> CREATOR = new Creator<RefreshTokenResp>() {
        @Override
        public RefreshTokenResp createFromParcel(Parcel source) {
            return new RefreshTokenResp(source);
        }

        @Override
        public RefreshTokenResp[] newArray(int size) {
            return new RefreshTokenResp[size];
        }
    };

    /**
     * Must read exactly what writeToParcel wrote, in the same order. Each flag comes back as true
     * for any nonzero byte.
     */
    public RefreshTokenResp(Parcel in) {
        this.login_token = in.readString();
        this.ret_code = in.readInt();
        this.id_start_date = in.readString();
        this.id_end_date = in.readString();
        this.period = in.readString();
        this.avatar_img = in.readString();
        this.mobile_num = in.readString();
        this.id_num = in.readString();
        this.full_name = in.readString();
        this.detail_msg = in.readString();
        this.error_msg = in.readString();
        this.we_chat_bind = in.readInt();
        // Passing the class loader of OtherUserEntity lets readParcelable find that class by the
        // name stored in the parcel and use its CREATOR.
        this.other_user = in.readParcelable(OtherUserEntity.class.getClassLoader());
        this.score = in.readInt();
        this.is_police = in.readByte() != 0;
        this.is_waiter = in.readByte() != 0;
        this.is_trusted_label = in.readByte() != 0;
    }
}
