// Stand-in for the AMap search SDK's RouteBusLineItem: a bus line ridden in a bus step.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteBusLineItem implements Parcelable {
    private final String busLineName;

    RouteBusLineItem(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getBusLineName() {
        return busLineName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        @Override
        public RouteBusLineItem createFromParcel(Parcel source) {
            return new RouteBusLineItem(source.readString());
        }

        @Override
        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}
