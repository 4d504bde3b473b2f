/*
 * Holds identity details (document type and number, name, sex, birth and expiry dates, a portrait
 * string and nationality) and moves them between Android components as a Parcelable. writeToParcel
 * emits the eight strings in one fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. All fields are strings, so dates and codes are
 * not parsed or checked here.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

public class UnloginUserInfoBean implements Parcelable {

    /**
     * 证件类型（0：营业执照，1：身份证，2：港澳居民来往内地通行证，3：台湾居民来往大陆通行证，4：机动车驾驶证号，5：其他有效证件）
     */
    private String idType;
    /**
     * 身份号码
     */
    private String idNum;
    /**
     * 姓名
     */
    private String fullName;
    /**
     * 性别
     */
    private String sex;
    /**
     * 出生日期
     */
    private String birthDate;
    /**
     * 证件过期时间
     */
    private String expireDate;
    /**
     * 头像base64
     */
    private String headStr;
    /**
     * 国籍
     */
    private String nation;

    /**
     * Android uses this to rebuild an instance from a Parcel and to allocate arrays of the type.
     */
    public static final Parcelable.Creator<UnloginUserInfoBean> CREATOR = new Parcelable.Creator<UnloginUserInfoBean>() {
        @Override
        public UnloginUserInfoBean createFromParcel(Parcel source) {
            return new UnloginUserInfoBean(source);
        }

        @Override
        public UnloginUserInfoBean[] newArray(int size) {
            return new UnloginUserInfoBean[size];
        }
    };

    public String getBirthDate() {
        return birthDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadStr() {
        return headStr;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getIdType() {
        return idType;
    }

    public String getNation() {
        return nation;
    }

    public String getSex() {
        return sex;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadStr(String headStr) {
        this.headStr = headStr;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Needed alongside the Parcel constructor so callers can build an empty instance and fill it
     * with setters; every field starts null.
     */
    public UnloginUserInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence matters because a Parcel stores values by position: swapping two writes, such
        // as sex and birthDate, would silently give each field the other's value on read.
        dest.writeString(this.idType);
        dest.writeString(this.idNum);
        dest.writeString(this.fullName);
        dest.writeString(this.sex);
        dest.writeString(this.birthDate);
        dest.writeString(this.expireDate);
        dest.writeString(this.headStr);
        dest.writeString(this.nation);
    }

    /**
     * Reads must mirror writeToParcel one for one, and null strings written there come back as
     * null here.
     */
    public UnloginUserInfoBean(Parcel in) {
        this.idType = in.readString();
        this.idNum = in.readString();
        this.fullName = in.readString();
        this.sex = in.readString();
        this.birthDate = in.readString();
        this.expireDate = in.readString();
        this.headStr = in.readString();
        this.nation = in.readString();
    }
}
