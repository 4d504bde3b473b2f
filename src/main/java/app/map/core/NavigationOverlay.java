package app.map.core;

/**
 * Marks an overlay that belongs to navigation; it adds no members.
 */
public interface NavigationOverlay {
}
