// Stand-in for the ID-card SDK's reader command (com.idcard.command.CardCommandSender), the same
// exchange as com.cardsdk.command.CardCommandSender under the name the download screen uses.
package com.idcard.command;

import com.bluetooth.connection.BluetoothLink;
import com.idcard.result.ReadResult;

public class CardCommandSender {

    public ReadResult sendCommand(BluetoothLink link, short length, byte[] command, int mode) {
        com.cardsdk.model.ReadResult result = new com.cardsdk.command.CardCommandSender()
                .readCard(link, length, command, mode);
        return new ReadResult(result.getResultCode(), result.getDn(), result.getCopyPath(),
                result.getIdVerifyData());
    }
}
