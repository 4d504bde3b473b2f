// Stand-in for the AMap navigation SDK's AMapNaviLocation: the position navigation has reached.
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private NaviLatLng coord;

    public NaviLatLng getCoord() {
        return coord;
    }
}
