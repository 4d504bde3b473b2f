package app.util.ble.exception;

/**
 * The ID card did not answer a command, or answered with a failure.
 */
public class CardException extends Exception {
    public CardException(String message) {
        super(message);
    }
}
