// Stand-in for the AMap map SDK's Polyline: a line overlay recorded by AMap (nothing is drawn).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<? super Polyline> owner;
    private List<LatLng> points;
    private final float width;
    private final int color;
    private final boolean dotted;
    private boolean visible = true;
    private float zIndex;

    public Polyline(PolylineOptions options, Collection<? super Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.dotted = options.dotted;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setVisible(boolean visible) {
        // Only stores the flag; the AMap SDK hides or shows the drawn line.
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
