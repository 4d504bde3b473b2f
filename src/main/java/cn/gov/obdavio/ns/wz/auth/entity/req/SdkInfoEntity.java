/*
 * Describes the calling client as a platform string and an app id, and carries both as a
 * Parcelable inside NiaAuthRequestEntity.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.WzApp;

public class SdkInfoEntity implements Parcelable {

    private String platform;
    private String app_id;

    public SdkInfoEntity() {
        // For instances made by this constructor, the platform is always the literal Android, and
        // the app id is the package name returned by WzApp.getInstance().
        setPlatform("Android");
        setApp_id(WzApp.getInstance().getPackageName());
    }

    public String getApp_id() {
        return app_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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
        // platform is written before app_id, and the Parcel constructor reads them back in that
        // order.
        dest.writeString(this.platform);
        dest.writeString(this.app_id);
    }

    public SdkInfoEntity(Parcel in) {
        this.platform = in.readString();
        this.app_id = in.readString();
    }

    public static final Parcelable.Creator<SdkInfoEntity> CREATOR = new Parcelable.Creator<SdkInfoEntity>() {
        @Override
        public SdkInfoEntity createFromParcel(Parcel source) {return new SdkInfoEntity(source);}

        @Override
        public SdkInfoEntity[] newArray(int size) {return new SdkInfoEntity[size];}
    };
}
