package app.ble.client;

/**
 * Hooks BleClient calls ahead of its public listeners (see BleClient.setStateHandler). All are
 * empty by default; a subclass overrides the ones it needs.
 */
public class CommandCallbacks {

    /**
     * Result of a connect: true once the link is up and notifications are on.
     */
    public void onBusy(boolean connected) {
    }

    /**
     * Current connection state, true when connected.
     */
    public void onReady(boolean ready) {
    }

    /**
     * The link was lost (always true).
     */
    public void onEnabled(boolean disconnected) {
    }

    public void onDisabled(boolean disabled) {
    }

    public void onAck(boolean ok) {
    }

    public void onStatusByte(byte statusByte) {
    }

    public void onData(byte[] data) {
    }

    public void onHeader(byte[] data) {
    }

    public void onFooter(byte[] data) {
    }

    public void onCountResponse(boolean status, byte[] data) {
    }

    public void onResponse(boolean status, byte[] data) {
    }

    /**
     * Card search result: the card type (0 on failure) and the two parts of its activation data.
     */
    public void onExchange(boolean found, int cardType, byte[] header, byte[] body) {
    }
}
