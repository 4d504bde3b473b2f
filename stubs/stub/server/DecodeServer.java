// Stand-in for the ID-card cloud decoder (decode.vendor.example:8081) that app.device.link.SocketClient
// talks to for every badge read: a loopback TCP server that reads the card through the app and the
// badge (its APDUs go to the card on the reader) and answers with what the card holds. Protocol as
// the app's code uses it (every request framed with a 2-byte little-endian length):
// - the UID report (0x01 + 8-byte UID) starts a read; the answer (2-byte length frame) is 0x03 and a
//   READ BINARY APDU for the card's file (Card.chip()); each card answer (0x03 + data + status word)
//   gets the next READ BINARY, until the file is in: then the answer is 0x04, status 90 00 and the
//   file (text and photo lengths, the 256-byte UTF-16LE text block, the photo block) - more than
//   300 bytes, so the app decodes it. A refused APDU or an unknown message ends the read with
//   0x00 and a status word;
// - the photo request (0xA0 + UID) is answered with a 4-byte little-endian length and a body whose
//   hex text, past its first 6 characters (0x04 and the status word), is the photo of the card read
//   last with that UID (an empty body when there is none).
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DecodeServer {

    /** An ID card: what its chip holds (a run puts it on the badge stand-in). */
    public static final class Card {
        /** 8-byte UID in hex; null takes one from the ID number. */
        public String uid;
        public String name;
        /** "1" male, "2" female. */
        public String sex;
        /** Two-digit nation code ("01" = Han). */
        public String nation = "01";
        /** yyyyMMdd. */
        public String birth;
        public String address;
        public String idNum;
        public String grantDept;
        public String validFrom;
        /** yyyyMMdd or "长期". */
        public String validTo;
        /** JPEG or PNG bytes of the card photo (at most PHOTO_BLOCK bytes). */
        public byte[] photo;

        /** The chip's 8-byte UID: uid, or one taken from the ID number. */
        public byte[] uidBytes() {
            if (uid != null) {
                byte[] b = new byte[8];
                for (int k = 0; k < 8; k++) {
                    b[k] = (byte) Integer.parseInt(uid.substring(2 * k, 2 * k + 2), 16);
                }
                return b;
            }
            try {
                byte[] md5 = java.security.MessageDigest.getInstance("MD5")
                        .digest(String.valueOf(idNum).getBytes(StandardCharsets.UTF_8));
                return java.util.Arrays.copyOf(md5, 8);
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * The card's file as its chip holds it: text length and photo length (2 bytes each,
         * big-endian), the 256-byte text block of fixed-width UTF-16LE fields, the photo block.
         */
        public byte[] chip() {
            byte[] p = photo == null ? new byte[0] : photo;
            if (p.length > PHOTO_BLOCK) {
                throw new IllegalArgumentException("photo larger than the card's photo block");
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            field(text, name, 30);
            field(text, sex, 2);
            field(text, nation, 4);
            field(text, birth, 16);
            field(text, address, 70);
            field(text, idNum, 36);
            field(text, grantDept, 30);
            field(text, validFrom, 16);
            field(text, validTo, 16);
            field(text, "", TEXT_BLOCK - text.size());
            ByteArrayOutputStream m = new ByteArrayOutputStream();
            m.write(TEXT_BLOCK >> 8);
            m.write(TEXT_BLOCK & 0xff);
            m.write(p.length >> 8);
            m.write(p.length & 0xff);
            byte[] t = text.toByteArray();
            m.write(t, 0, t.length);
            m.write(p, 0, p.length);
            for (int k = p.length; k < PHOTO_BLOCK; k++) {
                m.write(0);
            }
            return m.toByteArray();
        }
    }

    static final int TEXT_BLOCK = 256;
    static final int PHOTO_BLOCK = 1024;
    /** Bytes asked for by one READ BINARY. */
    private static final int READ_CHUNK = 0xE0;

    private static DecodeServer instance;

    /** Card files read so far, by UID (hex). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    private DecodeServer() {
    }

    /** Starts the decoder on 127.0.0.1; returns port(). */
    public static synchronized int start() {
        if (instance == null) {
            DecodeServer d = new DecodeServer();
            try {
                d.serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("decode stand-in failed to start", e);
            }
            Thread accept = new Thread(d::acceptLoop, "decode-accept");
            accept.setDaemon(true);
            accept.start();
            instance = d;
        }
        return port();
    }

    public static synchronized void stop() {
        if (instance != null) {
            try {
                instance.serverSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            instance = null;
        }
    }

    private static DecodeServer get() {
        if (instance == null) {
            throw new IllegalStateException("DecodeServer not started");
        }
        return instance;
    }

    /** "127.0.0.1": stands in for SocketClient.HOST. */
    public static String host() {
        return "127.0.0.1";
    }

    /** Stands in for SocketClient.PORT. */
    public static int port() {
        return get().serverSocket.getLocalPort();
    }

    /** What was asked so far: "uid:<hex>", "read:<offset>", "refused:<status>" and "photo:<hex>" entries. */
    public static List<String> requests() {
        return new java.util.ArrayList<>(get().requests);
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                Thread t = new Thread(() -> serve(s), "decode-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static String hex(byte[] b, int from, int len) {
        StringBuilder sb = new StringBuilder();
        for (int k = from; k < from + len; k++) {
            sb.append(String.format("%02x", b[k] & 0xff));
        }
        return sb.toString();
    }

    /** One frame: a 2-byte little-endian length, then the message; null when the stream ends. */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        int lo;
        while (true) {
            try {
                lo = in.read();
                break;
            } catch (SocketTimeoutException e) {
                // waits on
            }
        }
        if (lo < 0) {
            return null;
        }
        int len = lo | (in.readUnsignedByte() << 8);
        byte[] msg = new byte[len];
        in.readFully(msg);
        return msg;
    }

    private static void writeFrame(OutputStream out, byte[] payload) throws IOException {
        out.write(new byte[]{(byte) (payload.length & 0xff), (byte) ((payload.length >> 8) & 0xff)});
        out.write(payload);
    }

    /** 0x03 and READ BINARY (00 B0, offset, length) for the card. */
    private static byte[] readCommand(int offset) {
        return new byte[]{0x03, 0x00, (byte) 0xB0, (byte) (offset >> 8), (byte) offset, (byte) READ_CHUNK};
    }

    /** Length of a whole card file, known once its 4-byte header is in. */
    private static int fileLength(byte[] f) {
        return 4 + (((f[0] & 0xff) << 8) | (f[1] & 0xff)) + PHOTO_BLOCK;
    }

    private void serve(Socket s) {
        try {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String uid = null;
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            while (true) {
                byte[] msg = readFrame(in);
                if (msg == null) {
                    return;
                }
                if (msg.length == 9 && msg[0] == 0x01) {
                    uid = hex(msg, 1, 8);
                    file.reset();
                    requests.add("uid:" + uid);
                    requests.add("read:0");
                    writeFrame(out, readCommand(0));
                } else if (msg.length == 9 && msg[0] == (byte) 0xA0) {
                    String photoUid = hex(msg, 1, 8);
                    requests.add("photo:" + photoUid);
                    byte[] f = files.get(photoUid);
                    byte[] body = new byte[0];
                    if (f != null) {
                        int textLen = ((f[0] & 0xff) << 8) | (f[1] & 0xff);
                        int photoLen = ((f[2] & 0xff) << 8) | (f[3] & 0xff);
                        body = new byte[3 + photoLen];
                        body[0] = 0x04;
                        body[1] = (byte) 0x90;
                        body[2] = 0x00;
                        System.arraycopy(f, 4 + textLen, body, 3, photoLen);
                    }
                    int n = body.length;
                    out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
                    out.write(body);
                } else if (msg.length >= 3 && msg[0] == 0x03 && uid != null) {
                    int sw1 = msg[msg.length - 2] & 0xff;
                    int sw2 = msg[msg.length - 1] & 0xff;
                    if (sw1 != 0x90 || sw2 != 0x00) {
                        requests.add("refused:" + hex(msg, msg.length - 2, 2));
                        writeFrame(out, new byte[]{0x00, (byte) sw1, (byte) sw2});
                        continue;
                    }
                    file.write(msg, 1, msg.length - 3);
                    byte[] f = file.toByteArray();
                    if (f.length >= 4 && f.length >= fileLength(f)) {
                        f = java.util.Arrays.copyOf(f, fileLength(f));
                        files.put(uid, f);
                        byte[] answer = new byte[3 + f.length];
                        answer[0] = 0x04;
                        answer[1] = (byte) 0x90;
                        answer[2] = 0x00;
                        System.arraycopy(f, 0, answer, 3, f.length);
                        writeFrame(out, answer);
                    } else {
                        requests.add("read:" + f.length);
                        writeFrame(out, readCommand(f.length));
                    }
                } else {
                    writeFrame(out, new byte[]{0x00, 0x6F, 0x00});
                }
                out.flush();
            }
        } catch (IOException e) {
            // connection ends
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private static void field(ByteArrayOutputStream text, String value, int bytes) {
        byte[] v = (value == null ? "" : value).getBytes(StandardCharsets.UTF_16LE);
        int n = Math.min(v.length, bytes);
        text.write(v, 0, n - n % 2);
        for (int k = n - n % 2; k < bytes; k += 2) {
            text.write(' ');
            text.write(0);
        }
    }
}
