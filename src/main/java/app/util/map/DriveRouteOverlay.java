/*
 * Draws a driving path on an AMap map as one polyline built from every step's points. It adds
 * start, end and through-point markers, plus optional markers where steps begin. addToMap first
 * clears its earlier drawing and keeps track of every marker and line it adds, so removeFromMap
 * can take them off. zoomToSpan frames the start, end and step points whether or not anything has
 * been drawn. setNodeIconVisible only changes a flag that the next addToMap reads.
 */
package app.util.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving path on the map: the route line, start and end markers, markers for the points
 * passed through and, optionally, a marker where each step begins.
 */
public class DriveRouteOverlay {
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");

    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start;
    private final LatLonPoint end;
    private final List<LatLonPoint> throughPoints;
    /**
     * 6dp converted to pixels once, at construction, e.g. 18 pixels at density 3.0.
     */
    private final float routeWidth;
    /**
     * These lists hold everything this overlay added, so removeFromMap removes exactly its own
     * objects and leaves others on the map.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = true;

    public DriveRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end,
                             List<LatLonPoint> throughPoints) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
        this.routeWidth = 6 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Takes effect on the next addToMap.
     */
    public void setNodeIconVisible(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * Traffic colouring needs traffic data, which the route search does not give, so the line keeps
     * the route colour either way.
     */
    public void setColorfulLine(boolean colorful) {
        this.colorfulLine = colorful;
    }

    public void addToMap() {
        // Clearing first lets addToMap be called again, e.g. after toggling node icons, without
        // leaving duplicate markers or lines.
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        List<DriveStep> steps = path.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            List<LatLonPoint> polyline = steps.get(i).getPolyline();
            // Steps without points are skipped, but the index still counts them, so the numbers in
            // marker titles match positions in the path's step list.
            if (polyline == null || polyline.isEmpty()) {
                continue;
            }
            // The first step is skipped because its start is where the start marker goes. Titles
            // count from 1, so the third step is titled 第3段.
            if (nodeIconVisible && i > 0) {
                markers.add(map.addMarker(new MarkerOptions().position(toLatLng(polyline.get(0)))
                        .anchor(0.5f, 0.5f).title("第" + (i + 1) + "段")));
            }
            // All steps feed one point list, so the route is drawn as a single polyline that joins
            // each step's end to the next step's start.
            for (LatLonPoint point : polyline) {
                points.add(toLatLng(point));
            }
        }
        // No line is added when no step has points.
        if (!points.isEmpty()) {
            lines.add(map.addPolyline(new PolylineOptions().addAll(points).width(routeWidth).color(ROUTE_COLOR)));
        }
        if (start != null) {
            markers.add(map.addMarker(new MarkerOptions().position(toLatLng(start)).title("起点")));
        }
        if (end != null) {
            markers.add(map.addMarker(new MarkerOptions().position(toLatLng(end)).title("终点")));
        }
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(map.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")));
            }
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
    }

    /**
     * Moves the camera so the whole route fits with the given padding in pixels.
     */
    public void zoomToSpan(int padding) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Records whether any point was included, so the camera is left as it is when there is
        // nothing to frame.
        boolean any = false;
        if (start != null) {
            builder.include(toLatLng(start));
            any = true;
        }
        if (end != null) {
            builder.include(toLatLng(end));
            any = true;
        }
        for (DriveStep step : path.getSteps()) {
            // Unlike addToMap, empty point lists need no special case here; only null ones are
            // skipped.
            if (step.getPolyline() == null) {
                continue;
            }
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
                any = true;
            }
        }
        if (any) {
            // The padding, in pixels, keeps the route away from the edges of the map view.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
