// Stand-in for the AMap map SDK's NavigateArrowOptions.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class NavigateArrowOptions {
    final List<LatLng> points = new ArrayList<>();
    int topColor = 0xFFFFFFFF;
    float width = 10f;

    public NavigateArrowOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public NavigateArrowOptions topColor(int color) {
        this.topColor = color;
        return this;
    }

    public NavigateArrowOptions width(float width) {
        this.width = width;
        return this;
    }
}
