// Stand-in for the CloudWalk liveness SDK's capture screen (cn.cloudwalk.libproject.LiveActivity).
// It checks the licence of the registered CwLiveConfig first and fails with a CwLiveCode when the
// licence is missing or does not verify. Past the licence it captures one camera preview frame and
// hands it on as the face image; there is no liveness engine, so no frame is judged.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.code.CwLiveCode;
import cn.cloudwalk.libproject.config.CwLiveConfig;
import cn.cloudwalk.libproject.entity.ErrorInfo;
import cn.cloudwalk.libproject.entity.LiveInfo;

import java.io.ByteArrayOutputStream;

public class LiveActivity extends Activity {
    private CwLiveConfig config;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = Builder.getLiveConfig();
        if (config == null) {
            finish();
            return;
        }
        String licence = config.getLicence();
        if (TextUtils.isEmpty(licence)) {
            reportFail(CwLiveCode.LICENCE_MISSING);
            return;
        }
        if (!verifyLicence(licence)) {
            reportFail(CwLiveCode.LICENCE_INVALID);
            return;
        }
        startCapture();
    }

    /**
     * The stand-in has no key to verify a CloudWalk licence with, so no licence verifies.
     */
    private boolean verifyLicence(String licence) {
        return false;
    }

    private void startCapture() {
        int wanted = config.getFacing() == 1
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            reportFace(null);
            return;
        }
        try {
            camera = Camera.open(cameraId);
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    byte[] face = null;
                    try {
                        Camera.Parameters parameters = cam.getParameters();
                        Camera.Size size = parameters.getPreviewSize();
                        face = toJpeg(data, parameters.getPreviewFormat(), size.width, size.height);
                    } catch (RuntimeException e) {
                        // no usable frame
                    }
                    releaseCamera();
                    reportFace(face);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            reportFace(null);
        }
    }

    private byte[] toJpeg(byte[] frame, int format, int width, int height) {
        if (frame == null || (format != ImageFormat.NV21 && format != ImageFormat.YUY2)) {
            return null;
        }
        YuvImage image = new YuvImage(frame, format, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), config.getImageCompressionRatio(), out)) {
            return null;
        }
        return out.toByteArray();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    private void reportFace(byte[] face) {
        if (reported) {
            return;
        }
        reported = true;
        FrontDetectCallback callback = config.getFrontDetectCallback();
        if (callback != null) {
            callback.onLivenessSuccess(new LiveInfo(face));
        }
        finish();
    }

    private void reportFail(int code) {
        if (reported) {
            return;
        }
        reported = true;
        FrontDetectCallback callback = config.getFrontDetectCallback();
        if (callback != null) {
            callback.onLivenessFail(new ErrorInfo(code));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!reported && config != null) {
            reported = true;
            FrontDetectCallback callback = config.getFrontDetectCallback();
            if (callback != null) {
                callback.onLivenessCancel(CwLiveCode.USER_CANCEL);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
