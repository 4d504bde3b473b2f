/*
 * Collects style items keyed by integer and filters the valid ones into an array that is cached
 * for later reads. Callers fill the map through getItemMap, then call buildValidStyles before
 * getStyles returns anything.
 */
package app.map.core;

import com.autonavi.ae.gmap.style.StyleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StyleItemStore {
    private StyleItem[] styles;
    private Map<Integer, StyleItem> itemMap = new HashMap();
    private Object tag = null;

    public final Map<Integer, StyleItem> getItemMap() {
        return this.itemMap;
    }

    public final StyleItem[] buildValidStyles() {
        Map<Integer, StyleItem> map = this.itemMap;
        // Returns null for an empty map, or when no item is valid, and then leaves the cached
        // array untouched, so getStyles can still return an earlier result.
        if (map != null && map.size() != 0) {
            List<StyleItem> arrayList = new ArrayList();
            // The array order follows HashMap iteration, not ascending key order.
            for (StyleItem styleItem : this.itemMap.values()) {
                if (styleItem.isValid()) {
                    arrayList.add(styleItem);
                }
            }
            int size = arrayList.size();
            if (size > 0) {
                StyleItem[] styleItemArr = arrayList.toArray(new StyleItem[size]);
                this.styles = styleItemArr;
                return styleItemArr;
            }
        }
        return null;
    }

    public final StyleItem[] getStyles() {
        return this.styles;
    }

    public final Object getTag() {
        return this.tag;
    }
}
