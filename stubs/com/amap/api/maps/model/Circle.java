// Stand-in for the AMap map SDK's Circle: a circle overlay recorded by AMap (nothing is drawn).
package com.amap.api.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<? super Circle> owner;
    private LatLng center;
    private double radius;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;
    private boolean visible = true;

    public Circle(CircleOptions options, Collection<? super Circle> owner) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
        this.strokeWidth = options.strokeWidth;
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /**
     * Metres.
     */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setVisible(boolean visible) {
        // Only stores the flag; the AMap SDK hides or shows the drawn circle.
        this.visible = visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
