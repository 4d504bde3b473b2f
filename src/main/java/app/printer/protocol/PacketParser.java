/*
 * Rebuilds framed packets from incoming byte chunks and routes each complete one by frame type.
 * receivePacket feeds parsePacket, which puts any bytes buffered in ReceiveState in front, reads
 * the length field at a type-specific offset and works out the full packet size. A complete packet
 * goes to dispatchPacket, which switches on the mode that parsePacket has just stored in
 * ReceiveState. A short packet is buffered there until more bytes arrive.
 */
package app.printer.protocol;

import sdk.util.CodecUtils;

/**
 * Base protocol — packet framing & routing.
 * Frame types by first byte:
 *   0x02: content length at bytes 3-4
 *   0x07: content length at bytes 4-5
 *   0xA5: content length at bytes 2-3
 */
public abstract class PacketParser {

    /**
     * Maps the first byte to a frame type: 2 gives 0, 7 gives 1 and -91 (0xA5 as a signed byte)
     * gives 2; any other byte gives -1.
     */
    public static int detectType(byte b) {
        if (b == 7) {
            return 1;
        }
        if (b == 2) {
            return 0;
        }
        if (b == -91) {
            return 2;
        }
        return -1;
    }

    // Routes a complete packet to the handler of the current mode
    private static void dispatchPacket(byte[] bytes) {
        switch (ReceiveState.getMode()) {
            case 0:
                DataSender.dispatch(bytes);
                break;
            case 1:
                IdleHandler.reset();
                break;
            case 2:
                PrinterCodec.parsePacket(bytes);
                break;
        }
    }

    private static void onBytesReceived(byte[] bytes) {
        dispatchPacket(bytes);
    }

    // Number of leading bytes needed to read the content length of a frame type
    private static int headerLength(int type) {
        switch (type) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 4;
            default:
                return 1;
        }
    }

    private static synchronized void parsePacket(byte[] bytes) {
        if (null == bytes) return;
        // Bytes left from an earlier incomplete packet go first, so pkg[0] is still the byte that
        // started the frame.
        byte[] pkg = CodecUtils.concatBytes(ReceiveState.getTmpBytes(), bytes);
        ReceiveState.clearTmpBytes();
        if (pkg.length > 1) {
            int type = detectType(pkg[0]);
            if (type > -1 && pkg.length >= headerLength(type)) {
                // Stored before dispatch because dispatchPacket reads the mode back from
                // ReceiveState.
                ReceiveState.setMode(type);
                int dataLength = pkg.length;
                int dataIndex;
                switch (type) {
                    case 0:
                        dataIndex = CodecUtils.bytesToInt(new byte[]{pkg[3], pkg[4]});
                        break;
                    case 1:
                        dataIndex = CodecUtils.bytesToInt(new byte[]{pkg[4], pkg[5]});
                        break;
                    case 2:
                        dataIndex = CodecUtils.bytesToInt(new byte[]{pkg[2], pkg[3]});
                        break;
                    default:
                        dataIndex = 0;
                        break;
                }
                int packageLen = 0;
                switch (type) {
                    case 0:
                        // Total size is the length field plus a fixed overhead of 10 for type 0,
                        // 11 for type 1 and 9 for type 2, so a type 0 length of 10 gives 20 bytes.
                        packageLen = dataIndex + 5 + 4 + 1;
                        break;
                    case 1:
                        packageLen = dataIndex + 11;
                        break;
                    case 2:
                        packageLen = dataIndex + 4 + 4 + 1;
                        break;
                }
                if (dataLength <= packageLen) {
                    if (dataLength < packageLen) {
                        // Incomplete packet: collect the rest before dispatching
                        ReceiveState.setListener(PacketParser::onBytesReceived);
                        // Buffers pkg with packageLen as the target; the next chunk is put after
                        // it on the next call and the size is worked out again.
                        ReceiveState.processWithLength(pkg, packageLen);
                        return;
                    }
                    dispatchPacket(pkg);
                    return;
                }
            }
            // Reached for unknown types, too-short headers or input longer than one packet; the
            // bytes are appended to the buffer, which fires its listener once the last target
            // length is met.
            ReceiveState.processBytes(pkg);
        }
    }

    public static void receivePacket(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            parsePacket(bytes);
        }
    }
}
