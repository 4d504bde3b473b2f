/*
 * Carries two authorization tip texts (beforeAuth, beforeProtocol), a clientId and a list of
 * protocol entries, and can travel through an Android Parcel. writeToParcel writes the three
 * strings and then the typed list. The Parcel constructor reads them back in that exact order, so
 * the two must change together.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuthTipsInfoEntity implements Parcelable {
    /**
     * beforeAuth : beforeAuth
     * beforeProtocol : beforeProtocol
     * clientId : clientId
     * protocolList : [{"linkTo":"linkTo","protocolCode":"protocolCode","protocolName":"protocolName"}]
     */

    private String beforeAuth;
    private String beforeProtocol;
    private String clientId;
    private List<ProtocolListEntity> protocolList;


    /**
     * The only constructor declared, so instances are built from a Parcel. A null list written by
     * writeTypedList comes back as null from createTypedArrayList.
     */
    public AuthTipsInfoEntity(Parcel in) {
        beforeAuth = in.readString();
        beforeProtocol = in.readString();
        clientId = in.readString();
        protocolList = in.createTypedArrayList(ProtocolListEntity.CREATOR);
    }

    /**
     * Parcelable needs this public static field; readParcelable in GetAuthInfoV2Resp.AuthInfoBean
     * uses it to rebuild the entity.
     */
    public static final Creator<AuthTipsInfoEntity> CREATOR = new Creator<AuthTipsInfoEntity>() {
        @Override
        public AuthTipsInfoEntity createFromParcel(Parcel in) {
            return new AuthTipsInfoEntity(in);
        }

        @Override
        public AuthTipsInfoEntity[] newArray(int size) {
            return new AuthTipsInfoEntity[size];
        }
    };

    public String getBeforeAuth() {
        return beforeAuth;
    }

    public String getBeforeProtocol() {
        return beforeProtocol;
    }

    public String getClientId() {
        return clientId;
    }

    public List<ProtocolListEntity> getProtocolList() {
        return protocolList;
    }

    public void setBeforeAuth(String beforeAuth) {
        this.beforeAuth = beforeAuth;
    }

    public void setBeforeProtocol(String beforeProtocol) {
        this.beforeProtocol = beforeProtocol;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setProtocolList(List<ProtocolListEntity> protocolList) {
        this.protocolList = protocolList;
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beforeAuth);
        dest.writeString(beforeProtocol);
        dest.writeString(clientId);
        dest.writeTypedList(protocolList);
    }
}
