package app.printer.sdk.device.connection.transfer.callback;

/**
 * Listener types of the BLE printer commands (BlePrinterClient).
 */
public final class PrinterCallbacks {

    private PrinterCallbacks() {
    }

    /** Gets every command echoed as a hex string (BlePrinterClient.printHexString). */
    public interface CommandListener {
        void onHexString(String hex);
    }

    public interface WriteListener {
    }

    public interface ReadListener {
    }

    public interface TextModeCallback {
    }

    public interface TextCallback {
    }

    public interface BuzzerListener {
    }

    public interface WifiCallback {
    }

    public interface DataListener {
    }
}
