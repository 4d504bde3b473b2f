/*
 * Holds seven identity strings (id type, nation, number, expiry date, name, sex, birth date) for
 * the logged-in user and carries them as a Parcelable. The no-argument constructor snapshots all
 * seven from LoginState at creation, and the setters can overwrite them afterwards. The Parcel
 * constructor restores them in the order writeToParcel wrote them and does not consult LoginState.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import app.login.LoginState;

public class NiaIdDataEntity implements Parcelable {

    private String id_type;
    private String nation;
    private String id_number;
    private String expiry_date;
    private String name;
    private String sex;
    private String birth_date;

    /**
     * Each value is read from LoginState once. An instance created before login state is populated
     * keeps whatever LoginState returned at that moment, and later updates to LoginState do not
     * reach an existing instance.
     */
    public NiaIdDataEntity() {
        setId_type(LoginState.getInstance().getCardType());
        setNation(LoginState.getInstance().getNiaNation());
        setId_number(LoginState.getInstance().getIdNum());
        setExpiry_date(LoginState.getInstance().getNiaExpiryDay());
        // name is taken from getFullName, id type and number from getCardType and getIdNum, and
        // the other four fields from the getNia getters.
        setName(LoginState.getInstance().getFullName());
        setSex(LoginState.getInstance().getNiaSex());
        setBirth_date(LoginState.getInstance().getNiaBirthday());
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings in declaration order; the Parcel constructor reads them back positionally
        // in this same order.
        dest.writeString(this.id_type);
        dest.writeString(this.nation);
        dest.writeString(this.id_number);
        dest.writeString(this.expiry_date);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.birth_date);
    }

    /**
     * Restores only what was parceled, so an unparceled copy keeps the old identity values even if
     * LoginState has changed since.
     */
    public NiaIdDataEntity(Parcel in) {
        this.id_type = in.readString();
        this.nation = in.readString();
        this.id_number = in.readString();
        this.expiry_date = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.birth_date = in.readString();
    }

    public static final Parcelable.Creator<NiaIdDataEntity> CREATOR = new Parcelable.Creator<NiaIdDataEntity>() {
        @Override
        public NiaIdDataEntity createFromParcel(Parcel source) {return new NiaIdDataEntity(
                source);}

        @Override
        public NiaIdDataEntity[] newArray(int size) {return new NiaIdDataEntity[size];}
    };
}
