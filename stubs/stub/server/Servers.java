// Stand-in for the program's servers as one address: starts the loopback replacements (backend,
// CTID web socket, card decoder, printer cloud) and listens on one port in front of them, handing
// each connection to the replacement it is meant for: an HTTP request for /socket/conn to the web
// socket, one for /api/ to the printer cloud, any other HTTP request to the backend, and a
// connection that doesn't start with an HTTP request line to the card decoder. The program is
// pointed at it with the system property WzApp.SERVER_PROPERTY ("wz.server").
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class Servers {

    private static final String[] METHODS = {"GET ", "POST ", "PUT ", "HEAD ", "DELETE ", "OPTIONS "};
    private static ServerSocket front;

    private Servers() {
    }

    /** Starts every replacement once; returns the base URL ("http://127.0.0.1:port/"). */
    public static synchronized String start() {
        if (front == null) {
            BackendServer.start();
            DecodeServer.start();
            PrintCloudServer.start();
            try {
                front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new IllegalStateException("server stand-ins failed to start", e);
            }
            Thread accept = new Thread(Servers::acceptLoop, "servers-front");
            accept.setDaemon(true);
            accept.start();
        }
        return baseUrl();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    private static void acceptLoop() {
        while (!front.isClosed()) {
            try {
                final Socket client = front.accept();
                Thread t = new Thread(() -> route(client), "servers-route");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void route(Socket client) {
        try {
            PushbackInputStream in = new PushbackInputStream(client.getInputStream(), 256);
            byte[] head = new byte[256];
            int n = 0;
            // Reads on while what has come could still be the start of an HTTP request line, until
            // the method and the start of the path are in.
            do {
                int r = in.read(head, n, head.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            } while (n < 16 && mayBeHttp(new String(head, 0, n, StandardCharsets.ISO_8859_1)));
            String line = new String(head, 0, n, StandardCharsets.ISO_8859_1);
            int port;
            if (!isHttp(line)) {
                port = DecodeServer.port();
            } else {
                String path = line.substring(line.indexOf(' ') + 1);
                if (path.startsWith("/socket/conn")) {
                    port = URI.create(BackendServer.socketUrl()).getPort();
                } else if (path.startsWith("/api/") || path.startsWith("//api/")) {
                    port = URI.create(PrintCloudServer.baseUrl()).getPort();
                } else {
                    port = BackendServer.port();
                }
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), port);
            // The bytes read to choose the server go first (a pushback stream would block after
            // them, waiting for more, when the request was complete).
            server.getOutputStream().write(head, 0, n);
            pump(in, server.getOutputStream(), server);
            pump(server.getInputStream(), client.getOutputStream(), client);
        } catch (IOException e) {
            close(client);
        }
    }

    private static boolean mayBeHttp(String start) {
        for (String method : METHODS) {
            if (method.startsWith(start) || start.startsWith(method)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHttp(String line) {
        for (String method : METHODS) {
            if (line.startsWith(method)) {
                return true;
            }
        }
        return false;
    }

    /** Copies in to out on its own thread; closes the receiving side when in ends. */
    private static void pump(InputStream in, OutputStream out, Socket receiver) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int r;
                while ((r = in.read(buf)) >= 0) {
                    out.write(buf, 0, r);
                    out.flush();
                }
                receiver.shutdownOutput();
            } catch (IOException e) {
                close(receiver);
            }
        }, "servers-pump");
        t.setDaemon(true);
        t.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already gone
        }
    }
}
