/*
 * Gathers the inputs of an authentication request and makes them Parcelable: tokens, an auth code,
 * a business id, a mode, a portrait string and identity data. The no-argument constructor fills
 * collectionInfo from CommonUtils.buildCollectionInfo(), while every other field stays empty until
 * its setter runs. writeToParcel and the Parcel constructor handle the seven plain fields first
 * and then the two nested Parcelables, collectionInfo and an IdInfo, in matching order.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req.newauth;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.network.entity.CollectionInfoBean;

import app.util.CommonUtils;

public class NewAuthRequestEntity implements Parcelable {

    public static final Creator<NewAuthRequestEntity> CREATOR = new Parcelable.Creator<NewAuthRequestEntity>() {
        @Override
        public NewAuthRequestEntity createFromParcel(Parcel source) {
            return new NewAuthRequestEntity(source);
        }

        @Override
        public NewAuthRequestEntity[] newArray(int size) {
            return new NewAuthRequestEntity[size];
        }
    };

    private String authCode;
    private long businId;
    private String cert_token;
    private String idAuthData;
    private String login_token;
    private int mode;
    private String portrait;

    /**
     * collectionInfo has no getter or setter; it is set only by the constructors and leaves the
     * object only through writeToParcel.
     */
    private CollectionInfoBean collectionInfo;
    private IdInfo idInfo;

    public NewAuthRequestEntity() {
        this.collectionInfo = CommonUtils.buildCollectionInfo();
    }

    public String getAuthCode() {
        return authCode;
    }

    public long getBusinId() {
        return businId;
    }

    /**
     * The accessors use camelCase names for the snake_case fields cert_token and login_token.
     */
    public String getCertToken() {
        return cert_token;
    }

    public String getIdAuthData() {
        return idAuthData;
    }

    public IdInfo getIdInfo() {
        return idInfo;
    }

    public String getLoginToken() {
        return login_token;
    }

    public int getMode() {
        return mode;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setBusinId(long businId) {
        this.businId = businId;
    }

    public void setCertToken(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setIdAuthData(String idAuthData) {
        this.idAuthData = idAuthData;
    }

    public void setIdInfo(IdInfo idInfo) {
        this.idInfo = idInfo;
    }

    public void setLoginToken(String login_token) {
        this.login_token = login_token;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authCode);
        dest.writeLong(businId);
        dest.writeString(cert_token);
        dest.writeString(idAuthData);
        dest.writeString(login_token);
        dest.writeInt(mode);
        dest.writeString(portrait);
        // writeParcelable records the class name before the object's own data, which is why the
        // reader needs a class loader; a null idInfo is written as a null marker and read back as
        // null.
        dest.writeParcelable(collectionInfo, flags);
        dest.writeParcelable(idInfo, flags);
    }

    public NewAuthRequestEntity(Parcel p) {
        this.authCode = p.readString();
        this.businId = p.readLong();
        this.cert_token = p.readString();
        this.idAuthData = p.readString();
        this.login_token = p.readString();
        this.mode = p.readInt();
        this.portrait = p.readString();
        // The Parcel constructor does not call buildCollectionInfo again; it takes whatever
        // collectionInfo was parcelled, so the rebuilt object matches the sender's, including a
        // null.
        this.collectionInfo = p.readParcelable(CollectionInfoBean.class.getClassLoader());
        this.idInfo = p.readParcelable(IdInfo.class.getClassLoader());
    }
}
