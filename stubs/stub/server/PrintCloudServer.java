// Stand-in for the printer cloud (https://open.acmeprint.example/) that sdk.http.ApiClient calls:
// /api/oauth/token issues access tokens to registered clients whose MD5 signature checks out,
// /api/device/names lists the printer names the SDK may connect to, and /api/device/auth authorises
// a registered printer. Answers use the SDK envelope (errNo, errstr, timeStamp, data).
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrintCloudServer {

    private static final long TOKEN_LIFE_SECONDS = 7200;

    private static PrintCloudServer instance;

    /** client_key to client_secret; holds the pair the manifest meta-data gives the SDK. */
    private final Map<String, String> clients = new LinkedHashMap<>();
    /** Access token to {client key, issue second}. */
    private final Map<String, Object[]> tokens = new LinkedHashMap<>();
    /** Printer serial number to its advertised name. */
    private final Map<String, String> devices = new LinkedHashMap<>();
    private final List<String> authorised = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    private PrintCloudServer() {
        clients.put("wz_hotel_key", "wz_hotel_secret");
    }

    /** Starts the printer cloud on 127.0.0.1; returns baseUrl(). */
    public static synchronized String start() {
        if (instance == null) {
            PrintCloudServer p = new PrintCloudServer();
            try {
                p.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                p.pool = Executors.newCachedThreadPool();
                p.http.setExecutor(p.pool);
                p.http.createContext("/", p::serve);
                p.http.start();
            } catch (IOException e) {
                throw new IllegalStateException("printer cloud stand-in failed to start", e);
            }
            instance = p;
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.pool.shutdownNow();
            instance = null;
        }
    }

    private static PrintCloudServer get() {
        if (instance == null) {
            throw new IllegalStateException("PrintCloudServer not started");
        }
        return instance;
    }

    /** "http://127.0.0.1:<port>" (no trailing slash: ApiClient appends paths that start with '/'). */
    public static String baseUrl() {
        return "http://127.0.0.1:" + get().http.getAddress().getPort();
    }

    public static void addClient(String clientKey, String clientSecret) {
        PrintCloudServer p = get();
        synchronized (p) {
            p.clients.put(clientKey, clientSecret);
        }
    }

    /** Registers a printer: the name it advertises and its serial number. */
    public static void addDevice(String name, String deviceSN) {
        PrintCloudServer p = get();
        synchronized (p) {
            p.devices.put(deviceSN, name);
        }
    }

    /** Serial numbers authorised so far. */
    public static List<String> authorisedDevices() {
        PrintCloudServer p = get();
        synchronized (p) {
            return new ArrayList<>(p.authorised);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // "//api/..." (base URL with a trailing slash) parses as authority "api": put it back.
            java.net.URI uri = ex.getRequestURI();
            String path = ((uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getRawPath())
                    .replaceAll("/+", "/");
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            JsonObject out;
            synchronized (this) {
                out = handle(path, body, ex);
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject result(int errNo, String errstr, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errNo", errNo);
        o.addProperty("errstr", errstr);
        o.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** The signature ApiClient computes: md5 of client_key, client_secret, timestamp and the body. */
    private boolean signed(HttpExchange ex, String body) {
        String key = ex.getRequestHeaders().getFirst("appKey");
        String secret = key == null ? null : clients.get(key);
        String sign = ex.getRequestHeaders().getFirst("sign");
        String ts = ex.getRequestHeaders().getFirst("timeStamp");
        if (secret == null || sign == null || ts == null) {
            return false;
        }
        long t;
        try {
            t = Long.parseLong(ts.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        // The header's time is read a moment after the signature's, so it may be one second later.
        for (long stamp = t; stamp >= t - 1; stamp--) {
            String expected = Api.md5("client_key=" + key + "&client_secret=" + secret + "&timestamp=" + stamp
                    + "&parameter=" + body);
            if (expected.equalsIgnoreCase(sign.trim())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject handle(String path, String body, HttpExchange ex) {
        if (!signed(ex, body)) {
            return result(40001, "client or signature invalid", null);
        }
        long now = System.currentTimeMillis() / 1000;
        if ("/api/oauth/token".equals(path)) {
            String token = Api.token("pt");
            tokens.put(token, new Object[]{ex.getRequestHeaders().getFirst("appKey"), now});
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", token);
            data.addProperty("timeStamp", now);
            data.addProperty("expiresIn", TOKEN_LIFE_SECONDS);
            return result(0, "", data);
        }
        Object[] t = tokens.get(ex.getRequestHeaders().getFirst("accessToken"));
        if (t == null || now - (Long) t[1] > TOKEN_LIFE_SECONDS
                || !t[0].equals(ex.getRequestHeaders().getFirst("appKey"))) {
            return result(40100, "access token invalid", null);
        }
        if ("/api/device/names".equals(path)) {
            JsonObject data = new JsonObject();
            data.add("list", Api.json(new ArrayList<>(new java.util.LinkedHashSet<>(devices.values()))));
            return result(0, "", data);
        }
        if ("/api/device/auth".equals(path)) {
            JsonObject req;
            try {
                req = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                return result(40002, "bad request", null);
            }
            String code = Api.s(req, "code");
            String sn = Api.s(req, "deviceSN");
            String rcode = Api.s(req, "rcode");
            if (Api.empty(code) || Api.empty(Api.s(req, "sign")) || Api.empty(sn)) {
                return result(40002, "code, sign and deviceSN are required", null);
            }
            if (!devices.containsKey(sn)) {
                return result(40401, "device not registered", null);
            }
            if (!authorised.contains(sn)) {
                authorised.add(sn);
            }
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            data.addProperty("sign", Api.md5(code + ":" + sn + ":" + (rcode == null ? "" : rcode)));
            return result(0, "", data);
        }
        return result(40400, "no such api: " + path, null);
    }
}
