// Stand-in for the AMap map SDK's CameraUpdate: a camera move, worked out against the map view's size
// in Web Mercator coordinates (256-pixel tiles).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;

    CameraUpdate(LatLng target, float zoom) {
        this(target, zoom, null, 0, 0, 0, 0);
    }

    CameraUpdate(LatLngBounds bounds, int left, int right, int top, int bottom) {
        this(null, 0f, bounds, left, right, top, bottom);
    }

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    /**
     * The camera after this update, for a view of width x height pixels.
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, clampZoom(zoom));
        }
        double x1 = mercatorX(bounds.southwest.longitude);
        double x2 = mercatorX(bounds.northeast.longitude);
        double y1 = mercatorY(bounds.northeast.latitude);
        double y2 = mercatorY(bounds.southwest.latitude);
        int availWidth = Math.max(1, width - paddingLeft - paddingRight);
        int availHeight = Math.max(1, height - paddingTop - paddingBottom);
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        float fitZoom;
        if (dx == 0 && dy == 0) {
            fitZoom = MAX_ZOOM;
        } else {
            double scale = Math.min(dx == 0 ? Double.MAX_VALUE : availWidth / (dx * 256),
                    dy == 0 ? Double.MAX_VALUE : availHeight / (dy * 256));
            fitZoom = clampZoom((float) (Math.log(scale) / Math.log(2)));
        }
        // The box is centred in the area left free by the padding.
        double worldPixels = 256 * Math.pow(2, fitZoom);
        double cx = (x1 + x2) / 2 - ((paddingLeft - paddingRight) / 2.0) / worldPixels;
        double cy = (y1 + y2) / 2 - ((paddingTop - paddingBottom) / 2.0) / worldPixels;
        return new CameraPosition(new LatLng(latitudeOf(cy), longitudeOf(cx)), fitZoom);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitudeOf(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
