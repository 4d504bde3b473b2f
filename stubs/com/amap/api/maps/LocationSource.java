// Stand-in for the AMap map SDK's LocationSource: the map activates it when its my-location layer is enabled.
package com.amap.api.maps;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * Handed to activate; the callers only keep it.
     */
    interface OnLocationChangedListener {
    }
}
