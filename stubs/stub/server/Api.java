// Stand-in for the identity backend's request handling: shared helpers of the endpoint groups
// (JSON access, sessions, error answers, identity checks) that BackendServer serves.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

abstract class Api {

    /** An answer with a non-zero code; payload fields go into the envelope beside the code. */
    static final class ApiError extends Exception {
        final int code;
        final JsonObject payload;

        ApiError(int code, String msg, JsonObject payload) {
            super(msg);
            this.code = code;
            this.payload = payload;
        }
    }

    /** A decoded request: JSON body (or GET query as strings) and headers. */
    static final class Req {
        String path;
        JsonObject body = new JsonObject();
        Map<String, String> query;
        Map<String, String> headers;
    }

    interface Handler {
        JsonObject handle(Req r) throws ApiError;
    }

    static final SecureRandom RANDOM = new SecureRandom();

    final BackendServer server;
    final BackendState st;

    Api(BackendServer server) {
        this.server = server;
        this.st = server.state;
    }

    abstract void register();

    // ---- JSON ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object e : (Iterable<?>) v) {
                a.add(json(e));
            }
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    static long l(JsonObject o, String k, long def) {
        String v = s(o, k);
        try {
            return v == null ? def : (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int i(JsonObject o, String k, int def) {
        return (int) l(o, k, def);
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        return "true".equalsIgnoreCase(s(o, k)) || "1".equals(s(o, k));
    }

    static JsonObject o(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    // ---- answers ----

    static ApiError err(int code, String msg) {
        return new ApiError(code, msg, null);
    }

    static ApiError err(int code, String msg, JsonObject payload) {
        return new ApiError(code, msg, payload);
    }

    // ---- sessions ----

    /** The account of a login token: 4011 for an unknown token, 4002 for one a newer login replaced. */
    BackendState.Session session(String token) throws ApiError {
        BackendState.Session s = token == null ? null : st.sessions.get(token);
        if (s == null || !st.accounts.contains(s.account)) {
            throw err(4011, "登录已失效，请重新登录");
        }
        if (s.superseded) {
            throw err(4002, "账号已在其他设备登录");
        }
        return s;
    }

    BackendState.Account login(JsonObject body) throws ApiError {
        String token = s(body, "login_token");
        if (token == null) {
            token = s(body, "loginToken");
        }
        return session(token).account;
    }

    BackendState.Session openSession(BackendState.Account a, String deviceId) {
        for (BackendState.Session old : st.sessions.values()) {
            if (old.account == a && (deviceId == null || !deviceId.equals(old.deviceId))) {
                old.superseded = true;
            }
        }
        BackendState.Session s = new BackendState.Session();
        s.token = token("lg");
        s.account = a;
        s.deviceId = deviceId;
        s.issuedAt = now();
        st.sessions.put(s.token, s);
        return s;
    }

    // ---- identity ----

    static long now() {
        return System.currentTimeMillis();
    }

    static String token(String prefix) {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    static String md5(String text) {
        return digest("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    static String digest(String alg, byte[] data) {
        try {
            byte[] h = MessageDigest.getInstance(alg).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte x : h) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 as the app sends it (may hold line breaks); null when it is not Base64. */
    static byte[] base64(String v) {
        if (empty(v)) {
            return null;
        }
        try {
            return Base64.getMimeDecoder().decode(v.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Digest of a portrait's image bytes, so differently wrapped Base64 of one image match. */
    static String portraitKey(String portrait) {
        byte[] bytes = base64(portrait);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return digest("SHA-256", bytes);
    }

    /** True when the liveness step (activelive) accepted this very portrait. */
    boolean isLivePortrait(String portrait) {
        String key = portraitKey(portrait);
        return key != null && st.livePortraits.contains(key);
    }

    /** Mainland ID number: 18 characters with the GB 11643 check digit. */
    static boolean validIdNum(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (id.charAt(k) - '0') * w[k];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }

    /** Weak auth codes the app also refuses: not 8 characters, one repeated digit or a run. */
    static boolean weakCode(String code) {
        if (code == null || code.length() != 8) {
            return true;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int k = 1; k < code.length(); k++) {
            int diff = code.charAt(k) - code.charAt(k - 1);
            same &= diff == 0;
            up &= diff == 1;
            down &= diff == -1;
        }
        return same || up || down;
    }

    static String sexOf(BackendState.Account a) {
        if (!empty(a.sex)) {
            return a.sex;
        }
        if (a.idNum != null && a.idNum.length() == 18) {
            return (a.idNum.charAt(16) - '0') % 2 == 1 ? "1" : "2";
        }
        return "";
    }

    static String birthOf(BackendState.Account a) {
        if (!empty(a.birthDate)) {
            return a.birthDate;
        }
        return a.idNum != null && a.idNum.length() == 18 ? a.idNum.substring(6, 14) : "";
    }

    static int ageOf(String birth) {
        if (birth == null || !birth.matches("\\d{8}.*")) {
            return 0;
        }
        String today = date(now(), "yyyyMMdd");
        int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birth.substring(0, 4));
        if (today.substring(4).compareTo(birth.substring(4, 8)) < 0) {
            age--;
        }
        return age;
    }

    static String period(BackendState.Account a) {
        if (empty(a.idStartDate)) {
            return null;
        }
        return a.idStartDate + "-" + ("00000000".equals(a.idEndDate) ? "长期" : a.idEndDate);
    }

    /** The cert_token query parameter of a scanned QR text (or the text itself if it is a token). */
    static String certTokenOf(String qr) {
        if (qr == null) {
            return null;
        }
        int q = qr.indexOf('?');
        if (q < 0) {
            return qr.trim();
        }
        for (String part : qr.substring(q + 1).split("&")) {
            if (part.startsWith("cert_token=")) {
                return part.substring("cert_token=".length());
            }
        }
        return null;
    }

    /**
     * Name and ID number from a card's base message as the decode server hands it out: a 256-byte
     * UTF-16LE text block, optionally after two 2-byte big-endian lengths. Null if unreadable.
     */
    static String[] cardText(byte[] data) {
        if (data == null || data.length < 158) {
            return null;
        }
        int offset = data.length >= 260 && (((data[0] & 0xff) << 8) | (data[1] & 0xff)) == 256 ? 4 : 0;
        String name = new String(data, offset, 30, StandardCharsets.UTF_16LE).trim();
        String id = new String(data, offset + 122, 36, StandardCharsets.UTF_16LE).trim();
        return name.isEmpty() || id.isEmpty() ? null : new String[]{name, id};
    }

    /** Credit score from the account's record: successful and failed auths, CTID, validity. */
    int score(BackendState.Account a) {
        int score = 600;
        for (BackendState.AuthRecord r : st.authRecords) {
            if (a.idNum.equalsIgnoreCase(r.idNum)) {
                score += r.passed ? 5 : -10;
            }
        }
        if (a.ctidOpened) {
            score += 50;
        }
        if (!empty(a.idEndDate)) {
            score += 20;
        }
        return Math.max(350, Math.min(950, score));
    }
}
