// Stand-in for the AMap navigation SDK's AMapNaviStep: one leg of a path.
package com.amap.api.navi.model;

public class AMapNaviStep {
    private final int endIndex;

    /**
     * endIndex is the index in the path's coordinate list where this step ends.
     */
    public AMapNaviStep(int endIndex) {
        this.endIndex = endIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
