package app.map.core;

/**
 * Unchecked failure while parsing or building JSON.
 */
public class JSONException2 extends RuntimeException {
    public JSONException2(String message, Exception cause) {
        super(message, cause);
    }
}
