package app.map.core;

/**
 * A route search result carried by CallbackHandler.ErrorMessage; it adds no members.
 */
public interface RouteResult {
}
