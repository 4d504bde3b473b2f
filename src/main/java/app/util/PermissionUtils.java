/*
 * Checks and requests runtime permissions, and shows a dialog that sends the user to this app's
 * system settings page. hasPermissions returns true when DeviceUtils.getSdkVersion() is below M
 * (API 23), because permissions there are granted at install. The request methods do nothing on
 * those versions. Results of a request arrive later through the fragment's or activity's
 * onRequestPermissionsResult with the requestCode passed in. Both the dialog's right button and
 * openSettings open the application-details settings screen through handleSettingsClick.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;

public class PermissionUtils {
    private PermissionUtils() {
    }

    public static int requestCode = 999;

    /**
     * Read and write external storage, for callers to pass to the checks together.
     */
    public static String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns the state before any request. False means a request was started and the answer will
     * arrive asynchronously.
     */
    public static boolean requestPermissionsIfNeeded(Fragment fragment, int requestCode, String[] permissions) {
        boolean hasPermission = hasPermissions(permissions);
        if (!hasPermission) {
            requestFragmentPermissions(fragment, requestCode, permissions);
        }
        return hasPermission;
    }

    public static boolean hasPermissions(String... permissions) {
        if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.M) {
            return true;
        }
        boolean hasPermission = true;
        // All permissions must be granted; the loop stops at the first one that is not, and an
        // empty array gives true.
        for (String permission : permissions) {
            // Uses the application context from WzApp, so callers don't need a Context.
            hasPermission &= (ContextCompat.checkSelfPermission(WzApp.getContext(), permission) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                break;
            }
        }
        return hasPermission;
    }

    /**
     * 同 hasPermissions
     */
    public static boolean isGranted(String... permissions) {
        return hasPermissions(permissions);
    }

    public static void requestActivityPermissions(Activity activity, int requestCode, String[] permissions) {
        if (activity == null) {
            return;
        }
        // Activity.requestPermissions exists only from API 23. Below that nothing is requested and
        // no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static void requestFragmentPermissions(Fragment fragment, int requestCode, String[] permissions) {
        if (fragment == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public static void showSettingsDialogForResId(final Context context, @StringRes int msgRes) {
        // The string resource is resolved before delegating, so the dialog always receives plain
        // text.
        showSettingsDialogWithListener(context, context.getString(msgRes), null);
    }

    public static void showSettingsDialogForResIdWithListener(final Context context, @StringRes int msgRes, View.OnClickListener listener) {
        showSettingsDialogWithListener(context, context.getString(msgRes), listener);
    }

    public static void showSettingsDialog(Context context, String message) {
        showSettingsDialogWithListener(context, message, null);
    }

    /**
     * The right button always opens settings, while the left button runs the caller's listener,
     * which may be null.
     */
    public static void showSettingsDialogWithListener(final Context context, String message, View.OnClickListener listener) {
        final MyConfirmDialog confirmDialog = new MyConfirmDialog(context);
        confirmDialog.setDialogMessage(message);
        confirmDialog.setRightButtonText(R.string.dialog_btn_set);
        confirmDialog.setLeftButtonText(R.string.dialog_btn_later);
        confirmDialog.setLeftClickListener(listener);
        confirmDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSettingsClick(context, confirmDialog);
            }
        });
        confirmDialog.show();
    }

    /**
     * Only the right button is set up here, so unlike showSettingsDialogWithListener it configures
     * no left button text or listener.
     */
    public static void showSettingsPromptDialog(final Context context, String message) {
        final MyConfirmDialog confirmDialog = new MyConfirmDialog(context);
        confirmDialog.setDialogMessage(message);
        confirmDialog.setRightButtonText(R.string.dialog_btn_set);
        confirmDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSettingsClick(context, confirmDialog);
            }
        });
        confirmDialog.show();
    }

    public static void openSettings(Context context) {
        handleSettingsClick(context, null);
    }

    private static void handleSettingsClick(Context context, MyConfirmDialog confirmDialog) {
        Intent intent = new Intent();
        // NEW_TASK allows starting the settings screen from a context that isn't an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" scheme URI points the details screen at this app's own package.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }
}
