// Stand-in for the ID-card cloud decoder (decode.vendor.example:8081) that app.device.link.SocketClient
// talks to for every badge read: a loopback TCP server answering from the card a run places on the
// reader (addCard). Protocol as the app's code uses it:
// - the UID report (0x01 + 8-byte UID) arrives in a frame with a 2-byte little-endian length; the
//   answer frame carries 0x04, a status word and the card's base message (text lengths, the 256-byte
//   UTF-16LE text block, the 1024-byte photo block) - more than 300 bytes, so no APDU exchange;
// - the photo request (0xA0 + UID, length-prefixed) is answered with a 4-byte little-endian length
//   and a body whose hex text, past its first 6 characters (0x04 and the status word), is the photo.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DecodeServer {

    /** An ID card as the decoder reports it. */
    public static final class Card {
        /** 8-byte UID in hex; null matches any card on the reader. */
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
        /** JPEG or PNG bytes of the card photo. */
        public byte[] photo;
    }

    private static DecodeServer instance;

    private final List<Card> cards = new CopyOnWriteArrayList<>();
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

    /** Places a card on the reader. */
    public static void addCard(Card card) {
        get().cards.add(card);
    }

    public static void clearCards() {
        get().cards.clear();
    }

    /** What was asked so far: "uid:<hex>" and "photo:<hex>" entries. */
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

    private Card card(String uid) {
        for (Card c : cards) {
            if (c.uid != null && c.uid.equalsIgnoreCase(uid)) {
                return c;
            }
        }
        for (Card c : cards) {
            if (c.uid == null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Reads until a message marker (0x01 UID report, 0xA0 photo request) with its 8 UID bytes
     * follows a 2- or 4-byte length, or starts the stream. Returns {marker index} or -1 on close.
     */
    private static int readMessage(InputStream in, ByteArrayOutputStream buf) throws IOException {
        byte[] chunk = new byte[1024];
        while (true) {
            byte[] b = buf.toByteArray();
            for (int idx : new int[]{2, 4, 0}) {
                if (b.length >= idx + 9 && (b[idx] == 0x01 || b[idx] == (byte) 0xA0)) {
                    return idx;
                }
            }
            int n;
            try {
                n = in.read(chunk);
            } catch (SocketTimeoutException e) {
                continue;
            }
            if (n < 0) {
                return -1;
            }
            buf.write(chunk, 0, n);
        }
    }

    private void serve(Socket s) {
        try {
            s.setTcpNoDelay(true);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                int idx = readMessage(in, buf);
                if (idx < 0) {
                    return;
                }
                byte[] msg = buf.toByteArray();
                String uid = hex(msg, idx + 1, 8);
                Card c = card(uid);
                if (msg[idx] == 0x01) {
                    requests.add("uid:" + uid);
                    byte[] payload = c == null ? new byte[]{0x00, 0x6A, (byte) 0x82} : baseMessage(c);
                    out.write(new byte[]{(byte) (payload.length & 0xff), (byte) ((payload.length >> 8) & 0xff)});
                    out.write(payload);
                } else {
                    requests.add("photo:" + uid);
                    byte[] body;
                    if (c == null || c.photo == null) {
                        body = new byte[0];
                    } else {
                        body = new byte[3 + c.photo.length];
                        body[0] = 0x04;
                        body[1] = (byte) 0x90;
                        body[2] = 0x00;
                        System.arraycopy(c.photo, 0, body, 3, c.photo.length);
                    }
                    int n = body.length;
                    out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
                    out.write(body);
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

    /** 0x04, status 90 00, then text length and photo length (big-endian), text block, photo block. */
    private static byte[] baseMessage(Card c) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        field(text, c.name, 30);
        field(text, c.sex, 2);
        field(text, c.nation, 4);
        field(text, c.birth, 16);
        field(text, c.address, 70);
        field(text, c.idNum, 36);
        field(text, c.grantDept, 30);
        field(text, c.validFrom, 16);
        field(text, c.validTo, 16);
        field(text, "", 256 - text.size());
        byte[] photo = new byte[1024];
        if (c.photo != null) {
            System.arraycopy(c.photo, 0, photo, 0, Math.min(photo.length, c.photo.length));
        }
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        m.write(0x04);
        m.write(0x90);
        m.write(0x00);
        m.write(0x01);
        m.write(0x00);
        m.write(0x04);
        m.write(0x00);
        byte[] t = text.toByteArray();
        m.write(t, 0, t.length);
        m.write(photo, 0, photo.length);
        return m.toByteArray();
    }
}
