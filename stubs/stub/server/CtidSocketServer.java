// Stand-in for the CTID terminal web socket (wss://auth.example/socket/conn?flag=app&key=...&ctidToken=...)
// that CtidSocketPresenter connects to: a small RFC 6455 server on loopback, run by BackendServer.
// It greets with the FirstConn step, keeps pings and heartbeats alive and delivers the EndCtid
// result the backend produces for the connection's ctidToken.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

final class CtidSocketServer {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final BackendServer backend;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    /** One app connection and the ctidToken it asked for. */
    private static final class Conn {
        final Socket socket;
        final OutputStream out;
        final String ctidToken;

        Conn(Socket socket, String ctidToken) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            this.ctidToken = ctidToken;
        }

        synchronized void send(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            int n = payload.length;
            if (n < 126) {
                f.write(n);
            } else if (n < 65536) {
                f.write(126);
                f.write(n >>> 8);
                f.write(n & 0xff);
            } else {
                f.write(127);
                for (int k = 7; k >= 0; k--) {
                    f.write((int) (((long) n >>> (8 * k)) & 0xff));
                }
            }
            f.write(payload);
            out.write(f.toByteArray());
            out.flush();
        }
    }

    CtidSocketServer(BackendServer backend) {
        this.backend = backend;
    }

    void start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    final Socket s = serverSocket.accept();
                    Thread t = new Thread(() -> serve(s), "ctid-socket-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ctid-socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        conns.clear();
    }

    /** Sends a text message to every app connected for this ctidToken. */
    void push(String ctidToken, String text) {
        for (Conn c : conns) {
            if (ctidToken.equals(c.ctidToken)) {
                try {
                    c.send(1, text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    conns.remove(c);
                }
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c < 0 && b.size() == 0) {
            throw new IOException("closed");
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String part : query.split("&")) {
            if (part.startsWith(name + "=")) {
                return URLDecoder.decode(part.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private void serve(Socket s) {
        Conn conn = null;
        try {
            InputStream in = s.getInputStream();
            String[] request = line(in).split(" ");
            String key = null;
            boolean upgrade = false;
            String h;
            while (!(h = line(in)).isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    String name = h.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                    String value = h.substring(colon + 1).trim();
                    if ("sec-websocket-key".equals(name)) {
                        key = value;
                    } else if ("upgrade".equals(name)) {
                        upgrade = "websocket".equalsIgnoreCase(value);
                    }
                }
            }
            String target = request.length > 1 ? request[1] : "";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String query = q < 0 ? null : target.substring(q + 1);
            OutputStream out = s.getOutputStream();
            // Only the Upgrade header, a Sec-WebSocket-Key and the path and query are checked
            // here. The request method, the Connection header and Sec-WebSocket-Version are not
            // looked at, whereas RFC 6455 has a server refuse a handshake that lacks them or asks
            // for a version other than 13.
            if (!upgrade || key == null || !"/socket/conn".equals(path.replaceAll("/+", "/"))
                    || !"app".equals(param(query, "flag")) || param(query, "key") == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String ctidToken = param(query, "ctidToken");
            conn = new Conn(s, ctidToken);
            conns.add(conn);
            conn.send(1, backend.ctid.socketOpened(ctidToken).getBytes(StandardCharsets.UTF_8));
            readFrames(in, conn);
        } catch (Exception e) {
            // connection ends
        } finally {
            if (conn != null) {
                conns.remove(conn);
            }
            try {
                s.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("closed");
        }
        return b;
    }

    /** Client frames are masked; pings get pongs, a close is answered, text (heartbeats) needs no reply. */
    private static void readFrames(InputStream in, Conn conn) throws IOException {
        while (true) {
            int b0 = read(in);
            int b1 = read(in);
            // The FIN bit is never read, so a fragmented message is handled one frame at a time.
            // Control frames longer than the 125 bytes that RFC 6455 allows are accepted as well.
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) {
                len = (read(in) << 8) | read(in);
            } else if (len == 127) {
                len = 0;
                for (int k = 0; k < 8; k++) {
                    len = (len << 8) | read(in);
                }
            }
            // Unmasked client frames and set reserved bits are accepted here, and an unmasked
            // payload is read as it is. RFC 6455 has a server fail the connection on either.
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) {
                for (int k = 0; k < 4; k++) {
                    mask[k] = (byte) read(in);
                }
            }
            if (len > 16 * 1024 * 1024) {
                throw new IOException("frame too large");
            }
            byte[] payload = new byte[(int) len];
            for (int k = 0; k < payload.length; k++) {
                payload[k] = (byte) (read(in) ^ mask[k % 4]);
            }
            if (opcode == 8) {
                conn.send(8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                return;
            }
            if (opcode == 9) {
                conn.send(10, payload);
            }
        }
    }
}
