// Stand-in for the AMap search SDK's RegeocodeQuery: find the address at a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    /**
     * radius in metres; latLonType names the coordinate system (GeocodeSearch.AMAP).
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
