/*
 * Builds the request that pairs a cert token and its signature with the current session data, and
 * carries it between components as a Parcelable. The two-string constructor fills the login token,
 * client id and secret, a DataEntity holding a fresh NiaIdDataEntity and collection info, an
 * SdkInfoEntity, and id_type from LoginState. qrcode_content and no_login_auth stay null and false
 * until their setters run. The Parcel constructor rebuilds the same fields from a parcel without
 * reading LoginState or WzApp again.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.WzApp;

import app.login.LoginState;
import app.util.CommonUtils;

public class NiaAuthRequestEntity implements Parcelable {

    private String login_token;
    private String client_id;
    private String client_secret;
    private String cert_token;
    private String cert_token_sign;
    private SdkInfoEntity sdk_info;
    private DataEntity data;
    private String id_type;
    private String qrcode_content;
    private boolean no_login_auth;

    /**
     * certToken and signInfo are stored as given. Every other value is read once here, so the
     * entity reflects login state at construction and does not follow later changes.
     */
    public NiaAuthRequestEntity(String certToken, String signInfo) {
        this.cert_token = certToken;
        this.cert_token_sign = signInfo;
        setLogin_token(LoginState.getInstance().getLoginToken());
        setClient_id(WzApp.getClientId());
        setClient_secret(WzApp.getClientSecret());

        // NiaIdDataEntity's own constructor copies identity fields from LoginState, so this data
        // block carries the logged-in user's details.
        DataEntity data = new DataEntity();
        data.setNia_id_data(new NiaIdDataEntity());
        data.setCollectionInfo(CommonUtils.buildCollectionInfo());
        setData(data);

        // id_type is set at the top level from the same getCardType value that NiaIdDataEntity
        // stores in its own id_type.
        setSdk_info(new SdkInfoEntity());
        setId_type(LoginState.getInstance().getCardType());
    }

    public String getCert_token() {
        return cert_token;
    }

    public String getCert_token_sign() {
        return cert_token_sign;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public DataEntity getData() {
        return data;
    }

    public String getId_type() {
        return id_type;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public SdkInfoEntity getSdk_info() {
        return sdk_info;
    }

    public boolean isNo_login_auth() {
        return no_login_auth;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setCert_token_sign(String cert_token_sign) {
        this.cert_token_sign = cert_token_sign;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setNo_login_auth(boolean no_login_auth) {
        this.no_login_auth = no_login_auth;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }

    public void setSdk_info(SdkInfoEntity sdk_info) {
        this.sdk_info = sdk_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.login_token);
        dest.writeString(this.client_id);
        dest.writeString(this.client_secret);
        dest.writeString(this.cert_token);
        dest.writeString(this.cert_token_sign);
        dest.writeParcelable(this.sdk_info, flags);
        dest.writeParcelable(this.data, flags);
        // The boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.no_login_auth ? (byte) 1 : (byte) 0);
        // qrcode_content and id_type come after the flag, not in field declaration order; the
        // Parcel constructor follows this written order, and the two must stay in step.
        dest.writeString(this.qrcode_content);
        dest.writeString(this.id_type);
    }

    public NiaAuthRequestEntity(Parcel in) {
        this.login_token = in.readString();
        this.client_id = in.readString();
        this.client_secret = in.readString();
        this.cert_token = in.readString();
        this.cert_token_sign = in.readString();
        // sdk_info and data pass their classes' loaders so the nested Parcelables can be resolved.
        this.sdk_info = in.readParcelable(SdkInfoEntity.class.getClassLoader());
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
        this.no_login_auth = in.readByte() != 0;
        this.qrcode_content = in.readString();
        this.id_type = in.readString();
    }

    public static final Parcelable.Creator<NiaAuthRequestEntity> CREATOR = new Parcelable.Creator<NiaAuthRequestEntity>() {
        @Override
        public NiaAuthRequestEntity createFromParcel(Parcel source) {return new NiaAuthRequestEntity(source);}

        @Override
        public NiaAuthRequestEntity[] newArray(int size) {return new NiaAuthRequestEntity[size];}
    };
}
