/*
 * Draws a navigation path on an AMap as one base polyline, with traffic-coloured polylines laid
 * one z-level above it. drawRoute must run first: it fills pathPoints, which drawTrafficStatus2
 * walks by distance. The base line is reused across redraws and only hidden by removeFromMap2.
 * Traffic lines are removed and forgotten by clearOverlay, and destroy2 removes every map object
 * and drops pathPoints.
 */
package app.map.core;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the navigation route overlays: the route line and its traffic-coloured stretches.
 */
public class RouteOverlay {
    public AMap map;
    public AMapNaviPath naviPath;
    public Context context;
    /**
     * Line width in pixels; 0 turns drawing off.
     */
    public int routeWidth = 40;
    /**
     * When set, the overlays are taken off the map again after each redraw.
     */
    public boolean autoRemove = false;
    public List<LatLng> pathPoints;
    public Polyline polyline;
    public Polyline passedPolyline;
    public List<Marker> wayPointMarkers;
    private final List<Polyline> trafficLines = new ArrayList<>();
    /**
     * Level of the base line; traffic stretches are drawn at zIndex + 1 so they sit on top of it.
     */
    private float zIndex;

    public RouteOverlay(AMap map, AMapNaviPath naviPath, Context context) {
        this.map = map;
        this.naviPath = naviPath;
        this.context = context;
    }

    public static LatLng toLatLng(NaviLatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Draws the whole path as one line. pathPoints stays null when the path has no coordinates.
     */
    public void drawRoute(AMap map, AMapNaviPath path) {
        // A missing or empty coordinate list leaves the existing line and pathPoints untouched.
        if (map == null || path == null || path.getCoordList() == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng point : path.getCoordList()) {
            points.add(toLatLng(point));
        }
        this.pathPoints = points;
        // The first call creates the line; later calls reuse it, replacing its points and showing
        // it again if removeFromMap2 hid it.
        if (this.polyline == null) {
            this.polyline = map.addPolyline(new PolylineOptions().addAll(points).width(routeWidth)
                    .color(Color.parseColor("#537EDC")));
        } else {
            this.polyline.setPoints(points);
            this.polyline.setVisible(true);
        }
        this.polyline.setZIndex(zIndex);
    }

    /**
     * Colours the route stretch by stretch: each status covers the next getLength() metres.
     */
    public void drawTrafficStatus2(List<AMapTrafficStatus> statuses) {
        if (map == null || pathPoints == null || pathPoints.size() < 2 || statuses == null) {
            return;
        }
        // index is the last path vertex consumed and start is the current position, possibly a
        // point between vertices; both carry over from one status to the next, so stretches join
        // end to end.
        int index = 0;
        LatLng start = pathPoints.get(0);
        for (AMapTrafficStatus status : statuses) {
            List<LatLng> stretch = new ArrayList<>();
            stretch.add(start);
            double left = status.getLength();
            while (index + 1 < pathPoints.size()) {
                LatLng next = pathPoints.get(index + 1);
                double segment = AMapUtils.calculateLineDistance(start, next);
                // Worked example: with 30 m left and a 100 m segment, f = 0.3, so the stretch ends
                // 30% of the way to next and the next status starts from that same point without
                // advancing index. A zero-length segment never interpolates, so f never divides by
                // zero.
                if (segment > left && segment > 0) {
                    // The stretch ends inside this segment.
                    double f = left / segment;
                    start = new LatLng(start.latitude + (next.latitude - start.latitude) * f,
                            start.longitude + (next.longitude - start.longitude) * f, false);
                    stretch.add(start);
                    left = 0;
                    break;
                }
                // Otherwise the whole segment fits: its length comes off the remainder and its end
                // vertex joins the stretch.
                left -= segment;
                start = next;
                stretch.add(start);
                index++;
            }
            // A stretch holding only its starting point, e.g. from a status of zero length, draws
            // nothing.
            if (stretch.size() > 1) {
                Polyline line = map.addPolyline(new PolylineOptions().addAll(stretch).width(routeWidth)
                        .color(trafficColor(status.getStatus())));
                line.setZIndex(zIndex + 1);
                trafficLines.add(line);
            }
            // Once the last vertex is consumed, any remaining statuses are ignored.
            if (index + 1 >= pathPoints.size()) {
                break;
            }
        }
    }

    /**
     * Removes the traffic-coloured stretches.
     */
    public void clearOverlay() {
        for (Polyline line : trafficLines) {
            line.remove();
        }
        trafficLines.clear();
    }

    /**
     * Hides rather than removes the lines so a later drawRoute can show them again; traffic
     * stretches are removed outright.
     */
    public void removeFromMap2() {
        if (polyline != null) {
            polyline.setVisible(false);
        }
        if (passedPolyline != null) {
            passedPolyline.setVisible(false);
        }
        clearOverlay();
    }

    /**
     * Only the base line changes level now; existing traffic stretches keep theirs until redrawn
     * at the new zIndex + 1.
     */
    public void setZIndex2(int zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    /**
     * With polyline reset to null, the next drawRoute creates a fresh line.
     */
    public void destroy2() {
        clearOverlay();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        if (passedPolyline != null) {
            passedPolyline.remove();
            passedPolyline = null;
        }
        if (wayPointMarkers != null) {
            for (Marker marker : wayPointMarkers) {
                if (marker != null) {
                    marker.remove();
                }
            }
            wayPointMarkers.clear();
        }
        pathPoints = null;
    }

    /**
     * Statuses 1 to 4 each get their own colour; any other value falls back to the base route
     * colour.
     */
    private static int trafficColor(int status) {
        switch (status) {
            case 1:
                return Color.parseColor("#00BA1F");
            case 2:
                return Color.parseColor("#FFBA00");
            case 3:
                return Color.parseColor("#F31D20");
            case 4:
                return Color.parseColor("#A8090B");
            default:
                return Color.parseColor("#537EDC");
        }
    }
}
