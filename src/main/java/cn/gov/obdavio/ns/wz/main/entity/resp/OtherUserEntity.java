/*
 * Carries a second user record, holding account state, birth and expiry dates, identity details
 * and a we_chat_bind value, and moves it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor share one fixed sequence of twelve values, ints and strings in
 * declaration order. A field added to one must be added at the same position in the other.
 * RefreshTokenResp embeds an instance of this class and passes it through writeParcelable and
 * readParcelable.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherUserEntity implements Parcelable {
    private int account_state;
    private String birth_date;
    private String expiry_date;
    private String full_name;
    private String id_num;
    private String id_type;
    private String nation;
    private int oid;
    private String other_id_info_type;
    private String phone_num;
    private String sex;
    private int we_chat_bind;


    public int getAccount_state() {
        return account_state;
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

    public int getOid() {
        return oid;
    }

    public String getOther_id_info_type() {
        return other_id_info_type;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getSex() {
        return sex;
    }

    public int getWe_chat_bind() {
        return we_chat_bind;
    }

    public void setAccount_state(int account_state) {
        this.account_state = account_state;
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

    public void setOid(int oid) {
        this.oid = oid;
    }

    public void setOther_id_info_type(String other_id_info_type) {
        this.other_id_info_type = other_id_info_type;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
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
        dest.writeInt(this.account_state);
        dest.writeString(this.birth_date);
        dest.writeString(this.expiry_date);
        dest.writeString(this.full_name);
        dest.writeString(this.id_num);
        dest.writeString(this.id_type);
        dest.writeString(this.nation);
        dest.writeInt(this.oid);
        dest.writeString(this.other_id_info_type);
        dest.writeString(this.phone_num);
        dest.writeString(this.sex);
        dest.writeInt(this.we_chat_bind);
    }

    /**
     * Android, including readParcelable in RefreshTokenResp, looks up this field to build an
     * instance through the Parcel constructor. newArray returns an all-null array of the given
     * size.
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

    /**
     * Reads back the same twelve values in the same order that writeToParcel wrote them. Since
     * this is the only declared constructor, Java supplies no implicit no-argument one.
     */
    public OtherUserEntity(Parcel in) {
        this.account_state = in.readInt();
        this.birth_date = in.readString();
        this.expiry_date = in.readString();
        this.full_name = in.readString();
        this.id_num = in.readString();
        this.id_type = in.readString();
        this.nation = in.readString();
        this.oid = in.readInt();
        this.other_id_info_type = in.readString();
        this.phone_num = in.readString();
        this.sex = in.readString();
        this.we_chat_bind = in.readInt();
    }
}
