/*
 * Carries a GetAuthInfoV2Resp together with app_name, tp_rec_action, cert_token, scheme and an int
 * type, exposed through plain getters and setters. It is Parcelable so the whole set can travel
 * inside an Intent or Bundle. writeToParcel and the Parcel constructor handle the six fields in
 * one fixed order, and CREATOR is the hook Android calls to rebuild an instance from a Parcel.
 */
package cn.gov.obdavio.ns.wz.global.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;

public class TPAuthInfo implements Parcelable {
    public TPAuthInfo() {
    }

    private GetAuthInfoV2Resp mResp;
    private String app_name;
    private String tp_rec_action;
    private String cert_token;
    private String scheme;
    private int type;

    public String getApp_name() {
        return app_name;
    }

    public String getCert_token() {
        return cert_token;
    }

    public GetAuthInfoV2Resp getResp() {
        return mResp;
    }

    public String getScheme() {
        return scheme;
    }

    public String getTp_rec_action() {
        return tp_rec_action;
    }

    public int getType() {
        return type;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setResp(GetAuthInfoV2Resp mResp) {
        this.mResp = mResp;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTp_rec_action(String tp_rec_action) {
        this.tp_rec_action = tp_rec_action;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints the response and the app_name, tp_rec_action and cert_token strings; scheme and type
     * are not part of the output.
     */
    @Override
    public String toString() {
        return "TPAuthInfo{" +
                "mResp=" + mResp +
                ", app_name='" + app_name + '\'' +
                ", tp_rec_action='" + tp_rec_action + '\'' +
                ", cert_token='" + cert_token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because none of the written fields is a file descriptor that needs special
        // marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor exactly. Swapping two writeString
        // calls would silently swap those values on read, and moving writeInt would misalign every
        // field after it.
        dest.writeParcelable(mResp, flags);
        dest.writeString(app_name);
        dest.writeString(tp_rec_action);
        dest.writeString(cert_token);
        dest.writeString(scheme);
        dest.writeInt(type);
    }

    public TPAuthInfo(Parcel in) {
        // Passes the response class's own loader so the nested Parcelable's class can be resolved
        // while unparcelling.
        this.mResp = in.readParcelable(GetAuthInfoV2Resp.class.getClassLoader());
        this.app_name = in.readString();
        this.tp_rec_action = in.readString();
        this.cert_token = in.readString();
        this.scheme = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<TPAuthInfo> CREATOR = new Parcelable.Creator<TPAuthInfo>() {
        // 实现从source中创建出类的实例的功能   反序列化
        @Override
        public TPAuthInfo createFromParcel(Parcel source) {
            return new TPAuthInfo(source);
        }

        // 创建指定长度的原始类型数组
        @Override
        public TPAuthInfo[] newArray(int size) {
            return new TPAuthInfo[size];
        }
    };
}
