package cn.gov.obdavio.ns.wz.senseid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.IOException;

import cn.gov.obdavio.ns.wz.WzApp;

/**
 * Base of the SenseID face collection screens: shows the front camera's preview with a countdown
 * text and hands each preview frame to onPreviewFrame. The licence file is written to LICENSE_PATH
 * and the collect type is set before such a screen is started.
 */
public abstract class AbstractCollectActivity extends Activity
        implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Folder holding the SenseID licence and models.
     */
    public static final String LICENSE_PATH =
            WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/sensetime/";

    /**
     * Kind of collection the next screen performs.
     */
    protected static int collectType;

    protected TextView countdownText;
    protected PreviewView previewView;
    protected PreviewConfig previewConfig;
    /** Set once detection has started; frames are passed on only while it is set. */
    protected boolean ready;
    /** Set while the camera delivers frames for a collection. */
    protected boolean collecting;
    private Camera camera;

    public static void setCollectType(int type) {
        collectType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        previewView = new PreviewView(this);
        root.addView(previewView);
        countdownText = new TextView(this);
        root.addView(countdownText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        previewConfig = new PreviewConfig(Camera.CameraInfo.CAMERA_FACING_FRONT, displayRotation());
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int id = findCamera(previewConfig.getFacing());
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            camera.setDisplayOrientation(previewConfig.getRotation());
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewView.setPreviewSize(size.width, size.height, previewConfig.getRotation());
            camera.setPreviewCallback(this);
            camera.startPreview();
            collecting = true;
        } catch (IOException | RuntimeException e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        collecting = false;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** Clockwise rotation of the preview so that it shows upright on the current display. */
    private int displayRotation() {
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // A front camera is mounted at 270 degrees and mirrored.
        return (360 - (270 + degrees) % 360) % 360;
    }

    /** Camera facing and preview rotation of a collection. */
    public static class PreviewConfig {
        private final int facing;
        private final int rotation;

        PreviewConfig(int facing, int rotation) {
            this.facing = facing;
            this.rotation = rotation;
        }

        public int getFacing() {
            return facing;
        }

        public int getRotation() {
            return rotation;
        }
    }

    /** The camera preview; maps its own coordinates to the camera frame's. */
    public static class PreviewView extends SurfaceView {
        private int frameWidth;
        private int frameHeight;
        private int rotation;

        public PreviewView(Context context) {
            super(context);
        }

        void setPreviewSize(int width, int height, int rotation) {
            this.frameWidth = width;
            this.frameHeight = height;
            this.rotation = rotation;
        }

        /** How far the preview reaches past the view on each side; it fills the view exactly. */
        public Size getOffsetSize() {
            return new Size(0, 0);
        }

        /** A rect in view coordinates as a rect in camera frame coordinates. */
        public Rect toCameraRect(Rect viewRect) {
            int width = Math.max(getWidth(), 1);
            int height = Math.max(getHeight(), 1);
            if (rotation == 90 || rotation == 270) {
                float sx = frameWidth / (float) height;
                float sy = frameHeight / (float) width;
                return new Rect((int) (viewRect.top * sx), (int) ((width - viewRect.right) * sy),
                        (int) (viewRect.bottom * sx), (int) ((width - viewRect.left) * sy));
            }
            float sx = frameWidth / (float) width;
            float sy = frameHeight / (float) height;
            return new Rect((int) (viewRect.left * sx), (int) (viewRect.top * sy),
                    (int) (viewRect.right * sx), (int) (viewRect.bottom * sy));
        }
    }
}
