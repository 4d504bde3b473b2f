// Stand-in for the AMap location SDK's AMapLocationClient: gets fixes from android.location.LocationManager
// (GPS and network providers) and hands them to its listener on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come straight from android.location, so the coordinates are the platform's own, and GPS
 * gives WGS-84. AMap's own client adds its network positioning and reports GCJ-02 coordinates in
 * mainland China, so positions from this stub can sit offset from those the SDK gives.
 */
public class AMapLocationClient {
    // Error codes handed to the listener; 0 means success.
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts (or restarts) updates. The last known fix, if any, is delivered first; a missing
     * permission or provider is delivered as an error fix and leaves the client stopped.
     */
    public void startLocation() {
        removeUpdates();
        if (!hasPermission()) {
            fail(ERROR_NO_PERMISSION, "缺少定位权限");
            return;
        }
        List<String> providers = enabledProviders();
        if (providers.isEmpty()) {
            fail(ERROR_NO_PROVIDER, "定位服务未开启");
            return;
        }
        try {
            started = true;
            Location last = null;
            for (String provider : providers) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                locationManager.requestLocationUpdates(provider, Math.max(option.interval, 0L), 0f,
                        platformListener, Looper.getMainLooper());
            }
            if (last != null) {
                final AMapLocation fix = new AMapLocation(last);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
            }
        } catch (SecurityException e) {
            removeUpdates();
            fail(ERROR_NO_PERMISSION, String.valueOf(e.getMessage()));
        }
    }

    public void stopLocation() {
        removeUpdates();
    }

    public void onDestroy() {
        removeUpdates();
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void removeUpdates() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private void deliver(AMapLocation fix) {
        if (!started) {
            return;
        }
        // In once mode the client stops after the first fix.
        if (option.onceLocation || option.onceLocationLatest) {
            removeUpdates();
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }

    private void fail(int code, String info) {
        started = false;
        final AMapLocation error = new AMapLocation(code, info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(error);
                }
            }
        });
    }

    private boolean hasPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> enabledProviders() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            } catch (IllegalArgumentException ignored) {
                // provider not present on this device
            }
        }
        return providers;
    }
}
