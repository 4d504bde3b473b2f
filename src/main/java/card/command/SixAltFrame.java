package card.command;

import app.ble.client.BleClient;

/**
 * Second view of a card of search type 0x06, built from the same header (7-byte UID) and trailer.
 */
public class SixAltFrame extends CardCommandBase {

    public SixAltFrame(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }
}
