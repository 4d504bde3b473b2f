package app.map.core;

/**
 * Thrown when a POI search cannot be made.
 */
public class SearchException extends Exception {
    public SearchException(String message) {
        super(message);
    }
}
