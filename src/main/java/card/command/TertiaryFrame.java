package card.command;

import app.ble.client.BleClient;

/**
 * Card of search type 0x07: header = 7-byte UID, trailer = rest of the activation data.
 */
public class TertiaryFrame extends CardCommandBase {

    public TertiaryFrame(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }
}
