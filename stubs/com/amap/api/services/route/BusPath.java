// Stand-in for the AMap search SDK's BusPath: one public-transport plan.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusPath implements Parcelable {
    private final float distance;
    private final long duration;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, List<BusStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    /**
     * Metres.
     */
    public float getDistance() {
        return distance;
    }

    /**
     * Seconds.
     */
    public long getDuration() {
        return duration;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(distance);
        dest.writeLong(duration);
        dest.writeTypedList(steps);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel source) {
            float distance = source.readFloat();
            long duration = source.readLong();
            List<BusStep> steps = source.createTypedArrayList(BusStep.CREATOR);
            return new BusPath(distance, duration, steps != null ? steps : new ArrayList<BusStep>());
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
