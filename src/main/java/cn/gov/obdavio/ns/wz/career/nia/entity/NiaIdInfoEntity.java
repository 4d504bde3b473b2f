/*
 * Carries seven identity-document fields as strings and lets them pass between Android components
 * through Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two sequences
 * together are the contract that keeps each value in its own field.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NiaIdInfoEntity implements Parcelable {

    private String idType;//证件类型
    private String nation;//民族
    private String idNumber;//证件号码
    private String name;//姓名
    private String sex;//性别
    private String birthDate;//出生日期
    private String expiryDate;//到期日期

    public NiaIdInfoEntity() {
    }

    /**
     * Reads fields by position. Swapping two readString calls, or adding a field without adding it
     * at the same position in writeToParcel, shifts every later value into the wrong field without
     * any error.
     */
    public NiaIdInfoEntity(Parcel in) {
        idType = in.readString();
        nation = in.readString();
        idNumber = in.readString();
        name = in.readString();
        sex = in.readString();
        birthDate = in.readString();
        expiryDate = in.readString();
    }

    /**
     * Android finds this by its exact public static final name CREATOR when unparcelling,
     * including when another class nests this one through readParcelable.
     */
    public static final Creator<NiaIdInfoEntity> CREATOR = new Creator<NiaIdInfoEntity>() {
        @Override
        public NiaIdInfoEntity createFromParcel(Parcel in) {
            return new NiaIdInfoEntity(in);
        }

        @Override
        public NiaIdInfoEntity[] newArray(int size) {
            return new NiaIdInfoEntity[size];
        }
    };

    public String getBirthDate() {
        return birthDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public String getName() {
        return name;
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

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idType);
        dest.writeString(nation);
        dest.writeString(idNumber);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(birthDate);
        dest.writeString(expiryDate);
    }
}
