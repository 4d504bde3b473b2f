// Stand-in for the AMap search SDK's BusStep: a walk and/or a bus ride.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusStep implements Parcelable {
    private final RouteBusWalkItem walk;
    private final List<RouteBusLineItem> busLines;

    BusStep(RouteBusWalkItem walk, List<RouteBusLineItem> busLines) {
        this.walk = walk;
        this.busLines = busLines;
    }

    /**
     * Null when the step has no walk.
     */
    public RouteBusWalkItem getWalk() {
        return walk;
    }

    /**
     * Empty when the step has no bus ride.
     */
    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(walk, flags);
        dest.writeTypedList(busLines);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        @Override
        public BusStep createFromParcel(Parcel source) {
            RouteBusWalkItem walk = source.readParcelable(RouteBusWalkItem.class.getClassLoader());
            List<RouteBusLineItem> lines = source.createTypedArrayList(RouteBusLineItem.CREATOR);
            return new BusStep(walk, lines != null ? lines : new ArrayList<RouteBusLineItem>());
        }

        @Override
        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
