/*
 * Joins the navigation overlay type with the map engine's navigate-arrow interface and adds no
 * members of its own.
 */
package app.map.core;

import com.autonavi.amap.mapcore.interfaces.INavigateArrow;

public interface ArrowOverlay extends NavigationOverlay, INavigateArrow {
}
