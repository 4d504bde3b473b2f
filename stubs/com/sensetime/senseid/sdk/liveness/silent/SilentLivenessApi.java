// Stand-in for the SenseTime SenseID silent liveness SDK's entry point
// (com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi).
// init checks the licence file first. The stand-in has no key to verify a SenseID licence with, so
// no licence verifies: init reports LICENSE_MISSING or LICENSE_INVALID through onFailure and never
// reaches onInitialized, and there is no engine to judge frames.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.io.File;

public final class SilentLivenessApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, String licensePath, String detectionModelPath,
                               String alignmentModelPath, String qualityModelPath,
                               String livenessModelPath, String antispoofingModelPath,
                               final OnLivenessListener listener) {
        final ResultCode code = (licensePath == null || !new File(licensePath).isFile())
                ? ResultCode.LICENSE_MISSING : ResultCode.LICENSE_INVALID;
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(code, null, null, null));
        }
    }

    /** Settings for the detector; without an initialized engine they have no effect. */
    public static void setFaceDistanceRate(float min, float max) {
    }

    public static void setPassCondition(int minFrames, int maxFrames) {
    }

    public static void setDetectTimeout(int seconds) {
    }

    public static void setBlurryFilterEnable(boolean enable, float threshold) {
    }

    public static void setIlluminationFilterEnable(boolean enable, float darkThreshold, float brightThreshold) {
    }

    /** Starts detection; init never succeeds here, so there is nothing to start. */
    public static void start() {
    }

    /** Frames are dropped: no engine was initialized. */
    public static void inputData(byte[] data, PixelFormat format, int rotation, Rect region, boolean mirror,
                                 int facing) {
    }
}
