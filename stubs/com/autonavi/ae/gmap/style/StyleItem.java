// Stand-in for the AMap map core's StyleItem: one entry of a custom map style, keyed by the map
// feature it styles.
package com.autonavi.ae.gmap.style;

public class StyleItem {
    private final int mainKey;

    /**
     * mainKey is the map feature the item styles; negative means none.
     */
    public StyleItem(int mainKey) {
        this.mainKey = mainKey;
    }

    public boolean isValid() {
        return mainKey >= 0;
    }
}
