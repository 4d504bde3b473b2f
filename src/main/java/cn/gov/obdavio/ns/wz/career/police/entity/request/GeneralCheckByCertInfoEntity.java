/*
 * Carries the result of an identity-document check, the holder's details with a base64 portrait,
 * plus a login token, and can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor move this class's ten own fields in one fixed order, and CREATOR rebuilds instances
 * through that constructor. The latitude, longitude and isLimit inherited from BasePoliceBean are
 * neither written nor read by these two methods.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralCheckByCertInfoEntity extends BasePoliceBean implements Parcelable {

    /**
     * Stored as an int, unlike id_type, which is a String.
     */
    private int check_type;//用户核验类型 1-身份证核验
    private String full_name;//身份证核验信息-姓名
    private String id_type;//用户选择的证件类型：1-身份证，2-军官证，3-警官证…
    private String id_num;//身份证
    private String birth_date;//身份证核验信息-出生日期
    private String expiry_date;//身份证核验信息-有效期限
    private String sex;//身份证核验信息-性别
    private String portrait;//背景图，请求头像RequestEntityBody	base64格式
    private String nation;//身份证核验信息-民族
    private String login_token;

    /**
     * Reads the fields in the exact order writeToParcel writes them: the token, check_type as an
     * int, then eight strings. It runs the no-argument BasePoliceBean constructor implicitly, so
     * after unparcelling latitude and longitude are 0.0 and isLimit is 1.
     */
    public GeneralCheckByCertInfoEntity(Parcel in) {
        this.login_token = in.readString();
        this.check_type = in.readInt();
        this.id_type = in.readString();
        this.id_num = in.readString();
        this.nation = in.readString();
        this.expiry_date = in.readString();
        this.birth_date = in.readString();
        this.sex = in.readString();
        this.full_name = in.readString();
        this.portrait = in.readString();
    }

    /**
     * Lets Android recreate instances; createFromParcel delegates to the Parcel constructor and
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<GeneralCheckByCertInfoEntity> CREATOR = new Creator<GeneralCheckByCertInfoEntity>() {
        @Override
        public GeneralCheckByCertInfoEntity createFromParcel(Parcel source) {
            return new GeneralCheckByCertInfoEntity(source);
        }

        @Override
        public GeneralCheckByCertInfoEntity[] newArray(int size) {
            return new GeneralCheckByCertInfoEntity[size];
        }
    };

    public String getBirth_date() {
        return birth_date;
    }

    public int getCheck_type() {
        return check_type;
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

    public String getLogin_token() {
        return login_token;
    }

    public String getNation() {
        return nation;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public void setCheck_type(int check_type) {
        this.check_type = check_type;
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

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Any field added here must be written and read at the same position in the Parcel
     * constructor, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_token);
        dest.writeInt(this.check_type);
        dest.writeString(this.id_type);
        dest.writeString(this.id_num);
        dest.writeString(this.nation);
        dest.writeString(this.expiry_date);
        dest.writeString(this.birth_date);
        dest.writeString(this.sex);
        dest.writeString(this.full_name);
        dest.writeString(this.portrait);
    }

    /**
     * Leaves every string null and check_type 0 until the setters are called.
     */
    public GeneralCheckByCertInfoEntity() {
    }

}
