/*
 * Gathers everything one identity-check request carries into a single Parcelable object: client id
 * and secret, a portrait string, QR content, a cert token and its signature, document details, a
 * login token, collection info and SDK verification info. Three of these values, NiaIdInfoEntity,
 * CollectionInfoBean and SdkVerifInfoEntity, are themselves Parcelable and travel as nested
 * parcels. writeToParcel and the Parcel constructor must list all ten fields in the same order,
 * because a parcel is a positional stream with no field names.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.career.nia.entity.NiaIdInfoEntity;
import cn.gov.obdavio.ns.wz.career.nia.entity.SdkVerifInfoEntity;
import cn.gov.obdavio.ns.wz.network.entity.CollectionInfoBean;

/**
 * request_obj
 */
public class NiaRequestEntity implements Parcelable {

    private String clientId;
    private String clientSecret;
    private String portrait;//照片
    private String qrcodeContent;//待校验二维码信息
    /**
     * certToken and certTokenSign form a pair that mirrors cert_token and cert_token_sign in
     * AuthreqResponseEntity.
     */
    private String certToken;//authreq接口返回的token
    private String certTokenSign;//authreq接口返回的token签名值
    private NiaIdInfoEntity niaIdInfo;//证件信息
    private String loginToken;
    private CollectionInfoBean collectionInfo;//采集信息

    private SdkVerifInfoEntity sdkVerifInfo;

    public String getCertToken() {
        return certToken;
    }

    public String getCertTokenSign() {
        return certTokenSign;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public CollectionInfoBean getCollectionInfo() {
        return collectionInfo;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public NiaIdInfoEntity getNiaIdInfo() {
        return niaIdInfo;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getQrcodeContent() {
        return qrcodeContent;
    }

    public SdkVerifInfoEntity getSdkVerifInfo() {
        return sdkVerifInfo;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    public void setCertTokenSign(String certTokenSign) {
        this.certTokenSign = certTokenSign;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setCollectionInfo(CollectionInfoBean collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setNiaIdInfo(NiaIdInfoEntity niaIdInfo) {
        this.niaIdInfo = niaIdInfo;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setQrcodeContent(String qrcodeContent) {
        this.qrcodeContent = qrcodeContent;
    }

    public void setSdkVerifInfo(SdkVerifInfoEntity sdkVerifInfo) {
        this.sdkVerifInfo = sdkVerifInfo;
    }

    public NiaRequestEntity() {
    }

    /**
     * Reads ten values in write order. Each of the three nested objects uses readParcelable with
     * its own class loader so its CREATOR can be found, and each comes back null if null was
     * written.
     */
    public NiaRequestEntity(Parcel in) {
        clientId = in.readString();
        clientSecret = in.readString();
        portrait = in.readString();
        qrcodeContent = in.readString();
        certToken = in.readString();
        certTokenSign = in.readString();
        niaIdInfo = in.readParcelable(NiaIdInfoEntity.class.getClassLoader());
        loginToken = in.readString();
        collectionInfo = in.readParcelable(CollectionInfoBean.class.getClassLoader());
        sdkVerifInfo = in.readParcelable(SdkVerifInfoEntity.class.getClassLoader());
    }

    /**
     * Android looks up this exact field by name when unparcelling this type.
     */
    public static final Creator<NiaRequestEntity> CREATOR = new Creator<NiaRequestEntity>() {
        @Override
        public NiaRequestEntity createFromParcel(Parcel in) {
            return new NiaRequestEntity(in);
        }

        @Override
        public NiaRequestEntity[] newArray(int size) {
            return new NiaRequestEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(clientSecret);
        dest.writeString(portrait);
        dest.writeString(qrcodeContent);
        dest.writeString(certToken);
        dest.writeString(certTokenSign);
        // writeParcelable records the nested object's class name before its contents, which is why
        // the reader needs a class loader. A null field is written as a null marker rather than
        // causing a failure.
        dest.writeParcelable(niaIdInfo, flags);
        dest.writeString(loginToken);
        dest.writeParcelable(collectionInfo, flags);
        dest.writeParcelable(sdkVerifInfo, flags);
    }
}
