/*
 * Rotates a map marker to match the device's heading. start registers this listener for the
 * rotation-vector sensor at UI rate. Each reading becomes a compass angle adjusted for screen
 * rotation, and the marker is set to that angle unless the change is under three degrees. stop
 * unregisters the listener. Readings that arrive while no marker is set are dropped.
 */
package app.util.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the location marker to the way the device is facing, from the rotation-vector sensor.
 * start and stop register and unregister the sensor; without one the marker is left as it is.
 */
public class LocationMarkerHelper implements SensorEventListener {
    // Smaller turns than this, in degrees, are ignored.
    private static final float MIN_TURN = 3f;

    private final Context context;
    private final SensorManager sensorManager;
    private final Sensor sensor;
    private Marker marker;
    /**
     * NaN until the first applied reading, so the first angle with a marker set is always applied.
     */
    private float lastAngle = Float.NaN;

    public LocationMarkerHelper(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor manager or no rotation-vector sensor this stays null, which makes start
        // and stop do nothing.
        this.sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
    }

    public void start() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (marker == null) {
            return;
        }
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is the azimuth in radians, from -π to π. Adding the display rotation
        // keeps the heading correct when the screen is turned.
        float azimuth = (float) Math.toDegrees(orientation[0]) + screenRotation();
        // Normalises to 0 up to 360, e.g. -30 gives ((-30 % 360) + 360) % 360 = 330, and 450 gives
        // 90.
        float angle = ((azimuth % 360) + 360) % 360;
        if (!Float.isNaN(lastAngle)) {
            float turn = Math.abs(angle - lastAngle);
            // Measures the turn the shorter way round the circle, so going from 359 to 1 counts as
            // a 2-degree turn and is ignored.
            if (Math.min(turn, 360 - turn) < MIN_TURN) {
                return;
            }
        }
        // Only applied angles are remembered, so a slow drift in small steps still turns the
        // marker once it adds up to three degrees.
        lastAngle = angle;
        // The marker turns counter-clockwise, the azimuth clockwise.
        marker.setRotation(360 - angle);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int screenRotation() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        // Converts the display rotation constant to degrees; ROTATION_0 and any other value give
        // 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
