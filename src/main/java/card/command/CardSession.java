package card.command;

import app.ble.client.BleClient;

/**
 * Card of search type 0x03: header = 4 zero bytes, trailer = activation data.
 */
public class CardSession extends CardCommandBase {

    public CardSession(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }
}
