// Stand-in for the Dravelin CTID SDK's detector session state
// (com.dravelin.CTID.facedetectv1small.LiveDetect): counts the frames processed since the last reset.
package com.dravelin.CTID.facedetectv1small;

public class LiveDetect {
    private static int processedFrames;

    public static synchronized void resetState() {
        processedFrames = 0;
    }

    public static synchronized void onFrameProcessed() {
        processedFrames++;
    }
}
