/*
 * Describes a phone as seven strings: device id, manufacturer, network operator name, network
 * type, OS version, model and platform. Android can pass these between components through
 * Parcelable. Values arrive only through the setters or from a Parcel; the class reads nothing
 * from the device itself. writeToParcel and the Parcel constructor must list the fields in the
 * same order, since a Parcel keeps values by position.
 */
package cn.gov.obdavio.ns.wz.auth.entity.req.newauth;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneInfoEntity implements Parcelable {

    /**
     * The framework calls CREATOR, found by field name, to turn parcelled data back into a
     * PhoneInfoEntity or to allocate an array of them.
     */
    public static final Creator<PhoneInfoEntity> CREATOR = new Parcelable.Creator<PhoneInfoEntity>() {
        @Override
        public PhoneInfoEntity createFromParcel(Parcel source) {
            return new PhoneInfoEntity(source);
        }

        @Override
        public PhoneInfoEntity[] newArray(int size) {
            return new PhoneInfoEntity[size];
        }
    };

    private String deviceId;
    private String manufacturer;
    private String networkOperatorName;
    private String networkType;
    private String osVersion;
    private String phoneModel;
    private String platform;

    /**
     * Leaves all seven fields null; nothing is filled in automatically.
     */
    public PhoneInfoEntity() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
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
        // A new field must take the same position here and in the Parcel constructor. For example,
        // reading osVersion before networkType would swap those two values on every round trip.
        dest.writeString(deviceId);
        dest.writeString(manufacturer);
        dest.writeString(networkOperatorName);
        dest.writeString(networkType);
        dest.writeString(osVersion);
        dest.writeString(phoneModel);
        dest.writeString(platform);
    }

    /**
     * Mirrors writeToParcel field by field; a null written for any field is read back as null.
     */
    public PhoneInfoEntity(Parcel p) {
        this.deviceId = p.readString();
        this.manufacturer = p.readString();
        this.networkOperatorName = p.readString();
        this.networkType = p.readString();
        this.osVersion = p.readString();
        this.phoneModel = p.readString();
        this.platform = p.readString();
    }
}
