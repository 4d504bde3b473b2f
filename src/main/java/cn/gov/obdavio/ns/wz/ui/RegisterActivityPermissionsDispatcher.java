/*
 * Runs RegisterActivity.initState only once the camera permission is held. initStateWithCheck
 * calls it at once when granted; otherwise it lets the activity show its rationale, or it asks the
 * system directly. The activity must forward its permission result to onRequestPermissionsResult,
 * which ends the request with initState on grant or initLoading on denial.
 */
package cn.gov.obdavio.ns.wz.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

/**
 * RegisterActivity's permission checks, as PermissionsDispatcher's processor generates them.
 */
final class RegisterActivityPermissionsDispatcher {
  /**
   * Request code 0 ties the system's answer back to this check; onRequestPermissionsResult ignores
   * any other code.
   */
  private static final int REQUEST_INITSTATE = 0;

  private static final String[] PERMISSION_INITSTATE = new String[] {"android.permission.CAMERA"};

  private RegisterActivityPermissionsDispatcher() {
  }

  static void initStateWithCheck(@NonNull RegisterActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITSTATE)) {
      target.initState();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITSTATE)) {
        // On the rationale path the activity decides: proceed() asks the system, cancel() falls
        // back to initLoading.
        target.showCameraRationale(new RegisterActivityInitStatePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_INITSTATE, REQUEST_INITSTATE);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull RegisterActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITSTATE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initState();
      } else {
        target.initLoading();
      }
      break;
      default:
      break;
    }
  }

  private static final class RegisterActivityInitStatePermissionRequest implements PermissionRequest {
    private final WeakReference<RegisterActivity> weakTarget;

    private RegisterActivityInitStatePermissionRequest(@NonNull RegisterActivity target) {
      // Held weakly, so a request kept by a rationale dialog does not keep a finished activity
      // alive.
      this.weakTarget = new WeakReference<RegisterActivity>(target);
    }

    @Override
    public void proceed() {
      RegisterActivity target = weakTarget.get();
      // If the activity is already gone, the answer is dropped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITSTATE, REQUEST_INITSTATE);
    }

    @Override
    public void cancel() {
      RegisterActivity target = weakTarget.get();
      if (target == null) return;
      target.initLoading();
    }
  }
}
