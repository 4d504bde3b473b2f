/*
 * Carries a wx-cert push read from an opened-notification payload. Gson fills its five strings by
 * field name, and Parcelable lets the receiver hand it to StartActivity as the WxCert extra when
 * no activity is running. Unlike the exp-sender bean, it has no nested data to parse.
 */
package cn.gov.obdavio.ns.wz.reciver.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JPushWxCertBean implements Parcelable {
    private String comp_name;
    private String push_type;
    private String id_num;
    private String full_name;
    private String cert_token;

    /**
     * Reads comp_name, push_type, id_num, full_name and cert_token in the order writeToParcel
     * writes them; a change to one must be mirrored in the other.
     */
    protected JPushWxCertBean(Parcel in) {
        comp_name = in.readString();
        push_type = in.readString();
        id_num = in.readString();
        full_name = in.readString();
        cert_token = in.readString();
    }

    /**
     * Used by the platform to rebuild the bean from the Intent extra.
     */
    public static final Creator<JPushWxCertBean> CREATOR = new Creator<JPushWxCertBean>() {
        @Override
        public JPushWxCertBean createFromParcel(Parcel in) {
            return new JPushWxCertBean(in);
        }

        @Override
        public JPushWxCertBean[] newArray(int size) {
            return new JPushWxCertBean[size];
        }
    };

    public String getComp_name() {
        return comp_name;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getCert_token() {
        return cert_token;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    /**
     * Returns 0 because the bean holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comp_name);
        dest.writeString(push_type);
        dest.writeString(id_num);
        dest.writeString(full_name);
        dest.writeString(cert_token);
    }

    @Override
    public String toString() {
        return "JPushWxCertBean{" +
                "comp_name='" + comp_name + '\'' +
                ", push_type='" + push_type + '\'' +
                ", id_num='" + id_num + '\'' +
                ", full_name='" + full_name + '\'' +
                ", cert_token='" + cert_token + '\'' +
                '}';
    }
}
