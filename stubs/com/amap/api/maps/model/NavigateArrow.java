// Stand-in for the AMap map SDK's NavigateArrow: a turn-arrow overlay recorded by AMap (nothing is drawn).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NavigateArrow {
    private final Collection<? super NavigateArrow> owner;
    private List<LatLng> points;
    private final int topColor;
    private final float width;
    private boolean visible = true;
    private float zIndex;

    public NavigateArrow(NavigateArrowOptions options, Collection<? super NavigateArrow> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.topColor = options.topColor;
        this.width = options.width;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        // Only stores the value; in the AMap SDK it sets the arrow's drawing order among overlays.
        this.zIndex = zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
