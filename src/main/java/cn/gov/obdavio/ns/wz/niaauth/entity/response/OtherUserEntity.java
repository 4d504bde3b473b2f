/*
 * Holds a person's basic details (birth date, expiry date, name, ID number and type, nation,
 * phone, sex, the we_chat_bind value and a score) and makes them Parcelable so the login reply can
 * carry them. The eight strings are written first in declaration order and then the two ints, and
 * the Parcel constructor reads them back in that same sequence.
 */
package cn.gov.obdavio.ns.wz.niaauth.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人基本信息
 */
public class OtherUserEntity implements Parcelable {
    /**
     * 出生日期
     */
    private String birth_date;

    private String expiry_date;
    /**
     * 姓名
     */
    private String full_name;
    /**
     * 证件id
     */
    private String id_num;

    private String id_type;
    /**
     * 民族
     */
    private String nation;
    /**
     * 手机号码
     */
    private String phone_num;

    private String sex;

    /**
     * we_chat_bind and score are primitive ints, so they read 0 when never set.
     */
    private int we_chat_bind;
    /**
     * 分数
     */
    private int score;

    /**
     * Eight readString calls and then two readInt calls mirror writeToParcel. For example,
     * swapping id_num and id_type on one side only would not fail but would silently exchange the
     * two values on the receiving side, because both are strings.
     */
    public OtherUserEntity(Parcel in) {
        birth_date = in.readString();
        expiry_date = in.readString();
        full_name = in.readString();
        id_num = in.readString();
        id_type = in.readString();
        nation = in.readString();
        phone_num = in.readString();
        sex = in.readString();
        we_chat_bind = in.readInt();
        score = in.readInt();
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public String getId_type() {
        return id_type;
    }

    public String getNation() {
        return nation;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public int getScore() {
        return score;
    }

    public String getSex() {
        return sex;
    }

    public int getWe_chat_bind() {
        return we_chat_bind;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(String sex) {
        this.sex = sex;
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
        dest.writeString(birth_date);
        dest.writeString(expiry_date);
        dest.writeString(full_name);
        dest.writeString(id_num);
        dest.writeString(id_type);
        dest.writeString(nation);
        dest.writeString(phone_num);
        dest.writeString(sex);
        dest.writeInt(we_chat_bind);
        // score must stay the last value written, since the constructor reads it right after
        // we_chat_bind.
        dest.writeInt(score);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates a typed array
     * of the given size with null entries.
     */
    public static final Creator<OtherUserEntity> CREATOR = new Creator<OtherUserEntity>() {
        @Override
        public OtherUserEntity createFromParcel(Parcel source) {
            return new OtherUserEntity(source);
        }

        @Override
        public OtherUserEntity[] newArray(int size) {
            return new OtherUserEntity[size];
        }
    };


}
