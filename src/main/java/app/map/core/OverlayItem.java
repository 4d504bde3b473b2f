package app.map.core;

/**
 * Marks an item shown on the map; it adds no members.
 */
public interface OverlayItem {
}
