/*
 * Parcelable holder for ID card details: card type, nation, number, expiry date, name, sex and
 * birth date. All are plain strings set through setters. Its writeToParcel and Parcel constructor
 * handle the seven strings in the same fixed order, which lets NewRegisterEntity embed it with
 * writeParcelable and readParcelable.
 */
package cn.gov.obdavio.ns.wz.main.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

public class NiaIdDataEntity implements Parcelable{

    /*
    ID卡信息数据
    id_type	string	ID卡类型
    nation	string	国籍
    id_number	string	ID号码
    expiry_date	string	到期日
    name	string	姓名
    sex	string	性别
    birth_date	string	出生日期
    */

    private String id_type;
    private String nation;
    private String id_number;
    private String expiry_date;
    private String name;
    private String sex;
    private String birth_date;

    /**
     * Leaves all seven fields null until the setters are called.
     */
    public NiaIdDataEntity(){
    }

    /**
     * Android finds this static CREATOR by name when NewRegisterEntity reads its nia_id_data or
     * when an array is rebuilt.
     */
    public static final Creator<NiaIdDataEntity> CREATOR = new Creator<NiaIdDataEntity>() {
        @Override
        public NiaIdDataEntity createFromParcel(Parcel in) {
            return new NiaIdDataEntity(in);
        }

        @Override
        public NiaIdDataEntity[] newArray(int size) {
            return new NiaIdDataEntity[size];
        }
    };

    public static Creator<NiaIdDataEntity> getCREATOR() {
        return CREATOR;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getId_number() {
        return id_number;
    }

    public String getId_type() {
        return id_type;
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

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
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
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in a fixed order with no field names. writeString accepts null, so
        // unset fields travel as null.
        dest.writeString(id_type);
        dest.writeString(nation);
        dest.writeString(id_number);
        dest.writeString(expiry_date);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(birth_date);
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel wrote them. Changing the order on
     * either side alone would put each value into the wrong field.
     */
    public NiaIdDataEntity(Parcel in) {
        id_type = in.readString();
        nation = in.readString();
        id_number = in.readString();
        expiry_date = in.readString();
        name = in.readString();
        sex = in.readString();
        birth_date = in.readString();
    }
}
