/*
 * Gates WxGrantRegisterActivity's detection on the camera permission. If the permission is held it
 * detects at once; otherwise it shows a rationale or asks the system. Every refusal, from the
 * system prompt or from a cancelled rationale, ends in onCameraDenied, and a never-ask-again case
 * is not told apart.
 */
package cn.gov.obdavio.ns.wz.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

/**
 * WxGrantRegisterActivity's permission checks, as PermissionsDispatcher's processor generates them.
 */
final class PermissionHelper {
  private static final int REQUEST_CHECKCAMERAANDDETECT = 0;

  private static final String[] PERMISSION_CHECKCAMERAANDDETECT = new String[] {"android.permission.CAMERA"};

  private PermissionHelper() {
  }

  static void checkCameraAndDetectWithPermissionCheck(@NonNull WxGrantRegisterActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKCAMERAANDDETECT)) {
      target.checkCameraAndDetect();
    } else {
      // Through the request object, the rationale dialog decides whether to ask the system or give
      // up.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKCAMERAANDDETECT)) {
        target.showCameraRationale(new WxGrantRegisterActivityCheckCameraAndDetectPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKCAMERAANDDETECT, REQUEST_CHECKCAMERAANDDETECT);
      }
    }
  }

  /**
   * Expects the activity to pass on its permission results; the only code handled is 0, the one
   * this request uses.
   */
  static void onRequestPermissionsResult(@NonNull WxGrantRegisterActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKCAMERAANDDETECT:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkCameraAndDetect();
      } else {
        target.onCameraDenied();
      }
      break;
      default:
      break;
    }
  }

  private static final class WxGrantRegisterActivityCheckCameraAndDetectPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a dialog left open does not keep a destroyed activity alive; once the
     * target is cleared, proceed and cancel return without effect.
     */
    private final WeakReference<WxGrantRegisterActivity> weakTarget;

    private WxGrantRegisterActivityCheckCameraAndDetectPermissionRequest(@NonNull WxGrantRegisterActivity target) {
      this.weakTarget = new WeakReference<WxGrantRegisterActivity>(target);
    }

    @Override
    public void proceed() {
      WxGrantRegisterActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKCAMERAANDDETECT, REQUEST_CHECKCAMERAANDDETECT);
    }

    @Override
    public void cancel() {
      WxGrantRegisterActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
