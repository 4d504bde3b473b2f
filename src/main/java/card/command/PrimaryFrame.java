package card.command;

import app.ble.client.BleClient;

/**
 * Card of search type 0x01: header = 4-byte UID, trailer = rest of the activation data.
 */
public class PrimaryFrame extends CardCommandBase {

    public PrimaryFrame(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }
}
