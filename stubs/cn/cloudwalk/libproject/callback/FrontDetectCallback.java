// Stand-in for the CloudWalk liveness SDK's result callback (cn.cloudwalk.libproject.callback.FrontDetectCallback).
package cn.cloudwalk.libproject.callback;

import cn.cloudwalk.libproject.entity.ErrorInfo;
import cn.cloudwalk.libproject.entity.LiveInfo;

public interface FrontDetectCallback {
    /** The capture finished; the face image may be null when nothing could be captured. */
    void onLivenessSuccess(LiveInfo liveInfo);

    /** The capture could not run, e.g. the licence was refused. */
    void onLivenessFail(ErrorInfo errorInfo);

    /** The user left the capture. */
    void onLivenessCancel(int code);
}
