// Stand-in for the AMap navigation SDK's AMapNaviPath: a calculated route. The stand-in routes run in
// straight lines from point to point; traffic is unknown and there are no traffic lights.
package com.amap.api.navi.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    private final List<AMapNaviStep> steps = new ArrayList<>();
    private final List<AMapTrafficStatus> trafficStatuses = new ArrayList<>();

    /**
     * points: start, any way points, end (at least two). Each pair of neighbours is one step.
     */
    public AMapNaviPath(List<NaviLatLng> points) {
        this.coords = new ArrayList<>(points);
        for (int i = 1; i < coords.size(); i++) {
            NaviLatLng from = coords.get(i - 1);
            NaviLatLng to = coords.get(i);
            steps.add(new AMapNaviStep(i));
            float length = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                    new LatLng(to.getLatitude(), to.getLongitude()));
            trafficStatuses.add(new AMapTrafficStatus(0, Math.round(length)));
        }
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public NaviLatLng getStartPoint() {
        return coords.isEmpty() ? null : coords.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coords.isEmpty() ? null : coords.get(coords.size() - 1);
    }

    public List<NaviLatLng> getWayPoint() {
        if (coords.size() <= 2) {
            return new ArrayList<>();
        }
        return new ArrayList<>(coords.subList(1, coords.size() - 1));
    }

    /**
     * The car stands at the start until navigation moves it.
     */
    public NaviLatLng getCarToFootPoint() {
        return getStartPoint();
    }

    public List<NaviLatLng> getLightList() {
        return Collections.emptyList();
    }

    public List<AMapTrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getStepsCount() {
        return steps.size();
    }

    public LatLngBounds getBoundsForPath() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (NaviLatLng point : coords) {
            builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return builder.build();
    }
}
