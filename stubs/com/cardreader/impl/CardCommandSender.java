// Stand-in for the card reader SDK's command sender (com.cardreader.impl.CardCommandSender). Sends
// the command to the reader over the link as one frame [mode, command...] and reads the reply
// frame [status, code, payload...].
package com.cardreader.impl;

import com.bluetooth.connection.BluetoothLink;
import com.cardreader.model.ReadResult;

import java.io.IOException;
import java.util.Arrays;

public class CardCommandSender {

    public ReadResult send(BluetoothLink link, short length, byte[] command, int mode) {
        if (command == null || length != command.length) {
            return new ReadResult(3, 0, null);
        }
        byte[] request = new byte[command.length + 1];
        request[0] = (byte) mode;
        System.arraycopy(command, 0, request, 1, command.length);
        try {
            byte[] reply = link.exchange(request);
            if (reply.length < 2) {
                return new ReadResult(1, 0, null);
            }
            return new ReadResult(reply[0] & 0xff, reply[1] & 0xff, Arrays.copyOfRange(reply, 2, reply.length));
        } catch (IOException e) {
            link.disconnect();
            return new ReadResult(1, 0, null);
        }
    }
}
