// Stand-in for the servers the app's Retrofit service (INetService) calls: the identity backend
// (/wiiauth/v2/*), the net-ID terminal service (/torvetor/*) and the licence server
// (/v2/api/getlicense, which always refuses). A loopback HTTP server with its state in memory;
// it also runs the CTID web socket (CtidSocketServer) that shares this state.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Envelope styles: ret_code/error_msg, retCode/retMessage, or ret_code with the payload under data. */
    static final int SNAKE = 0;
    static final int CAMEL = 1;
    static final int WRAPPED = 2;

    private static BackendServer instance;

    final BackendState state = new BackendState();
    private final Map<String, Object[]> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    CtidSocketServer socket;
    final CtidApi ctid;

    private BackendServer() {
        new AccountApi(this).register();
        new AuthApi(this).register();
        new CareerApi(this).register();
        ctid = new CtidApi(this);
        ctid.register();
    }

    void route(String path, int style, Api.Handler handler) {
        routes.put(path, new Object[]{style, handler});
    }

    // ---- start / stop ----

    /** Starts the backend (and its CTID web socket) on 127.0.0.1; returns baseUrl(). */
    public static synchronized String start() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            try {
                s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.pool = Executors.newCachedThreadPool();
                s.http.setExecutor(s.pool);
                s.http.createContext("/", s::serve);
                s.http.start();
                s.socket = new CtidSocketServer(s);
                s.socket.start();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
            instance = s;
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.pool.shutdownNow();
            instance.socket.stop();
            instance = null;
        }
    }

    private static BackendServer get() {
        if (instance == null) {
            throw new IllegalStateException("BackendServer not started");
        }
        return instance;
    }

    /** "http://127.0.0.1:<port>/": the global base URL and the host of the tagged requests. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static int port() {
        return get().http.getAddress().getPort();
    }

    /** "ws://127.0.0.1:<port>": stands in for "wss://auth.example" in the CTID web socket URL. */
    public static String socketUrl() {
        return "ws://127.0.0.1:" + get().socket.port();
    }

    /** The live state; read or change it inside synchronized (BackendServer.state()). */
    public static BackendState state() {
        return get().state;
    }

    // ---- seeding and inspection ----

    /** Registers an account that signs in with its own 8-character auth code. */
    public static BackendState.Account addAccount(String cardType, String fullName, String idNum,
                                                  String phone, String authCode) {
        BackendState st = get().state;
        synchronized (st) {
            BackendState.Account a = new BackendState.Account();
            a.uid = st.nextId();
            a.cardType = cardType == null ? "101" : cardType;
            a.fullName = fullName;
            a.idNum = idNum;
            a.phone = phone;
            a.authCode = authCode;
            st.accounts.add(a);
            return a;
        }
    }

    /** The last SMS code issued to a phone (what smspin returned as identify_code), or null. */
    public static String lastSmsCode(String phone) {
        BackendState st = get().state;
        synchronized (st) {
            for (int k = st.smsCodes.size() - 1; k >= 0; k--) {
                if (st.smsCodes.get(k).phone.equals(phone)) {
                    return st.smsCodes.get(k).code;
                }
            }
            return null;
        }
    }

    /**
     * Creates an auth request as a relying party would and returns its QR text
     * (https://scanpartner.example/auth?cert_token=...&mode=...). A non-null targetIdNum also
     * makes it a pending task of that person.
     */
    public static String createAuthRequest(String compName, int mode, String targetIdNum) {
        BackendState st = get().state;
        synchronized (st) {
            BackendState.AuthRequest r = AuthApi.newRequest(st, "rp", mode);
            r.compName = compName;
            r.compId = "rp" + Math.abs(compName == null ? 0 : compName.hashCode());
            r.targetIdNum = targetIdNum;
            r.qrContent = "https://scanpartner.example/auth?cert_token=" + r.certToken + "&mode=" + mode;
            return r.qrContent;
        }
    }

    /** Adds a net-ID terminal (version "V2" or "V21") and returns the QR code it shows. */
    public static String addTerminal(String id, String version, String name, double latitude, double longitude) {
        BackendState st = get().state;
        synchronized (st) {
            BackendState.Terminal t = new BackendState.Terminal();
            t.id = id;
            t.version = version;
            t.name = name;
            t.address = name;
            t.latitude = latitude;
            t.longitude = longitude;
            t.createdAt = System.currentTimeMillis();
            t.lastSeen = t.createdAt;
            st.terminals.put(id, t);
            return "https://auth.qrservice.example/cqrc/" + id;
        }
    }

    /** Puts an ID card on a terminal's reader (a null name and number take it away). */
    public static void placeCard(String terminalId, String name, String idNum) {
        BackendState st = get().state;
        synchronized (st) {
            BackendState.Terminal t = st.terminals.get(terminalId);
            t.cardName = name;
            t.cardIdNum = idNum;
        }
    }

    /**
     * What a V2 terminal does with the token the app sent it over Bluetooth: it reads the card on it
     * and reports it for that session. False for a token that is no open session of this terminal.
     */
    public static boolean terminalRead(String terminalId, String ctidToken) {
        return get().ctid.terminalRead(terminalId, ctidToken);
    }

    /** Adds a staff authority a manager hands out; returns its QR text (Base64 JSON after '='). */
    public static String addAuthority(String objectName, String staffType, boolean autoApprove) {
        BackendState st = get().state;
        synchronized (st) {
            BackendState.Authority a = new BackendState.Authority();
            a.staffId = String.valueOf(st.nextId());
            a.objectName = objectName;
            a.staffType = staffType;
            a.autoApprove = autoApprove;
            st.authorities.put(a.staffId, a);
            String json = Api.obj("staffId", a.staffId, "objectName", objectName).toString();
            String b64 = Base64.getEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
            return "https://auth.example/trusted-auth-mgmt-test/register-trusted-auth?data=" + b64;
        }
    }

    /**
     * The code a registered person shows on their own phone ("my code", as authreq makes it for
     * them): the QR text a police officer, hotel or label scanner reads. Null for an unknown person.
     */
    public static String personalCode(String idNum, int mode) {
        BackendState st = get().state;
        synchronized (st) {
            BackendState.Account a = st.accountById(idNum);
            if (a == null) {
                return null;
            }
            BackendState.AuthRequest r = AuthApi.newRequest(st, "myqr", mode);
            r.owner = a;
            r.compName = a.fullName;
            r.compId = String.valueOf(a.uid);
            r.qrContent = "https://auth.idservice.example/wiiauth/qr?cert_token=" + r.certToken + "&mode=" + mode;
            return r.qrContent;
        }
    }

    /** A citizen scanning an officer's examine QR code in WeChat; false for an unknown code or person. */
    public static boolean selfScan(String examineQr, String citizenIdNum) {
        BackendState st = get().state;
        synchronized (st) {
            return CareerApi.selfScan(st, examineQr, st.accountById(citizenIdNum));
        }
    }

    /**
     * A copy of one record list: "auth", "examine", "checkin", "label", "idcard", "ctid", "sms",
     * "share", "express", "request".
     */
    public static List<Object> records(String kind) {
        BackendState st = get().state;
        synchronized (st) {
            switch (kind) {
                case "auth": return new ArrayList<Object>(st.authRecords);
                case "examine": return new ArrayList<Object>(st.examineRecords);
                case "checkin": return new ArrayList<Object>(st.checkIns);
                case "label": return new ArrayList<Object>(st.labelLogs);
                case "idcard": return new ArrayList<Object>(st.idCardRecords);
                case "ctid": return new ArrayList<Object>(st.ctidSessions.values());
                case "sms": return new ArrayList<Object>(st.smsCodes);
                case "share": return new ArrayList<Object>(st.shares);
                case "express": return new ArrayList<Object>(st.expressHistory);
                case "request": return new ArrayList<Object>(st.authRequests.values());
                default: throw new IllegalArgumentException(kind);
            }
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Api.Req req = new Api.Req();
            req.path = path;
            req.query = query(ex.getRequestURI().getRawQuery());
            req.headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            if (path.startsWith("/news/")) {
                send(ex, 200, "text/html; charset=utf-8", newsPage(path));
                return;
            }
            if (path.startsWith("/art/")) {
                byte[] art;
                synchronized (state) {
                    art = state.config.art.get(path.substring("/art/".length()));
                }
                if (art == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such picture");
                } else {
                    send(ex, 200, "image/png", art);
                }
                return;
            }
            Object[] route = routes.get(path);
            if (route == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        Api.obj("ret_code", 404, "error_msg", "no such endpoint: " + path).toString());
                return;
            }
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                req.body = body(ex.getRequestBody());
            }
            // GET parameters (and any a POST carries besides networktime) read like body fields.
            for (Map.Entry<String, String> q : req.query.entrySet()) {
                if (!req.body.has(q.getKey()) && !"networktime".equals(q.getKey())) {
                    req.body.addProperty(q.getKey(), q.getValue());
                }
            }
            int style = (Integer) route[0];
            JsonObject out;
            try {
                JsonObject payload;
                synchronized (state) {
                    payload = ((Api.Handler) route[1]).handle(req);
                }
                out = envelope(style, 0, "", payload);
            } catch (Api.ApiError e) {
                out = envelope(style, e.code, e.getMessage(), e.payload);
            } catch (RuntimeException e) {
                out = envelope(style, 5000, "bad request: " + e, null);
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString());
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int style, int code, String msg, JsonObject payload) {
        JsonObject out = new JsonObject();
        if (style == CAMEL) {
            out.addProperty("retCode", code);
            out.addProperty("retMessage", msg);
            out.addProperty("detailMsg", msg);
        } else {
            out.addProperty("ret_code", code);
            out.addProperty("error_msg", msg);
            out.addProperty("detail_msg", msg);
        }
        if (payload != null) {
            if (style == WRAPPED) {
                out.add("data", payload);
            } else {
                for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    /** Plain JSON, or Base64 of it (the crypto stand-in's "encryption" is the identity). */
    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (!text.startsWith("{")) {
            byte[] plain = Api.base64(text);
            if (plain == null) {
                throw new IOException("body is neither JSON nor Base64");
            }
            text = new String(plain, StandardCharsets.UTF_8).trim();
        }
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("[&?]")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                try {
                    q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
                } catch (IOException ignored) {
                    // left out
                }
            }
        }
        return q;
    }

    private String newsPage(String path) {
        String title = "";
        synchronized (state) {
            for (BackendState.NewsItem n : state.config.news) {
                if (n.url != null && n.url.endsWith(path)) {
                    title = n.title;
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
