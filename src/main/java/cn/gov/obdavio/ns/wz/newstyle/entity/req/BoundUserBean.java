/*
 * Carries a user's ID, token, ID type, login type, portrait string and three login-response
 * objects between Android components by implementing Parcelable. writeToParcel flattens the ten
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so the two must change together. The three response objects are nested
 * Parcelables, so their own classes decide how they are written. A default-constructed instance
 * has null strings and objects, loginType 0 and needPortrait false.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.RefreshTokenResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;

public class BoundUserBean implements Parcelable {
    private String userId;
    private String loginToken;
    private String idType;
    private int loginType;
    private String rzm;
    private String headStr;
    private boolean needPortrait;

    private RefreshTokenResp refreshTokenResp;
    private LoginResp loginResp;
    private NiaLoginResponseEntity niaLoginResp;

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate a typed
     * array when a list of these is unparcelled.
     */
    public static final Creator<BoundUserBean> CREATOR = new Creator<BoundUserBean>() {
        @Override
        public BoundUserBean createFromParcel(Parcel in) {
            return new BoundUserBean(in);
        }

        @Override
        public BoundUserBean[] newArray(int size) {
            return new BoundUserBean[size];
        }
    };

    public String getHeadStr() {
        return headStr;
    }

    public String getIdType() {
        return idType;
    }

    public LoginResp getLoginResp() {
        return loginResp;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public int getLoginType() {
        return loginType;
    }

    public NiaLoginResponseEntity getNiaLoginResp() {
        return niaLoginResp;
    }

    public RefreshTokenResp getRefreshTokenResp() {
        return refreshTokenResp;
    }

    public String getRzm() {
        return rzm;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNeedPortrait() {
        return needPortrait;
    }

    public void setHeadStr(String headStr) {
        this.headStr = headStr;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setLoginResp(LoginResp loginResp) {
        this.loginResp = loginResp;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNeedPortrait(boolean needPortrait) {
        this.needPortrait = needPortrait;
    }

    public void setNiaLoginResp(NiaLoginResponseEntity niaLoginResp) {
        this.niaLoginResp = niaLoginResp;
    }

    public void setRefreshTokenResp(RefreshTokenResp refreshTokenResp) {
        this.refreshTokenResp = refreshTokenResp;
    }

    public void setRzm(String rzm) {
        this.rzm = rzm;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BoundUserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: each write here has a matching read at the same position
        // in the Parcel constructor, and inserting a field in only one place shifts every later
        // read onto the wrong data.
        dest.writeString(this.userId);
        dest.writeString(this.loginToken);
        dest.writeString(idType);
        dest.writeInt(this.loginType);
        dest.writeString(this.rzm);
        dest.writeString(this.headStr);
        // The flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.needPortrait ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.refreshTokenResp, flags);
        dest.writeParcelable(this.loginResp, flags);
        dest.writeParcelable(this.niaLoginResp, flags);
    }

    public BoundUserBean(Parcel in) {
        this.userId = in.readString();
        this.loginToken = in.readString();
        this.idType = in.readString();
        this.loginType = in.readInt();
        this.rzm = in.readString();
        this.headStr = in.readString();
        // Any nonzero byte reads as true, so 1 becomes true and 0 becomes false, mirroring the
        // write above.
        this.needPortrait = in.readByte() != 0;
        // Each nested object is read with its own class's loader so its Parcelable creator can be
        // located; a null written by writeParcelable comes back as null.
        this.refreshTokenResp = in.readParcelable(RefreshTokenResp.class.getClassLoader());
        this.loginResp = in.readParcelable(LoginResp.class.getClassLoader());
        this.niaLoginResp = in.readParcelable(NiaLoginResponseEntity.class.getClassLoader());
    }
}
