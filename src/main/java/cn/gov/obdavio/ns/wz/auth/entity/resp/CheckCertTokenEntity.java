/*
 * Carries a cert-token check reply on top of BaseResp and can be moved through a Parcel.
 * writeToParcel emits the six fields declared here in declaration order, and the Parcel
 * constructor reads them back in that same order. auth_tips_info travels as a nested Parcelable.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.network.entity.BaseResp;

public class CheckCertTokenEntity extends BaseResp implements Parcelable {

    private int mode;
    private String detail_msg;
    private AuthTipsInfoEntity auth_tips_info;
    private String cert_token_sign;
    private int nia_mode;
    private String certToken;

    public int getMode() {
        return mode;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public AuthTipsInfoEntity getAuth_tips_info() {
        return auth_tips_info;
    }

    public String getCert_token_sign() {
        return cert_token_sign;
    }

    public int getNia_mode() {
        return nia_mode;
    }

    public String getCertToken() {
        return certToken;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setAuth_tips_info(AuthTipsInfoEntity auth_tips_info) {
        this.auth_tips_info = auth_tips_info;
    }

    public void setCert_token_sign(String cert_token_sign) {
        this.cert_token_sign = cert_token_sign;
    }

    public void setNia_mode(int nia_mode) {
        this.nia_mode = nia_mode;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }

    /**
     * The only declared constructor, so code that builds this type must supply a Parcel. A
     * mismatch with the write order shifts every later value, for example reading nia_mode before
     * cert_token_sign.
     */
    public CheckCertTokenEntity(Parcel in) {
        mode = in.readInt();
        detail_msg = in.readString();
        // Reads with AuthTipsInfoEntity's class loader so the nested class can be resolved while
        // unparcelling. A null that writeParcelable wrote comes back as null.
        auth_tips_info = in.readParcelable(AuthTipsInfoEntity.class.getClassLoader());
        cert_token_sign = in.readString();
        nia_mode = in.readInt();
        certToken = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild CheckCertTokenEntity; it delegates
     * to the Parcel constructor.
     */
    public static final Creator<CheckCertTokenEntity> CREATOR = new Creator<CheckCertTokenEntity>() {
        @Override
        public CheckCertTokenEntity createFromParcel(Parcel in) {
            return new CheckCertTokenEntity(in);
        }

        @Override
        public CheckCertTokenEntity[] newArray(int size) {
            return new CheckCertTokenEntity[size];
        }
    };

    /**
     * 0, because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(detail_msg);
        // Passes flags through so the nested object sees the same write context. writeParcelable
        // also records the class name that readParcelable needs on the other side.
        dest.writeParcelable(auth_tips_info, flags);
        dest.writeString(cert_token_sign);
        dest.writeInt(nia_mode);
        dest.writeString(certToken);
    }
}
