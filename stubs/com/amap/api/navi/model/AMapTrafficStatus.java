// Stand-in for the AMap navigation SDK's AMapTrafficStatus: the traffic state along a stretch of a path.
package com.amap.api.navi.model;

public class AMapTrafficStatus {
    // 0 unknown, 1 clear, 2 slow, 3 jammed, 4 badly jammed
    private final int status;
    private final int length;

    public AMapTrafficStatus(int status, int length) {
        this.status = status;
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Metres.
     */
    public int getLength() {
        return length;
    }
}
