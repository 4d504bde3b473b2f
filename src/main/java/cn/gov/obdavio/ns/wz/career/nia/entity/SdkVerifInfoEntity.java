/*
 * Carries two strings, a platform and an app id, and makes them Parcelable so they can be nested
 * inside NiaRequestEntity's parcel.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备关联引擎身份验证信息 SdkVerifInfo
 */
public class SdkVerifInfoEntity implements Parcelable {
    private String platform;//平台
    private String appId;//SDK授权的appId

    public SdkVerifInfoEntity() {
    }

    /**
     * Must read in the order writeToParcel writes, platform first and then appId. Either value may
     * come back null, since writeString accepts null.
     */
    public SdkVerifInfoEntity(Parcel in) {
        platform = in.readString();
        appId = in.readString();
    }

    /**
     * NiaRequestEntity's readParcelable uses this, together with this class's loader, to rebuild
     * the nested object.
     */
    public static final Creator<SdkVerifInfoEntity> CREATOR = new Creator<SdkVerifInfoEntity>() {
        @Override
        public SdkVerifInfoEntity createFromParcel(Parcel in) {
            return new SdkVerifInfoEntity(in);
        }

        @Override
        public SdkVerifInfoEntity[] newArray(int size) {
            return new SdkVerifInfoEntity[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(appId);
    }
}
