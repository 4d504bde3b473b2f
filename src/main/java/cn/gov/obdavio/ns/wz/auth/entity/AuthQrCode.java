/*
 * Holds the five string values of an auth QR code (token, mode, uid, source, mac) and carries them
 * between Android components as a Parcelable. Callers fill it through the no-argument constructor
 * and the setters. writeToParcel and the Parcel constructor move the fields in one fixed order,
 * and CREATOR lets the platform rebuild instances from a Parcel.
 */
package cn.gov.obdavio.ns.wz.auth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthQrCode implements Parcelable {

    private String token;
    private String mode;
    private String uid;
    private String source;
    private String mac;

    public AuthQrCode() {}

    public String getMac() {
        return mac;
    }

    public String getMode() {
        return mode;
    }

    public String getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The labels here are AuthQRCode and mac_address rather than the class and field names, so
        // text searched for in logs must use these labels.
        return "AuthQRCode{" +
               "token='" + token + '\'' +
               ", mode='" + mode + '\'' +
               ", uid='" + uid + '\'' +
               ", source='" + source + '\'' +
               ", mac_address='" + mac + '\'' +
               '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order token, mode, uid, source, mac must match the reads in the Parcel constructor;
        // swapping two writes would silently swap those fields on the receiving side.
        dest.writeString(this.token);
        dest.writeString(this.mode);
        dest.writeString(this.uid);
        dest.writeString(this.source);
        dest.writeString(this.mac);
    }

    public AuthQrCode(Parcel in) {
        this.token = in.readString();
        this.mode = in.readString();
        this.uid = in.readString();
        this.source = in.readString();
        this.mac = in.readString();
    }

    /**
     * The platform finds this field by the name CREATOR when unparceling; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<AuthQrCode> CREATOR = new Parcelable.Creator<AuthQrCode>() {
        @Override
        public AuthQrCode createFromParcel(Parcel source) {return new AuthQrCode(source);}

        @Override
        public AuthQrCode[] newArray(int size) {return new AuthQrCode[size];}
    };
}
