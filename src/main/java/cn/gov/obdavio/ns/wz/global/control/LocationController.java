/*
 * Runs an AMap location client for one activity's lifecycle. requestLocation checks permission and
 * starts locating, and fixes flow to the LocationCallback and to DeviceUtils. The client is
 * created lazily on the first start, is stopped on ON_STOP, and is restarted on ON_RESUME only in
 * continuous mode. While the activity is resumed, a provider-change receiver can restart or stop
 * it. releaseClient, run on destroy or on a pause while finishing, destroys the client and clears
 * the callback.
 */
package cn.gov.obdavio.ns.wz.global.control;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.LocationUtils;
import app.util.LoginUtils;

import java.lang.ref.WeakReference;

/**
 * 全局位置工具类，用于管理地图定位逻辑
 */
public class LocationController implements LifecycleObserver, AMapLocationListener {
    /**
     * The callback supplies both the output and the policy. onLocationUpdated receives fixes, and
     * also (0, 0) when location services are off. shouldWatchProviders enables the provider
     * receiver. launchIntent opens the settings screen. isOnceMode chooses a single fix or
     * continuous updates.
     */
    public interface LocationCallback {
        void onLocationUpdated(double latitude, double longitude);

        boolean shouldWatchProviders();

        void launchIntent(Intent intent);

        boolean isOnceMode();
    }

    private final String logTag = "AmapLocationControlUtil";
    private final WeakReference<BaseMvpActivity> activityRef;
    private LocationCallback listener;
    private AMapLocationClient locationClient;
    private IntentFilter providerFilter;
    /**
     * requestLocation sets this flag. restartLocationIfEnabled does nothing until it has been set.
     */
    public boolean startRequested = false;

    /**
     * The same code is passed to requestPermissions and matched in onPermissionResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 0xe28;

    public LocationController(@NonNull BaseMvpActivity activity, @NonNull LocationCallback listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    /**
     * When location services are off, the callback gets (0, 0) and a dialog offers the settings
     * screen. No client is created in that case.
     */
    private void startLocating() {
        if (!LocationUtils.isLocationEnabled(activityRef.get())) {
            listener.onLocationUpdated(0, 0);
            showGpsDisabledDialog(WzApp.getInstance().getString(R.string.please_open_your_gps));
            return;
        }
        // The client and its options are built only once. A later change to isOnceMode has no
        // effect on an existing client.
        if (locationClient == null && activityRef.get() != null) {
            locationClient = new AMapLocationClient(activityRef.get());
            locationClient.setLocationListener(this);
            // Init options
            AMapLocationClientOption option = new AMapLocationClientOption();
            // The timeout is in milliseconds, so 20000 means 20 seconds.
            option.setHttpTimeOut(20000);
            option.setOnceLocation(listener.isOnceMode());
            option.setOnceLocationLatest(listener.isOnceMode());
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
        }
        // A client that is already running is left alone, so repeated calls do not restart it.
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    /**
     * The client is stopped before leaving for the settings screen. restartLocationIfEnabled can
     * start it again afterwards.
     */
    private void openLocationSettings(View v) {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listener.launchIntent(intent);
    }

    /**
     * Teardown stops the client, detaches this listener, destroys the client and then drops the
     * reference, so a later startLocating would build a new one.
     */
    private void releaseClient() {
        listener = null;

        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    // ======================================================================
    // LIFECYCLE METHODS
    // ======================================================================

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        releaseClient();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        // The receiver is unregistered only under the same condition that onResume used to
        // register it.
        if (listener.shouldWatchProviders() && activityRef.get() != null) {
            activityRef.get().unregisterReceiver(providerReceiver);
        }
        // A finishing activity releases the client here rather than waiting for ON_DESTROY.
        if (activityRef.get() != null && activityRef.get().isFinishing()) {
            releaseClient();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        if (listener.shouldWatchProviders()) {
            // The filter is built once and reused on every resume.
            if (providerFilter == null) {
                providerFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
                providerFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);
            }
            if (activityRef.get() != null) {
                activityRef.get().registerReceiver(providerReceiver, providerFilter);
            }
        }
        // Continuous mode restarts the client that onStop stopped. A once-mode client is not
        // restarted here.
        if (!listener.isOnceMode() && locationClient != null && !locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    // ======================================================================
    // BROADCAST RECEIVERS
    // ======================================================================

    private final BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only PROVIDERS_CHANGED_ACTION is acted on. Any other action the filter admits has no
            // effect.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean netWorkStatus = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // If GPS or network is on, the client is stopped and started again, forcing a
                // fresh start even when it is already running. If both are off, it is only
                // stopped.
                if (gpsStatus || netWorkStatus) {
                    if (locationClient != null) {
                        if (locationClient.isStarted()) {
                            locationClient.stopLocation();
                        }
                        locationClient.startLocation();
                    }
                } else {
                    if (locationClient != null && locationClient.isStarted()) {
                        locationClient.stopLocation();
                    }
                }
            }
        }
    };

    // ======================================================================
    // PUBLIC METHODS FOR ACTIVITIES
    // ======================================================================

    public void showGpsDisabledDialog(String msg) {
        if (activityRef.get() == null) {
            return;
        }
        // The dialog's action button calls openLocationSettings.
        activityRef.get().showConfirmDialogOnUi(null, msg, null, null,
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLocationSettings(v);
                    }
                }, null);
    }

    public final void onPermissionResult(int requestCode) {
        // Any other request code is ignored.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            startLocating();
        }
    }

    public final void restartLocationIfEnabled() {
        if (activityRef.get() != null) {
            LocationManager locationManager = (LocationManager) activityRef.get().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Only the GPS provider is checked, and only after requestLocation. For example, GPS
            // on with startRequested still false does nothing.
            if (gpsStatus && startRequested) {
                startLocating();
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 means a valid fix, which goes to the callback and to DeviceUtils. On
        // failure only the loading dialog is hidden, and the callback is not called.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            listener.onLocationUpdated(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            /*
             * 记录定位的位置
             */
            DeviceUtils.updateLocation(aMapLocation);
        } else {
            if (activityRef.get() != null)
                activityRef.get().hideLoadingDialog();
        }
    }

    public void requestLocation() {
        if (activityRef.get() == null) {
            return;
        }
        // The flag is set before the permission check, so a start is still remembered while the
        // permission request is pending.
        startRequested = true;
        if (activityRef.get().hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocating();
        } else {
            // The permission result comes back through onPermissionResult, which then starts
            // locating.
            activityRef.get().requestPermissions(PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }
}
