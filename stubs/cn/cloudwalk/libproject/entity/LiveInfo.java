// Stand-in for the CloudWalk liveness SDK's capture result (cn.cloudwalk.libproject.entity.LiveInfo).
package cn.cloudwalk.libproject.entity;

public class LiveInfo {
    private final byte[] clipedBestFace;

    public LiveInfo(byte[] clipedBestFace) {
        this.clipedBestFace = clipedBestFace;
    }

    /** JPEG of the captured frame, or null when no frame was captured. */
    public byte[] getClipedBestFace() {
        return clipedBestFace;
    }
}
