// Stand-in for the card SDK's reader command (com.cardsdk.command.CardCommandSender). Sends the
// command to the reader over the link as one frame [mode, command...] and reads the reply frame
// [result code, DN length (2 bytes), DN, copy-path length (2 bytes), copy path, ID verify data...];
// the strings are UTF-8.
package com.cardsdk.command;

import com.bluetooth.connection.BluetoothLink;
import com.cardsdk.model.ReadResult;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class CardCommandSender {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public ReadResult readCard(BluetoothLink link, short length, byte[] command, int mode) {
        if (command == null || length != command.length) {
            return new ReadResult(3, null, null, null);
        }
        byte[] request = new byte[command.length + 1];
        request[0] = (byte) mode;
        System.arraycopy(command, 0, request, 1, command.length);
        byte[] reply;
        try {
            reply = link.exchange(request);
        } catch (IOException e) {
            link.disconnect();
            return new ReadResult(1, null, null, null);
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply));
            int resultCode = in.readUnsignedByte();
            String dn = readString(in);
            String copyPath = readString(in);
            byte[] idVerifyData = new byte[in.available()];
            in.readFully(idVerifyData);
            return new ReadResult(resultCode, dn, copyPath, idVerifyData);
        } catch (IOException e) {
            // reply shorter than its lengths say
            return new ReadResult(1, null, null, null);
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return new String(bytes, UTF_8);
    }
}
