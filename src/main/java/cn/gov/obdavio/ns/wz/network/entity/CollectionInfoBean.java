/*
 * Bundles app build details, phone details, the latest location, a login token and a platform
 * string into one Parcelable object, with two nested Parcelable beans for the app and phone parts.
 * Each class writes its fields to a Parcel in a fixed order, and its Parcel constructor reads them
 * back in that same order. The static CREATOR in each class hands Android's unparceling to that
 * constructor. The outer bean nests the inner ones with writeParcelable/readParcelable and passes
 * each nested class's loader so that the matching CREATOR can be found.
 */
package cn.gov.obdavio.ns.wz.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionInfoBean implements Parcelable {
    /**
     * Leaves every field null. Callers fill the bean through the setters before it is parcelled.
     */
    public CollectionInfoBean() {
    }


    /**
     * May stay null: writeParcelable writes a null marker for it, and readParcelable then returns
     * null, so a bean without app info survives a round trip.
     */
    private AppInfoBean appInfo;
    private String latestLocation;
    private String loginToken;
    private PhoneInfoBean phoneInfo;
    private String platform;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public String getLatestLocation() {
        return latestLocation;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public PhoneInfoBean getPhoneInfo() {
        return phoneInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public void setLatestLocation(String latestLocation) {
        this.latestLocation = latestLocation;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setPhoneInfo(PhoneInfoBean phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns 0 because the fields are only strings and nested beans, with no file descriptors
     * that would need flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here (app info, location, token, phone info, platform) must match the Parcel
     * constructor exactly. If, for example, latestLocation and loginToken were swapped on one side
     * only, each would be read back into the other's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through so the nested beans are written under the same write
        // flags.
        dest.writeParcelable(this.appInfo, flags);
        dest.writeString(this.latestLocation);
        dest.writeString(this.loginToken);
        dest.writeParcelable(this.phoneInfo, flags);
        dest.writeString(this.platform);
    }

    /**
     * Reads the fields in the same five-step order used by writeToParcel. Parcel positions are
     * consumed sequentially, so one skipped read shifts every later field.
     */
    public CollectionInfoBean(Parcel in) {
        // Uses AppInfoBean's class loader so that Parcel can resolve the nested class and its
        // CREATOR when reading.
        this.appInfo = in.readParcelable(AppInfoBean.class.getClassLoader());
        this.latestLocation = in.readString();
        this.loginToken = in.readString();
        this.phoneInfo = in.readParcelable(PhoneInfoBean.class.getClassLoader());
        this.platform = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild this type from a Parcel.
     * Here it simply delegates to the Parcel constructor.
     */
    public static final Creator<CollectionInfoBean> CREATOR = new Creator<CollectionInfoBean>() {
        @Override
        public CollectionInfoBean createFromParcel(Parcel source) {
            return new CollectionInfoBean(source);
        }

        @Override
        public CollectionInfoBean[] newArray(int size) {
            // Returns a typed array whose elements all start as null. Android fills it when
            // unparceling arrays of this bean.
            return new CollectionInfoBean[size];
        }
    };

    /**
     * Flat holder of nine app build strings, parcelled with writeString, which also carries null
     * values intact through a round trip.
     */
    public static class AppInfoBean implements Parcelable {
        public AppInfoBean() {

        }


        private String appName;
        private String torvetorHost;
        private String buildTime;
        private String buildType;
        private String lvdtVer;
        private String readerVer;
        private String versionCode;
        private String versionName;
        private String wiiauthHost;

        public String getAppName() {
            return appName;
        }

        public String getTorvetorHost() {
            return torvetorHost;
        }

        public String getBuildTime() {
            return buildTime;
        }

        public String getBuildType() {
            return buildType;
        }

        public String getLvdtVer() {
            return lvdtVer;
        }

        public String getReaderVer() {
            return readerVer;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getWiiauthHost() {
            return wiiauthHost;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setTorvetorHost(String torvetorHost) {
            this.torvetorHost = torvetorHost;
        }

        public void setBuildTime(String buildTime) {
            this.buildTime = buildTime;
        }

        public void setBuildType(String buildType) {
            this.buildType = buildType;
        }

        public void setLvdtVer(String lvdtVer) {
            this.lvdtVer = lvdtVer;
        }

        public void setReaderVer(String readerVer) {
            this.readerVer = readerVer;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setWiiauthHost(String wiiauthHost) {
            this.wiiauthHost = wiiauthHost;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appName);
            dest.writeString(this.torvetorHost);
            dest.writeString(this.buildTime);
            dest.writeString(this.buildType);
            dest.writeString(this.lvdtVer);
            dest.writeString(this.readerVer);
            dest.writeString(this.versionCode);
            dest.writeString(this.versionName);
            dest.writeString(this.wiiauthHost);
        }

        /**
         * Mirrors writeToParcel field for field. Adding a field means inserting it at the same
         * position in both methods.
         */
        public AppInfoBean(Parcel in) {
            this.appName = in.readString();
            this.torvetorHost = in.readString();
            this.buildTime = in.readString();
            this.buildType = in.readString();
            this.lvdtVer = in.readString();
            this.readerVer = in.readString();
            this.versionCode = in.readString();
            this.versionName = in.readString();
            this.wiiauthHost = in.readString();
        }

        /**
         * Entry point Android uses to rebuild an AppInfoBean, including when it is nested inside
         * CollectionInfoBean.
         */
        public static final Creator<AppInfoBean> CREATOR = new Creator<AppInfoBean>() {
            @Override
            public AppInfoBean createFromParcel(Parcel source) {
                return new AppInfoBean(source);
            }

            @Override
            public AppInfoBean[] newArray(int size) {
                return new AppInfoBean[size];
            }
        };
    }

    /**
     * Flat holder of six phone and network strings, parcelled in declaration order like the app
     * bean.
     */
    public static class PhoneInfoBean implements Parcelable {
        public PhoneInfoBean() {

        }


        private String imei;
        private String manufacturer;
        private String networkOperatorName;
        private String networkType;
        private String osVersion;
        private String phoneModel;

        public String getImei() {
            return imei;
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

        public void setImei(String imei) {
            this.imei = imei;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imei);
            dest.writeString(this.manufacturer);
            dest.writeString(this.networkOperatorName);
            dest.writeString(this.networkType);
            dest.writeString(this.osVersion);
            dest.writeString(this.phoneModel);
        }

        /**
         * Reads the six strings in the same order they were written. A mismatch would silently
         * put, say, the manufacturer into imei.
         */
        public PhoneInfoBean(Parcel in) {
            this.imei = in.readString();
            this.manufacturer = in.readString();
            this.networkOperatorName = in.readString();
            this.networkType = in.readString();
            this.osVersion = in.readString();
            this.phoneModel = in.readString();
        }

        /**
         * Delegates unparceling to the Parcel constructor, and is found through PhoneInfoBean's
         * class loader when nested.
         */
        public static final Creator<PhoneInfoBean> CREATOR = new Creator<PhoneInfoBean>() {
            @Override
            public PhoneInfoBean createFromParcel(Parcel source) {
                return new PhoneInfoBean(source);
            }

            @Override
            public PhoneInfoBean[] newArray(int size) {
                return new PhoneInfoBean[size];
            }
        };
    }
}
