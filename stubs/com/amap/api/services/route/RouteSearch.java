// Stand-in for the AMap search SDK's RouteSearch. Routes are worked out from the given points alone:
// straight lines, lengths by the haversine formula. There is no transit data, so a bus plan is a walk
// along the straight line. Results reach the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMS = 1901;
    // Walking speed used for durations, metres per second.
    private static final double WALK_SPEED = 1.2;
    // Taxi estimate: a flat fare for the first 3 km, then a rate per km.
    private static final double TAXI_FLAT_FARE = 10.0;
    private static final double TAXI_FLAT_METRES = 3000.0;
    private static final double TAXI_PER_KM = 2.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * mode, avoidPolygons and avoidRoad do not change a straight-line route.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * mode, city and nightFlag need transit data, which the stand-in does not have.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The route is built at once on the calling thread, and only the callback is posted to the
     * main thread, whereas the AMap SDK sends the search to its route service in the background.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        DriveRouteResult result = null;
        int code = CODE_INVALID_PARAMS;
        if (query != null && isComplete(query.fromAndTo)) {
            List<LatLonPoint> points = new ArrayList<>();
            points.add(query.fromAndTo.from);
            if (query.passedByPoints != null) {
                points.addAll(query.passedByPoints);
            }
            points.add(query.fromAndTo.to);
            List<DriveStep> steps = new ArrayList<>();
            for (int i = 1; i < points.size(); i++) {
                List<LatLonPoint> leg = new ArrayList<>(2);
                leg.add(points.get(i - 1));
                leg.add(points.get(i));
                steps.add(new DriveStep(leg));
            }
            result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                    Collections.singletonList(new DrivePath(steps)));
            code = CODE_SUCCESS;
        }
        final DriveRouteResult finalResult = result;
        final int finalCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(finalResult, finalCode);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        BusRouteResult result = null;
        int code = CODE_INVALID_PARAMS;
        if (query != null && isComplete(query.fromAndTo)) {
            float distance = distance(query.fromAndTo.from, query.fromAndTo.to);
            long duration = Math.round(distance / WALK_SPEED);
            BusStep walk = new BusStep(new RouteBusWalkItem(distance, duration), new ArrayList<RouteBusLineItem>());
            List<BusStep> steps = new ArrayList<>();
            steps.add(walk);
            List<BusPath> paths = new ArrayList<>();
            paths.add(new BusPath(distance, duration, steps));
            // The taxi cost comes from the constants here rather than from the AMap route service;
            // for 5000 m it is 10 + (5000 − 3000) / 1000 × 2 = 14.
            double taxi = TAXI_FLAT_FARE + Math.max(0.0, distance - TAXI_FLAT_METRES) / 1000.0 * TAXI_PER_KM;
            result = new BusRouteResult(paths, (float) taxi);
            code = CODE_SUCCESS;
        }
        final BusRouteResult finalResult = result;
        final int finalCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(finalResult, finalCode);
                }
            }
        });
    }

    private static boolean isComplete(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.from != null && fromAndTo.to != null;
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
