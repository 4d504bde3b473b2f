package card.command;

import app.ble.client.BleClient;

/**
 * A card found by the reader's card search (type-98 reply in BleClient). header is the part of
 * the activation data that identifies the card (e.g. its UID) and goes in front of card
 * commands; trailer is the rest of the activation data.
 */
public class CardCommandBase {

    public final BleClient client;
    public final byte[] header;
    public final byte[] trailer;

    public CardCommandBase(BleClient client) {
        this(client, new byte[0], new byte[0]);
    }

    public CardCommandBase(BleClient client, byte[] header, byte[] trailer) {
        this.client = client;
        this.header = header;
        this.trailer = trailer;
    }
}
