// Stand-in for the net-ID terminal service (/torvetor/*: CTID opening at a terminal or with the
// badge, results, terminal map), the CTID endpoints of the identity backend (/wiiauth/v2/: frozen
// status, copy download) and the licence server (/v2/api/getlicense), which always refuses.
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class CtidApi extends Api {

    private static final String P = "/wiiauth/v2/";
    private static final String T = "/torvetor/";

    /** Simulates the terminal's card read before a V21 result reaches the web socket. */
    private static final ScheduledExecutorService TERMINAL = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ctid-terminal");
        t.setDaemon(true);
        return t;
    });

    CtidApi(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route(T + "ctidVersion", BackendServer.CAMEL, this::ctidVersion);
        server.route(T + "desedeputctidinfo", BackendServer.CAMEL, this::putCtidInfo);
        server.route(T + "putencclouddecoderes", BackendServer.CAMEL, this::putCloudDecodeRes);
        server.route(T + "getctidres", BackendServer.CAMEL, this::getCtidRes);
        server.route(T + "getMapparameter", BackendServer.CAMEL, this::mapParameter);
        server.route(T + "GetPrivateMapLocationList", BackendServer.CAMEL, this::terminalsNearby);
        server.route(P + "querygawzfrozenstatus", BackendServer.SNAKE, this::frozenStatus);
        server.route(P + "updategawzfrozenstatus", BackendServer.SNAKE, this::setFrozenStatus);
        server.route(P + "simpcpdl", BackendServer.SNAKE, this::downloadCopy);
        server.route("/v2/api/getlicense", BackendServer.CAMEL, r -> {
            throw err(4030, "活体检测授权不可用");
        });
    }

    // ---- opening ----

    private BackendState.CtidSession ctidSession(String token) throws ApiError {
        BackendState.CtidSession s = token == null ? null : st.ctidSessions.get(token);
        if (s == null) {
            throw err(4104, "凭证开通会话无效");
        }
        return s;
    }

    /** Ends an opening: the holder's CTID is opened, or the status tells why not. */
    private void complete(BackendState.CtidSession s, String cardName, String cardIdNum) {
        s.cardName = cardName;
        s.cardIdNum = cardIdNum;
        if (cardIdNum == null) {
            s.status = "20003";
            s.msg = "未读取到身份证信息";
            return;
        }
        BackendState.Account a = st.accountById(cardIdNum);
        if (a != null && cardName != null && !cardName.equals(a.fullName)) {
            s.status = "20004";
            s.msg = "证件信息与账号不一致";
            return;
        }
        s.status = "0";
        s.msg = "微警凭证开通成功";
        if (a != null) {
            a.ctidOpened = true;
            a.ctidPassword = s.password;
            a.ctidIndex = s.ctidToken;
            a.ctidOpenedAt = now();
            a.frozenStatus = 1;
        }
    }

    /** At a terminal the card lying on it is read (none: no card data). */
    private void completeAtTerminal(BackendState.CtidSession s) {
        complete(s, s.terminal.cardName, s.terminal.cardIdNum);
    }

    /**
     * A V2 terminal got a session's token from the app over Bluetooth: the session is joined to the
     * terminal, which reads its card for it. False for a token that is no submitted, open session
     * (or one of another terminal).
     */
    boolean terminalRead(String terminalId, String ctidToken) {
        synchronized (st) {
            BackendState.CtidSession s = ctidToken == null ? null : st.ctidSessions.get(ctidToken);
            BackendState.Terminal t = st.terminals.get(terminalId);
            if (s == null || t == null || (s.terminal != null && s.terminal != t) || !s.submitted
                    || s.status != null) {
                return false;
            }
            s.terminal = t;
            t.lastSeen = now();
            completeAtTerminal(s);
            return true;
        }
    }

    /** isSuccess is a result code as the app reads it: 0 opened, 1 not. */
    private static JsonObject ctidRes(BackendState.CtidSession s) {
        return obj("isSuccess", "0".equals(s.status) ? 0 : 1, "status", s.status, "msg", s.msg, "step", "EndCtid");
    }

    /** First message to an app that opened /socket/conn for this token, or an error answer. */
    String socketOpened(String ctidToken) {
        synchronized (st) {
            BackendState.CtidSession s = ctidToken == null ? null : st.ctidSessions.get(ctidToken);
            if (s == null || s.terminal == null) {
                return obj("retCode", 4104, "retMessage", "凭证开通会话无效").toString();
            }
            s.terminal.lastSeen = now();
            return obj("retCode", 0, "retMessage", "", "step", "FirstConn", "ctidToken", ctidToken).toString();
        }
    }

    private JsonObject ctidVersion(Req r) throws ApiError {
        String qr = s(r.body, "qrCode");
        int k = qr == null ? -1 : qr.indexOf("/cqrc/");
        BackendState.Terminal t = k < 0 ? null : st.terminals.get(qr.substring(k + "/cqrc/".length()));
        if (t == null) {
            throw err(4104, "无法识别的网证机二维码");
        }
        if (!t.online) {
            throw err(4105, "网证机暂不可用");
        }
        BackendState.CtidSession s = new BackendState.CtidSession();
        s.ctidToken = token("ctid");
        s.terminal = t;
        s.createdAt = now();
        st.ctidSessions.put(s.ctidToken, s);
        return obj("ctidToken", s.ctidToken, "ctidVersion", t.version, "qrCode", qr);
    }

    private JsonObject putCtidInfo(Req r) throws ApiError {
        JsonObject b = r.body;
        String token = s(b, "ctidToken");
        String password = s(b, "password");
        String tel = s(b, "tel");
        if (weakCode(password)) {
            throw err(3003, "凭证密码过于简单");
        }
        if (tel == null || !tel.matches("1\\d{10}")) {
            throw err(4004, "手机号格式错误");
        }
        if (empty(s(b, "photo")) && empty(s(b, "ctidData"))) {
            throw err(4100, "缺少人像信息");
        }
        BackendState.CtidSession s;
        if (empty(token)) {
            s = new BackendState.CtidSession();
            s.ctidToken = token("ctid");
            s.createdAt = now();
            st.ctidSessions.put(s.ctidToken, s);
        } else {
            s = ctidSession(token);
            if (s.status != null) {
                throw err(4105, "该凭证开通会话已结束");
            }
        }
        s.tel = tel;
        s.password = password;
        s.photo = s(b, "photo");
        s.ctidData = s(b, "ctidData");
        s.submitted = true;
        if (s.terminal != null && "V21".equals(s.terminal.version)) {
            completeAtTerminal(s);
            final String message = obj("retCode", 0, "retMessage", "", "detailMsg", s.msg, "step", "EndCtid",
                    "ctidToken", s.ctidToken, "ctidRes", ctidRes(s)).toString();
            final String target = s.ctidToken;
            final CtidSocketServer socket = server.socket;
            TERMINAL.schedule(() -> socket.push(target, message), 300, TimeUnit.MILLISECONDS);
        }
        return obj("ctidData", obj("cmd", 1, "ctidToken", s.ctidToken));
    }

    /** The first 30 characters the app encrypts and encodes, back as text (hex or Base64 form). */
    private static String encodedPart(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        if (t.matches("([0-9a-fA-F]{2})+")) {
            byte[] out = new byte[t.length() / 2];
            for (int k = 0; k < out.length; k++) {
                out[k] = (byte) Integer.parseInt(t.substring(2 * k, 2 * k + 2), 16);
            }
            return new String(out, StandardCharsets.ISO_8859_1);
        }
        byte[] b = base64(t);
        return b == null ? null : new String(b, StandardCharsets.ISO_8859_1);
    }

    private JsonObject putCloudDecodeRes(Req r) throws ApiError {
        JsonObject b = r.body;
        BackendState.CtidSession s = ctidSession(s(b, "ctidToken"));
        if (!s.submitted) {
            throw err(4106, "请先提交凭证信息");
        }
        String head = encodedPart(s(b, "cardData"));
        String[] card = head == null ? null : cardText(base64(head + (s(b, "cardInfo") == null ? "" : s(b, "cardInfo"))));
        if (empty(s(b, "photoInfo")) && empty(s(b, "photoData"))) {
            throw err(4100, "缺少证件照片");
        }
        complete(s, card == null ? null : card[0], card == null ? null : card[1]);
        return obj("ctidRes", ctidRes(s));
    }

    private JsonObject getCtidRes(Req r) throws ApiError {
        BackendState.CtidSession s = ctidSession(s(r.body, "ctidToken"));
        if (s.status == null) {
            return obj("ctidRes", obj("status", "10", "msg", "等待读取身份证", "step", "ReadCard"));
        }
        return obj("ctidRes", ctidRes(s));
    }

    // ---- terminal map ----

    private JsonObject mapParameter(Req r) {
        Set<String> types = new LinkedHashSet<>();
        for (BackendState.Terminal t : st.terminals.values()) {
            types.add(t.deviceType);
        }
        List<Object> list = new ArrayList<>();
        for (String type : types) {
            list.add(obj("flag", 1, "key", "device_type", "value", type));
        }
        return obj("filter_time", now() - st.config.terminalFreshMs, "list", list);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private JsonObject terminalsNearby(Req r) throws ApiError {
        String center = s(r.body, "center_point");
        String[] c = center == null ? new String[0] : center.split(",");
        if (c.length != 2) {
            throw err(4006, "位置参数有误");
        }
        final double lon = Double.parseDouble(c[0].trim());
        final double lat = Double.parseDouble(c[1].trim());
        long radius = l(r.body, "radius", 50000);
        String type = s(r.body, "device_type");
        List<BackendState.Terminal> near = new ArrayList<>();
        for (BackendState.Terminal t : st.terminals.values()) {
            if ((empty(type) || type.equals(t.deviceType)) && distance(lat, lon, t.latitude, t.longitude) <= radius) {
                near.add(t);
            }
        }
        near.sort((x, y) -> Double.compare(distance(lat, lon, x.latitude, x.longitude), distance(lat, lon, y.latitude, y.longitude)));
        int size = Math.max(1, i(r.body, "page_size", 10));
        int from = Math.min(near.size(), (Math.max(1, i(r.body, "page_num", 1)) - 1) * size);
        List<Object> data = new ArrayList<>();
        long now = now();
        for (BackendState.Terminal t : near.subList(from, Math.min(near.size(), from + size))) {
            if (t.online) {
                t.lastSeen = now;
            }
            data.add(obj("id", Math.abs((long) t.id.hashCode()), "device_id", t.id, "device_type", t.deviceType,
                    "name", t.name, "address", t.address, "latitude", t.latitude, "longitude", t.longitude,
                    "create_time", t.createdAt, "update_time", t.lastSeen, "last_put_time", t.lastSeen,
                    "work_description", t.online ? "" : "（离线）"));
        }
        return obj("mapLocationData", data, "totalNum", near.size());
    }

    // ---- CTID management ----

    private BackendState.Account opened(JsonObject body) throws ApiError {
        BackendState.Account a = login(body);
        if (!a.ctidOpened) {
            throw err(4120, "您尚未开通微警凭证");
        }
        return a;
    }

    private JsonObject frozenStatus(Req r) throws ApiError {
        return obj("frozen_status", opened(r.body).frozenStatus);
    }

    private JsonObject setFrozenStatus(Req r) throws ApiError {
        BackendState.Account a = opened(r.body);
        if (!isLivePortrait(s(r.body, "portrait"))) {
            throw err(4021, "人像核验未通过");
        }
        int status = i(r.body, "frozen_status", -1);
        if (status != 0 && status != 1) {
            throw err(4006, "冻结状态有误");
        }
        a.frozenStatus = status;
        return null;
    }

    private JsonObject downloadCopy(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        String result;
        JsonObject copy = new JsonObject();
        String code = a.ctidPassword == null ? a.authCode : a.ctidPassword;
        if (!a.ctidOpened) {
            result = "2";
        } else if (a.frozenStatus == 0) {
            result = "1";
        } else if (code == null || !code.equals(s(r.body, "plaintext_auth_code"))) {
            result = "3";
        } else {
            result = "0";
            String doc = obj("ctidIndex", a.ctidIndex, "name", a.fullName, "idNum", a.idNum,
                    "issued", date(a.ctidOpenedAt, "yyyy-MM-dd HH:mm:ss"), "downloaded", date(now(), "yyyy-MM-dd HH:mm:ss")).toString();
            copy.addProperty("ctidIndex", a.ctidIndex);
            copy.addProperty("ctidStatus", "1");
            copy.addProperty("ctidName", "_" + a.ctidIndex + ".ctid");
            copy.addProperty("ctidInfo", java.util.Base64.getEncoder().encodeToString(doc.getBytes(StandardCharsets.UTF_8)));
        }
        copy.addProperty("result", result);
        return obj("busin_id", st.nextId(), "id_copy_info", copy.toString());
    }
}
