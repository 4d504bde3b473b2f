// Stand-in for the CloudWalk liveness SDK's Builder (cn.cloudwalk.libproject.Builder): holds the
// config of the running capture and the app's verdict on the last face.
package cn.cloudwalk.libproject;

import android.content.Context;

import cn.cloudwalk.libproject.config.CwLiveConfig;

public class Builder {
    private static volatile CwLiveConfig liveConfig;
    private static volatile int faceResult;

    /** Registers the config the next LiveActivity runs with. */
    public static void setLiveConfig(CwLiveConfig config) {
        liveConfig = config;
    }

    public static CwLiveConfig getLiveConfig() {
        return liveConfig;
    }

    /** The app's verdict on the captured face: 1 accepted, 2 rejected. */
    public static void setFaceResult(Context context, int result) {
        faceResult = result;
    }
}
