// Stand-in for the AMap map SDK's Marker: a point overlay recorded by AMap (nothing is drawn).
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.Collection;

public final class Marker {
    private final Collection<? super Marker> owner;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean infoWindowEnable = true;
    private float rotation;
    private Animation animation;

    /**
     * owner is the map's marker list; remove takes the marker out of it.
     */
    public Marker(MarkerOptions options, Collection<? super Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    /**
     * Degrees, counter-clockwise.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Nothing is rendered, so the animation has no visible effect.
     */
    public void startAnimation() {
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
