/*
 * Carries identity-document details as twelve strings, any of which may be null, and lets Android
 * pass them between components as a Parcelable. writeToParcel flattens the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The two lists must stay in step, because a Parcel stores values by position, not by name.
 * NewAuthRequestEntity nests an instance of this class and parcels it with writeParcelable.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req.newauth;

import android.os.Parcel;
import android.os.Parcelable;

public class IdInfo implements Parcelable {

    /**
     * CREATOR is the static field the Android framework looks up by name to rebuild instances;
     * newArray only allocates an array of the requested size with every slot null.
     */
    public static final Creator<IdInfo> CREATOR = new Parcelable.Creator<IdInfo>() {
        @Override
        public IdInfo createFromParcel(Parcel source) {
            return new IdInfo(source);
        }

        @Override
        public IdInfo[] newArray(int size) {
            return new IdInfo[size];
        }
    };

    private String address;//住址
    private String birthDate;//出生日期
    private String department;//机构名字
    private String fullName;//姓名
    private String idEndDate;//有效期至
    private String idNum;//身份证号码
    private String idStartDate;//签发日期
    private String nation;//民族
    private String phoneNum;//手机号
    private String sex;//性别
    private String dnStr;
    private String headStr;//头像

    /**
     * Leaves every field null until the setters fill it.
     */
    public IdInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getDepartment() {
        return department;
    }

    public String getDnStr() {
        return dnStr;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHeadStr() {
        return headStr;
    }

    public String getIdEndDate() {
        return idEndDate;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getIdStartDate() {
        return idStartDate;
    }

    public String getNation() {
        return nation;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDnStr(String dnStr) {
        this.dnStr = dnStr;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeadStr(String headStr) {
        this.headStr = headStr;
    }

    public void setIdEndDate(String idEndDate) {
        this.idEndDate = idEndDate;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setIdStartDate(String idStartDate) {
        this.idStartDate = idStartDate;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returning 0 tells the framework that the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append its write at the end here and its read at the same position in
        // the Parcel constructor. Inserting it anywhere else shifts every later field, so headStr,
        // for example, would be read into the wrong slot.
        dest.writeString(address);
        dest.writeString(birthDate);
        dest.writeString(department);
        dest.writeString(fullName);
        dest.writeString(idEndDate);
        dest.writeString(idNum);
        dest.writeString(idStartDate);
        dest.writeString(nation);
        dest.writeString(phoneNum);
        dest.writeString(sex);
        dest.writeString(dnStr);
        dest.writeString(headStr);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; a null written for a field
     * comes back as null, so no field gets a default value here.
     */
    public IdInfo(Parcel p) {
        this.address = p.readString();
        this.birthDate = p.readString();
        this.department = p.readString();
        this.fullName = p.readString();
        this.idEndDate = p.readString();
        this.idNum = p.readString();
        this.idStartDate = p.readString();
        this.nation = p.readString();
        this.phoneNum = p.readString();
        this.sex = p.readString();
        this.dnStr = p.readString();
        this.headStr = p.readString();
    }
}
