/*
 * Computes great-circle distances between NaviLatLng points on a sphere of mean Earth radius,
 * rounded to whole metres, and derives points along a segment from them.
 */
package app.map.core;

import com.amap.api.navi.model.NaviLatLng;

/**
 * Distances between coordinates in whole metres, by the haversine formula.
 */
public final class GeoDistance {
    private static final double EARTH_RADIUS_M = 6371000.0;

    private GeoDistance() {
    }

    public static void logException(Throwable e) {
        e.printStackTrace();
    }

    public static int calculateDistance(NaviLatLng from, NaviLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping sqrt(h) to 1 keeps asin defined when rounding pushes h just above 1 for
        // near-antipodal points.
        return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    /**
     * Like calculateDistance, but 0 when either point is missing.
     */
    public static int distance(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        return calculateDistance(from, to);
    }

    /**
     * The point the given number of metres from start towards end.
     */
    public static NaviLatLng interpolate(NaviLatLng start, NaviLatLng end, int meters) {
        int total = calculateDistance(start, end);
        // Points under half a metre apart round to 0 and give a copy of start, so there is no
        // division by zero.
        if (total == 0) {
            return new NaviLatLng(start.getLatitude(), start.getLongitude());
        }
        // The result is linear in degrees: 500 metres on a 2000-metre segment gives fraction 0.25,
        // and meters above total lands beyond end.
        double fraction = (double) meters / total;
        return new NaviLatLng(start.getLatitude() + (end.getLatitude() - start.getLatitude()) * fraction,
                start.getLongitude() + (end.getLongitude() - start.getLongitude()) * fraction);
    }
}
