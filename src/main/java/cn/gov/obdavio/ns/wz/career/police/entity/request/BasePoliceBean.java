/*
 * Holds the latitude, longitude and isLimit flag shared by the police request entities, and
 * flattens them into an Android Parcel and back. writeToParcel and the Parcel constructor handle
 * the three values in one fixed order, two doubles then an int, and CREATOR rebuilds instances
 * through that constructor.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gov.obdavio.ns.wz.network.entity.BaseParamBean;

/**
 * 公共参数,扫描二维码获取到该参数
 */
public class BasePoliceBean extends BaseParamBean implements Parcelable {

    private double latitude;//Double	纬度
    private double longitude;//	Double	经度
    /**
     * Starts at 1, so a bean built with the no-argument constructor and never set reports the
     * virtual-address case.
     */
    private int isLimit = 1; //真实地址:0 ;虚拟地址:1

    public int getIsLimit() {
        return isLimit;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.isLimit);
    }

    public BasePoliceBean() {
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order; swapping the two readDouble
     * calls would silently exchange latitude and longitude.
     */
    public BasePoliceBean(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.isLimit = in.readInt();
    }

    public static final Parcelable.Creator<BasePoliceBean> CREATOR = new Parcelable.Creator<BasePoliceBean>() {
        @Override
        public BasePoliceBean createFromParcel(Parcel source) {
            return new BasePoliceBean(source);
        }

        @Override
        public BasePoliceBean[] newArray(int size) {
            return new BasePoliceBean[size];
        }
    };
}
