package card.command;

import app.ble.client.BleClient;

/**
 * Card of search type 0x06: header = 7-byte UID, trailer = rest of the activation data.
 */
public class SixFrame extends CardCommandBase {

    public SixFrame(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }
}
