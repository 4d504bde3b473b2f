package app.printer.protocol;

/**
 * Handler for 0x07 frames; currently does nothing
 */
public class IdleHandler extends PacketParser {
    private static String TAG;

    static {
        TAG = "Lanlavo " + IdleHandler.class.getSimpleName();
    }

    public static void reset() {
    }

}
