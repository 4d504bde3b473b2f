/*
 * Builds the print command packet and turns single-byte printer replies into listener callbacks.
 * buildPrintPacket stores the send listener, and dispatch later completes it or the print listener
 * when a reply byte arrives. Both listeners are static fields, so only one pending send and one
 * pending print are tracked at a time.
 */
package app.printer.protocol;

import app.lanlavo.client.LanlavoDeviceClient;

import app.printer.checksum.Checksum;

import app.util.Logger;

import sdk.util.CodecUtils;

import java.util.ArrayList;

/**
 * Print instruction set
 */
public class PrintProtocol extends PacketParser {

    private static String TAG;
    private static final int baseValue;
    /**
     * Set by buildPrintPacket and cleared after its first completion.
     */
    public static LanlavoDeviceClient.SendListener sendListener;
    public static LanlavoDeviceClient.PrintListener printListener;

    static {
        TAG = "Inksi " + PrintProtocol.class.getSimpleName();
        CodecUtils.bytesToInt(new byte[]{0x00, 0x03});
        CodecUtils.bytesToInt(new byte[]{0x00, 0x08});
        CodecUtils.bytesToInt(new byte[]{0x00, 0x09});
        CodecUtils.bytesToInt(new byte[]{0x00, 0x15});
        CodecUtils.bytesToInt(new byte[]{0x00, 0x18});
        baseValue = CodecUtils.bytesToInt(new byte[]{});
        CodecUtils.bytesToInt(new byte[]{});
    }

    /**
     * Logs the reply as text, then acts only on replies of exactly one byte; longer ones are only
     * logged.
     */
    public static void dispatch(byte[] bytes) {
        String resp = CodecUtils.utf8BytesToString(bytes);
        Logger.debug("Lanlavo --> [Resp] " + resp);
        if (null != bytes && bytes.length == 1) {
            switch (bytes[0]) {
                case 68:
                    if (null != printListener) {
                        printListener.onDone();
                        // Cleared so one print gets a single onDone.
                        printListener = null;
                    }
                    break;
                case 78:
                    if (null != sendListener) {
                        sendListener.onComplete();
                        // A send in progress takes this reply first; the print listener only sees
                        // it as an error when no send is pending.
                        sendListener = null;
                    } else if (null != printListener) {
                        printListener.onError();
                    }
                    break;
                case 82:
                    if (null != printListener) {
                        // The listener is kept so later replies can still reach it.
                        printListener.onRetry();
                    }
                    break;
            }
        }
    }

    /**
     * Layout: byte 23, a little-endian length, that length's bitwise complement, the bytes of 1,
     * baseValue as big-endian short, then 0, dataLen little-endian and 0, closed by a big-endian
     * CRC16.
     */
    public static byte[] buildPrintPacket(int dataLen, LanlavoDeviceClient.SendListener listener) {
        sendListener = listener;
        ArrayList<Byte> b1 = new ArrayList<>();
        b1.add((byte) 0);
        for (byte b : CodecUtils.intToBytesLE(dataLen)) {
            b1.add(b);
        }
        b1.add((byte) 0);
        int b = baseValue;
        byte[] b2 = CodecUtils.listToBytes(b1);
        byte[] b3 = CodecUtils.intToBytesLE(1);
        byte[] b4 = CodecUtils.shortToBytesBE(b);
        // The length counts only the bytes of 1, baseValue and the dataLen block, not the leading
        // byte, the length pair, its complement or the CRC.
        byte[] b5 = CodecUtils.shortToBytesLE(CodecUtils.concatBytes(CodecUtils.concatBytes(b3, b4), b2).length);
        ArrayList<Byte> b6 = new ArrayList<>();
        b6.add((byte) 23);
        for (byte b7 : b5) {
            b6.add(b7);
        }
        // Length bytes followed by their bitwise complement
        for (byte b1b : b5) {
            // For example a length byte 0x0C is followed by 0xF3.
            b6.add((byte) (~b1b));
        }
        for (byte b8 : b3) {
            b6.add(b8);
        }
        for (byte b1b : b4) {
            b6.add(b1b);
        }
        for (byte b1b : b2) {
            b6.add(b1b);
        }
        byte[] b9 = CodecUtils.listToBytes(b6);
        // The CRC covers every byte from the leading 23 through the dataLen block.
        byte[] b10 = CodecUtils.shortToBytesBE(Checksum.getBleCrc16(b9, b9.length));
        for (byte b1b : b10) {
            b6.add(b1b);
        }
        return CodecUtils.listToBytes(b6);
    }

}
