/*
 * Gates MainActivity's QR scan on both location permissions. It scans at once when both are held
 * and otherwise asks the system, with no rationale step; the answer comes back through
 * onRequestPermissionsResult.
 */
package cn.gov.obdavio.ns.wz.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * MainActivity's permission checks, as PermissionsDispatcher's processor generates them.
 */
final class PermissionResultHandler {
  private static final int REQUEST_STARTQRSCAN = 0;

  private static final String[] PERMISSION_STARTQRSCAN = new String[] {"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION"};

  private PermissionResultHandler() {
  }

  static void startQrScanWithCheck(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTQRSCAN)) {
      target.startQrScan();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTQRSCAN, REQUEST_STARTQRSCAN);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTQRSCAN:
      // Both permissions must be granted. If either is refused, a missing rationale means the
      // prompt is blocked for good, so onLocationNeverAskAgain runs instead of onLocationDenied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startQrScan();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTQRSCAN)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
