// Stand-in for the AMap map SDK's AMap: the map behind a MapView. It records overlays and the camera,
// turns taps into marker/map clicks and drives the my-location source; nothing is rendered.
package com.amap.api.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera moves only through moveCamera, animateCamera and restoreState, and touches never pan
 * or zoom it; in the AMap SDK, gestures on the map move the camera.
 */
public final class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    // Tap tolerance around a marker, in dp.
    private static final float MARKER_HIT_DP = 24f;
    private static final String KEY_LAT = "amap.camera.lat";
    private static final String KEY_LNG = "amap.camera.lng";
    private static final String KEY_ZOOM = "amap.camera.zoom";

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // circles, polylines and arrows
    private final List<Object> shapes = new ArrayList<>();
    // Until the first move the map shows Beijing at city zoom.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90403, 116.407526), 10f);

    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean shown;
    private boolean loadedReported;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, shapes);
        shapes.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, shapes);
        shapes.add(polyline);
        return polyline;
    }

    public NavigateArrow addNavigateArrow(NavigateArrowOptions options) {
        NavigateArrow arrow = new NavigateArrow(options, shapes);
        shapes.add(arrow);
        return arrow;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update);
    }

    /**
     * The move is applied at once; the callback, if any, hears onFinish afterwards.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // durationMs is not read here, whereas the AMap SDK animates the move over that time.
        changeCamera(update);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    /**
     * The listener hears onMapLoaded once, after the MapView has been resumed.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
        reportLoaded();
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        this.locationSource = source;
        if (myLocationEnabled && source != null) {
            // The listener given to the source has no methods, so nothing it reports reaches the
            // map; in the AMap SDK, this listener takes location updates and shows them on the
            // my-location layer.
            source.activate(new LocationSource.OnLocationChangedListener() {
            });
        }
    }

    /**
     * Turning the my-location layer on activates the location source; turning it off deactivates it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
            });
        } else {
            locationSource.deactivate();
        }
    }

    private void changeCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each listener method runs once per move, with the final position; the AMap SDK
                // calls onCameraChange repeatedly while a move is under way.
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    private void reportLoaded() {
        if (!shown || loadedReported || mapLoadedListener == null) {
            return;
        }
        loadedReported = true;
        final OnMapLoadedListener listener = mapLoadedListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    void onViewResumed() {
        shown = true;
        reportLoaded();
    }

    /**
     * A tap near a visible, clickable marker goes to the marker listener; any other tap is a map click.
     */
    void onTap(float x, float y) {
        // A hit is judged only by distance from the marker's position, so icon size and anchor
        // play no part; the AMap SDK tests the tap against the drawn icon.
        float hitRadius = MARKER_HIT_DP * view.getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || !marker.isClickable() || marker.getPosition() == null) {
                continue;
            }
            double[] point = toScreen(marker.getPosition());
            if (Math.hypot(point[0] - x, point[1] - y) <= hitRadius) {
                if (markerClickListener != null) {
                    // The returned value is ignored here; in the AMap SDK, false lets the map go
                    // on with its default marker handling.
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void saveState(Bundle out) {
        out.putDouble(KEY_LAT, camera.target.latitude);
        out.putDouble(KEY_LNG, camera.target.longitude);
        out.putFloat(KEY_ZOOM, camera.zoom);
    }

    void restoreState(Bundle state) {
        if (state.containsKey(KEY_LAT) && state.containsKey(KEY_LNG)) {
            camera = new CameraPosition(new LatLng(state.getDouble(KEY_LAT), state.getDouble(KEY_LNG)),
                    state.getFloat(KEY_ZOOM, camera.zoom));
        }
    }

    void destroy() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
        markers.clear();
        shapes.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private double worldPixels() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private double[] toScreen(LatLng point) {
        double world = worldPixels();
        double x = (CameraUpdate.mercatorX(point.longitude) - CameraUpdate.mercatorX(camera.target.longitude)) * world
                + view.getWidth() / 2.0;
        double y = (CameraUpdate.mercatorY(point.latitude) - CameraUpdate.mercatorY(camera.target.latitude)) * world
                + view.getHeight() / 2.0;
        return new double[]{x, y};
    }

    private LatLng fromScreen(float x, float y) {
        double world = worldPixels();
        double mx = CameraUpdate.mercatorX(camera.target.longitude) + (x - view.getWidth() / 2.0) / world;
        double my = CameraUpdate.mercatorY(camera.target.latitude) + (y - view.getHeight() / 2.0) / world;
        return new LatLng(CameraUpdate.latitudeOf(my), CameraUpdate.longitudeOf(mx));
    }
}
