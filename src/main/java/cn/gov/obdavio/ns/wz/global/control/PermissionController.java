/*
 * Requests runtime permissions for a BaseMvpActivity. request finds which of the given permissions
 * are missing. If none are, it reports a grant at once; otherwise it launches the system dialog
 * for only the missing ones, through a launcher registered the first time one is needed. onResult
 * reports the stored request code as granted, or shows a confirm dialog leading to the app
 * settings and calls the activity's onPermissionDenied. The launcher is unregistered only when
 * this controller observes the activity's lifecycle and ON_DESTROY arrives.
 */
package cn.gov.obdavio.ns.wz.global.control;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;

import app.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runtime permission requests of an activity. Granted: the callback hears the request code.
 * Denied: the user is offered the app settings, then the activity's onPermissionDenied runs.
 * Errors go to onPermissionError.
 */
public class PermissionController implements LifecycleObserver {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionError(Exception e);
    }

    /**
     * Held weakly so a pending result does not keep a destroyed activity alive; each entry point
     * returns early once it has been cleared.
     */
    private final WeakReference<BaseMvpActivity> activityRef;
    private final PermissionCallback callback;
    private ActivityResultLauncher<String[]> launcher;
    /**
     * Only one code is kept, so a second request made before the first result arrives overwrites
     * it.
     */
    private int pendingCode;

    public PermissionController(@NonNull BaseMvpActivity activity, @NonNull PermissionCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    public void request(int requestCode, String[] permissions) {
        BaseMvpActivity activity = activityRef.get();
        // For a finishing or collected activity nothing happens, and no callback is made.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // An empty permissions array also lands here and reports a grant straight away.
            if (missing.isEmpty()) {
                callback.onPermissionGranted(requestCode);
                return;
            }
            // One launcher per controller, reused by later requests; the identityHashCode in the
            // key keeps two controllers on one activity from sharing a registry slot.
            if (launcher == null) {
                // Registered without a lifecycle owner so it may happen after onStart;
                // unregistered in onDestroy.
                launcher = activity.getActivityResultRegistry().register(
                        "permission_controller_" + System.identityHashCode(this),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                onResult(result);
                            }
                        });
            }
            pendingCode = requestCode;
            // Only the missing permissions are asked for, so the result map never contains the
            // ones already granted.
            launcher.launch(missing.toArray(new String[0]));
        } catch (Exception e) {
            // Failures while checking, registering or launching go to the callback and are not
            // thrown to the caller.
            callback.onPermissionError(e);
        }
    }

    private void onResult(Map<String, Boolean> result) {
        BaseMvpActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            // A null value counts as denied. An empty map leaves denied empty and is reported as a
            // grant.
            if (!Boolean.TRUE.equals(entry.getValue())) {
                denied.add(entry.getKey());
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted(pendingCode);
            return;
        }
        activity.showSimpleConfirmDialog(
                activity.getString(R.string.hint_goto_setting_open_permission, DeviceUtils.buildPermissionDescription(denied)),
                activity.getString(R.string.dialog_btn_confirm),
                activity.getString(R.string.dialog_btn_cancel),
                v -> openSettings(),
                null);
        // Runs right after the dialog is shown, not after the user answers it.
        activity.onPermissionDenied();
    }

    private void openSettings() {
        BaseMvpActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Opens the system details screen for this app's package, where the user can turn the
        // permissions on.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (launcher != null) {
            launcher.unregister();
            // Cleared so that a request made after this registers a fresh launcher.
            launcher = null;
        }
    }
}
