/*
 * Gates QrMainActivity's scan on the camera permission. If the permission is held it scans at
 * once; otherwise it shows a rationale or asks the system. The answer comes back through
 * onRequestPermissionsResult, which scans on a grant and otherwise tells a plain denial apart from
 * a never-ask-again one.
 */
package cn.gov.obdavio.ns.wz.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

/**
 * QrMainActivity's permission checks, as PermissionsDispatcher's processor generates them.
 */
final class CameraPermissionHelper {
  private static final int REQUEST_SCANWITHCAMERAPERMISSION = 0;

  private static final String[] PERMISSION_SCANWITHCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  private CameraPermissionHelper() {
  }

  static void scanWithPermissionCheck(@NonNull QrMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SCANWITHCAMERAPERMISSION)) {
      target.scanWithCameraPermission();
    } else {
      // A rationale is due when the user has refused before without blocking further prompts; the
      // dialog gets a request object to proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANWITHCAMERAPERMISSION)) {
        target.onCameraShowRationale(new QrMainActivityScanWithCameraPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SCANWITHCAMERAPERMISSION, REQUEST_SCANWITHCAMERAPERMISSION);
      }
    }
  }

  /**
   * The activity has to pass its own permission results in here, or a grant never leads to a scan;
   * codes other than 0 are ignored.
   */
  static void onRequestPermissionsResult(@NonNull QrMainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SCANWITHCAMERAPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.scanWithCameraPermission();
      } else {
        // After a denial, a missing rationale means the system will not show the prompt again, so
        // the never-ask-again path runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SCANWITHCAMERAPERMISSION)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class QrMainActivityScanWithCameraPermissionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference stops a pending rationale from holding a finished activity; once that
     * activity is gone, proceed and cancel do nothing.
     */
    private final WeakReference<QrMainActivity> weakTarget;

    private QrMainActivityScanWithCameraPermissionPermissionRequest(@NonNull QrMainActivity target) {
      this.weakTarget = new WeakReference<QrMainActivity>(target);
    }

    @Override
    public void proceed() {
      QrMainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SCANWITHCAMERAPERMISSION, REQUEST_SCANWITHCAMERAPERMISSION);
    }

    @Override
    public void cancel() {
      QrMainActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraPermissionDenied();
    }
  }
}
