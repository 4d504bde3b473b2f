package app.map.core;

/**
 * Adds no members to OverlayItem.
 */
public interface ResultSource extends OverlayItem {
}
