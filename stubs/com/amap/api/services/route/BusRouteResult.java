// Stand-in for the AMap search SDK's BusRouteResult.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult implements Parcelable {
    private final List<BusPath> paths;
    private final float taxiCost;

    BusRouteResult(List<BusPath> paths, float taxiCost) {
        this.paths = paths;
        this.taxiCost = taxiCost;
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    /**
     * Yuan.
     */
    public float getTaxiCost() {
        return taxiCost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paths);
        dest.writeFloat(taxiCost);
    }

    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        @Override
        public BusRouteResult createFromParcel(Parcel source) {
            List<BusPath> paths = source.createTypedArrayList(BusPath.CREATOR);
            float taxiCost = source.readFloat();
            return new BusRouteResult(paths != null ? paths : new ArrayList<BusPath>(), taxiCost);
        }

        @Override
        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };
}
