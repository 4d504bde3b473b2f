package app.util.ble.exception;

/**
 * The card reader device did not answer a command.
 */
public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}
