package card.command;

import app.ble.client.BleClient;

/**
 * Card of search type 0x02 (ISO 14443-B, e.g. the ID card): header = 4 zero bytes, trailer = activation data. Talked to with raw APDUs (see Iso14443bCommands).
 */
public class RawCommandSession extends CardCommandBase {

    public RawCommandSession(BleClient client, byte[] header, byte[] trailer) {
        super(client, header, trailer);
    }
}
