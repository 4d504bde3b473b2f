// Stand-in for the AMap map SDK's CameraPosition: map centre and zoom level.
package com.amap.api.maps.model;

/**
 * Holds only target and zoom; the AMap SDK's CameraPosition also carries tilt and bearing.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        return Float.compare(zoom, other.zoom) == 0
                && (target == null ? other.target == null : target.equals(other.target));
    }

    @Override
    public int hashCode() {
        return 31 * (target == null ? 0 : target.hashCode()) + Float.floatToIntBits(zoom);
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom;
    }
}
