/*
 * Carries an authentication push of company name, ID number, full name and cert_token plus the
 * inherited push_type. It implements Parcelable so it can be passed between Android components.
 * The fields are declared after their accessors, and only writeToParcel sets the order in which
 * they go into a parcel.
 */
package cn.gov.obdavio.ns.wz.jpush.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** 微信认证 */
public class WxAuthJBean extends BaseJBean implements Parcelable {

    public String getCert_token() {
        return cert_token;
    }

    public String getComp_name() {
        return comp_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getId_num() {
        return id_num;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setComp_name(String comp_name) {
        this.comp_name = comp_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    private String comp_name;

    /**
     * 是 人脸身份证token 微信身份人员token
     */
    private String cert_token;
    private String id_num;
    private String full_name;

    @Override
    public String toString() {
        // Prints cert_token and id_num together with the other fields under the label
        // JPushWxCertBean.
        return "JPushWxCertBean{" +
                "comp_name='" + comp_name + '\'' +
                ", push_type='" + push_type + '\'' +
                ", id_num='" + id_num + '\'' +
                ", full_name='" + full_name + '\'' +
                ", cert_token='" + cert_token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes comp_name, push_type, id_num, full_name and cert_token in that order, which is
        // not the declaration order; the Parcel constructor reads the same sequence.
        dest.writeString(this.comp_name);
        dest.writeInt(this.push_type);
        dest.writeString(this.id_num);
        dest.writeString(this.full_name);
        dest.writeString(this.cert_token);
    }


    /**
     * The only declared constructor, which rebuilds a bean from a parcel; it must read the exact
     * sequence that writeToParcel writes.
     */
    public WxAuthJBean(Parcel in) {
        this.comp_name = in.readString();
        this.push_type = in.readInt();
        this.id_num = in.readString();
        this.full_name = in.readString();
        this.cert_token = in.readString();
    }

    public static final Parcelable.Creator<WxAuthJBean> CREATOR = new Parcelable.Creator<WxAuthJBean>() {
        @Override
        public WxAuthJBean createFromParcel(Parcel source) {
            return new WxAuthJBean(source);
        }

        @Override
        public WxAuthJBean[] newArray(int size) {
            return new WxAuthJBean[size];
        }
    };
}
