/*
 * Holds the login reply (token, avatar, return code, messages, password and portrait flags, score
 * and the nested person record) and lets it be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with the same types. CREATOR is what the platform uses to rebuild instances, and the nested
 * OtherUserEntity goes through its own Parcelable code.
 */
package cn.gov.obdavio.ns.wz.niaauth.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权登录的响应实体
 */
public class NiaLoginResponseEntity implements Parcelable {
    private String avatar_img;

    private int ret_code;

    private String login_token;

    private String error_msg;

    private String detail_msg;

    /**
     * 是否拥有密码
     */
    private boolean had_password;
    /**
     * 登录的人员信息
     */
    private OtherUserEntity other_user;

    /**
     * 分数
     */
    private int score;
    /**
     * 是否需要提供头像
     */
    private boolean needPortrait;

    /**
     * Reads fields in the order writeToParcel writes them: avatar, detail, error, token, return
     * code, nested user, the two flags, then score. Adding or moving a field on one side only
     * would shift every later read.
     */
    public NiaLoginResponseEntity(Parcel in) {
        avatar_img = in.readString();
        detail_msg = in.readString();
        error_msg = in.readString();
        login_token = in.readString();
        ret_code = in.readInt();
        // Passing OtherUserEntity's class loader lets the Parcel find that class's CREATOR; a null
        // other_user written by writeParcelable comes back as null.
        other_user = in.readParcelable(OtherUserEntity.class.getClassLoader());
        // Booleans travel as one byte each, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        had_password = in.readByte() != 0;
        needPortrait = in.readByte() != 0;
        score = in.readInt();
    }

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getLogin_token() {
        return login_token;
    }

    public OtherUserEntity getOther_user() {
        return other_user;
    }

    public int getRet_code() {
        return ret_code;
    }

    public int getScore() {
        return score;
    }

    public boolean isHad_password() {
        return had_password;
    }

    public boolean isNeedPortrait() {
        return needPortrait;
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

    public void setHad_password(boolean had_password) {
        this.had_password = had_password;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNeedPortrait(boolean needPortrait) {
        this.needPortrait = needPortrait;
    }

    public void setOther_user(OtherUserEntity other_user) {
        this.other_user = other_user;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar_img);
        dest.writeString(detail_msg);
        dest.writeString(error_msg);
        dest.writeString(login_token);
        dest.writeInt(ret_code);
        dest.writeParcelable(other_user, flags);
        dest.writeByte((byte) (had_password ? 1 : 0));
        dest.writeByte((byte) (needPortrait ? 1 : 0));
        dest.writeInt(score);
    }

    /**
     * The platform calls createFromParcel to rebuild an instance through the Parcel constructor;
     * newArray allocates a typed array of the requested size with null entries.
     */
    public static final Creator<NiaLoginResponseEntity> CREATOR = new Creator<NiaLoginResponseEntity>() {
        @Override
        public NiaLoginResponseEntity createFromParcel(Parcel source) {
            return new NiaLoginResponseEntity(source);
        }

        @Override
        public NiaLoginResponseEntity[] newArray(int size) {
            return new NiaLoginResponseEntity[size];
        }
    };
}
