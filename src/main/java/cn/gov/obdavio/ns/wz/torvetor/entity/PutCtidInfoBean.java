package cn.gov.obdavio.ns.wz.torvetor.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries four strings (ctid data, photo, phone number and password) as a Parcelable. It is filled
 * through setters after the empty constructor. It is written by writeToParcel and restored by
 * CREATOR through the Parcel constructor. Both use the order ctidData, photo, tel, password. Unset
 * fields are written and read back as null.
 */
public class PutCtidInfoBean  implements Parcelable {

    private String ctidData;
    private String photo;
    private String tel;
    private String password;


    public PutCtidInfoBean() {
    }

    public String getCtidData() {
        return ctidData;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTel() {
        return tel;
    }

    public void setCtidData(String ctidData) {
        this.ctidData = ctidData;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public static final Creator<PutCtidInfoBean> CREATOR = new Creator<PutCtidInfoBean>() {
        @Override
        public PutCtidInfoBean createFromParcel(Parcel in) {
            return new PutCtidInfoBean(in);
        }

        @Override
        public PutCtidInfoBean[] newArray(int size) {
            return new PutCtidInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four strings back in this exact order.
        dest.writeString(ctidData);
        dest.writeString(photo);
        dest.writeString(tel);
        dest.writeString(password);
    }

    /**
     * Mirrors writeToParcel's order; a mismatch would put, for example, the phone number into
     * photo.
     */
    public PutCtidInfoBean(Parcel in) {
        ctidData = in.readString();
        photo = in.readString();
        tel = in.readString();
        password = in.readString();
    }
}
