// Stand-in for the identity backend's authentication endpoints (/wiiauth/v2/: authreq, authinfo,
// checkcerttoken, appauth, the NIA authappl/authdata pair, auth history and tasks, badge ID-card
// records): cert tokens, their status and per-factor results built from the request and the state.
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuthApi extends Api {

    private static final String P = "/wiiauth/v2/";
    /** Key of this run's cert-token signatures. */
    private static final String SIGN_KEY = token("k");

    AuthApi(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route(P + "authreq", BackendServer.SNAKE, this::authReq);
        server.route(P + "authinfo", BackendServer.SNAKE, this::authInfo);
        server.route(P + "checkcerttoken", BackendServer.SNAKE, this::checkCertToken);
        server.route(P + "appauth", BackendServer.SNAKE, this::appAuth);
        server.route(P + "nia/auth/authappl", BackendServer.SNAKE, this::niaAuthAppl);
        server.route(P + "nia/auth/authdata", BackendServer.SNAKE, this::niaAuthData);
        server.route(P + "authhist", BackendServer.SNAKE, this::authHist);
        server.route(P + "authidcardhis", BackendServer.SNAKE, this::idCardHist);
        server.route(P + "badge/idcard/record/save", BackendServer.SNAKE, this::saveIdCardRecord);
    }

    static BackendState.AuthRequest newRequest(BackendState st, String op, int mode) {
        BackendState.AuthRequest r = new BackendState.AuthRequest();
        r.certToken = token("ct");
        r.op = op;
        r.mode = mode;
        r.createdAt = now();
        r.expireAt = r.createdAt + st.config.certTokenLifeMs;
        st.authRequests.put(r.certToken, r);
        return r;
    }

    static String sign(String certToken) {
        return digest("SHA-256", (certToken + ":" + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
    }

    /** Factors a mode asks for: real name, real person (face), auth code, real card. */
    static boolean[] factors(int mode) {
        switch (mode) {
            case 64: case 16: case 144:
                return new boolean[]{true, false, false, false};
            case 66: case 18: case 146:
                return new boolean[]{true, true, false, false};
            case 22:
                return new boolean[]{true, true, true, false};
            case 79: case 31: case 15:
                return new boolean[]{true, true, true, true};
            default:
                return null;
        }
    }

    static int niaMode(int mode) {
        boolean[] f = factors(mode);
        if (f == null || f[2]) {
            return 0;
        }
        return f[1] ? 146 : 144;
    }

    private static String modeStr(int mode) {
        boolean[] f = factors(mode);
        if (f == null) {
            return "";
        }
        String[] names = {"实名", "实人", "凭证", "实证"};
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            if (f[k]) {
                sb.append(sb.length() == 0 ? "" : "+").append(names[k]);
            }
        }
        return sb.toString();
    }

    private static String grade(int mode) {
        boolean[] f = factors(mode);
        int n = 0;
        if (f != null) {
            for (boolean x : f) {
                n += x ? 1 : 0;
            }
        }
        return "L" + n;
    }

    /** The request of a token; status 2 (expired) is applied here. */
    private BackendState.AuthRequest request(String certToken) throws ApiError {
        BackendState.AuthRequest r = certToken == null ? null : st.authRequests.get(certToken);
        if (r == null) {
            throw err(4104, "二维码无效");
        }
        return r;
    }

    private void checkUsable(BackendState.AuthRequest r, JsonObject payload) throws ApiError {
        if (r.status == 1) {
            throw err(4105, "该认证已完成", payload);
        }
        if (now() > r.expireAt) {
            throw err(4107, "该认证已过期", payload);
        }
    }

    private BackendState.Account optionalLogin(JsonObject body) throws ApiError {
        String token = s(body, "login_token");
        return empty(token) ? null : session(token).account;
    }

    private JsonObject tips(BackendState.AuthRequest r) {
        String from = r.owner != null ? r.owner.fullName : r.compName;
        return obj("beforeAuth", "您正在向" + from + "进行身份认证", "beforeProtocol", "",
                "clientId", r.compId, "protocolList", new ArrayList<>());
    }

    // ---- endpoints ----

    private JsonObject authReq(Req q) throws ApiError {
        BackendState.Account a = login(q.body);
        int mode = i(q.body, "mode", 0);
        if (factors(mode) == null) {
            throw err(4108, "不支持的认证模式");
        }
        if (!"101".equals(a.cardType) && niaMode(mode) == 0) {
            throw err(4108, "该证件类型不支持此认证方式");
        }
        BackendState.AuthRequest r = newRequest(st, s(q.body, "op"), mode);
        r.owner = a;
        r.compName = a.fullName;
        r.compId = String.valueOf(a.uid);
        r.latitude = d(q.body, "latitude");
        r.longitude = d(q.body, "longitude");
        r.distanceLimit = l(q.body, "distance_limit", st.config.f2fDistanceLimit);
        r.qrContent = "https://auth.idservice.example/wiiauth/qr?cert_token=" + r.certToken + "&mode=" + mode;
        return obj("qrcode_content", r.qrContent, "cert_token", r.certToken);
    }

    private JsonObject authInfo(Req q) throws ApiError {
        BackendState.AuthRequest r = request(s(q.body, "cert_token"));
        BackendState.Account caller = optionalLogin(q.body);
        int status = 0;
        if (r.status == 1) {
            status = 1;
        } else if (now() > r.expireAt) {
            status = 2;
        } else if (r.targetIdNum != null && caller != null && !r.targetIdNum.equalsIgnoreCase(caller.idNum)) {
            status = 3;
        } else if (r.owner != null && r.owner == caller) {
            status = 4;
        }
        // Whose identity is checked: a code's owner, or the person a relying party asks.
        BackendState.Account subject = r.owner != null ? r.owner
                : r.targetIdNum != null ? st.accountById(r.targetIdNum) : caller;
        JsonObject info = obj("cert_token", r.certToken, "cert_token_status", status, "mode", r.mode,
                "mode_str", modeStr(r.mode), "grade", grade(r.mode), "op", r.op, "comp_name", r.compName,
                "comp_id", r.compId, "expire_time", date(r.expireAt, "yyyy-MM-dd HH:mm:ss"),
                "auth_scene", r.owner != null ? 2 : 1, "auth_scene_str", r.owner != null ? "面对面认证" : "扫码认证",
                "auth_type", r.op, "longitude", r.longitude, "latitude", r.latitude,
                "distance_limit", r.distanceLimit, "nia_mode", niaMode(r.mode),
                "cert_token_sign", sign(r.certToken), "qrCode", r.qrContent, "auth_tips_info", tips(r));
        if (r.owner != null) {
            info.addProperty("appinit_fullname", r.owner.fullName);
            info.addProperty("appinit_idnum", r.owner.idNum);
            info.addProperty("appinit_uid", r.owner.uid);
        }
        if (subject != null) {
            info.addProperty("full_name", subject.fullName);
            info.addProperty("id_num", subject.idNum);
            info.addProperty("id_type", subject.cardType);
            info.addProperty("id_start_date", subject.idStartDate);
            info.addProperty("id_end_date", subject.idEndDate);
            info.addProperty("nation", subject.nation);
            info.addProperty("sex", sexOf(subject));
            info.addProperty("birth_date", birthOf(subject));
            info.addProperty("expiry_date", subject.expiryDate);
        } else if (r.targetIdNum != null) {
            info.addProperty("id_num", r.targetIdNum);
        }
        return obj("auth_info", info);
    }

    private JsonObject checkCertToken(Req q) throws ApiError {
        BackendState.AuthRequest r = request(s(q.body, "cert_token"));
        checkUsable(r, null);
        return obj("mode", r.mode, "nia_mode", niaMode(r.mode), "cert_token_sign", sign(r.certToken),
                "certToken", r.certToken, "auth_tips_info", tips(r));
    }

    /** Per-factor result string: '0' pass, '1' fail; factors the mode leaves out count as passed. */
    private String evaluate(BackendState.AuthRequest r, int mode, String cardType, String name, String idNum,
                            String portrait, String authCode, String cardData) {
        boolean[] need = factors(mode);
        BackendState.Account a = st.accountById(idNum);
        boolean realName;
        if (empty(name) || empty(idNum)) {
            realName = false;
        } else if (a != null) {
            realName = name.trim().equals(a.fullName);
        } else {
            realName = !"101".equals(cardType) || validIdNum(idNum);
        }
        if (r.owner != null && !r.owner.idNum.equalsIgnoreCase(idNum)) {
            realName = false;
        }
        if (r.targetIdNum != null && !r.targetIdNum.equalsIgnoreCase(idNum)) {
            realName = false;
        }
        boolean face = isLivePortrait(portrait);
        boolean code = a != null && authCode != null && authCode.equals(a.authCode);
        String[] card = cardText(base64(cardData));
        boolean realCard = card != null && card[1].equalsIgnoreCase(idNum) && card[0].equals(name == null ? "" : name.trim());
        boolean[] ok = {realName, face, code, realCard};
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < 4; k++) {
            sb.append(!need[k] || ok[k] ? '0' : '1');
        }
        return sb.toString();
    }

    private JsonObject finish(BackendState.AuthRequest r, BackendState.Account caller, int mode, String name,
                              String idNum, String portrait, String result) throws ApiError {
        boolean passed = result.indexOf('1') < 0;
        BackendState.AuthRecord rec = new BackendState.AuthRecord();
        rec.recId = st.nextId();
        rec.idNum = idNum;
        rec.fullName = name;
        rec.certToken = r.certToken;
        rec.mode = mode;
        rec.result = result;
        rec.passed = passed;
        rec.compName = r.compName;
        rec.portrait = portrait;
        rec.time = now();
        rec.scene = r.owner != null ? 2 : 1;
        rec.initiator = r.owner != null ? caller : null;
        st.authRecords.add(rec);
        boolean registered = st.accountById(idNum) != null;
        if (!passed) {
            throw err(4101, "身份认证未通过", obj("auth_res_str", result, "user_had_reg", registered));
        }
        r.status = 1;
        r.result = result;
        r.authIdNum = idNum;
        r.authName = name;
        r.authTime = rec.time;
        return obj("auth_res_str", result, "user_had_reg", registered);
    }

    private JsonObject appAuth(Req q) throws ApiError {
        JsonObject b = q.body;
        BackendState.AuthRequest r = request(s(b, "cert_token"));
        checkUsable(r, obj("auth_res_str", ""));
        BackendState.Account caller = optionalLogin(b);
        int mode = i(b, "mode", 0) == 0 ? r.mode : i(b, "mode", 0);
        if (factors(mode) == null) {
            throw err(4108, "不支持的认证模式", obj("auth_res_str", ""));
        }
        JsonObject id = o(b, "idInfo");
        String name = s(id, "fullName");
        String idNum = s(id, "idNum");
        // The card read arrives as the badge's base message (idInfo.dnStr).
        String card = empty(s(b, "idAuthData")) ? s(id, "dnStr") : s(b, "idAuthData");
        String result = evaluate(r, mode, "101", name, idNum, s(b, "portrait"), s(b, "authCode"), card);
        return finish(r, caller, mode, name, idNum, s(b, "portrait"), result);
    }

    private JsonObject niaAuthAppl(Req q) throws ApiError {
        BackendState.AuthRequest r = request(s(q.body, "cert_token"));
        checkUsable(r, null);
        optionalLogin(q.body);
        int mode = niaMode(r.mode);
        if (mode == 0) {
            throw err(4108, "该证件类型不支持此认证方式");
        }
        return obj("mode", mode, "cert_token", r.certToken, "cert_token_sign", sign(r.certToken));
    }

    private JsonObject niaAuthData(Req q) throws ApiError {
        JsonObject b = q.body;
        BackendState.AuthRequest r = request(s(b, "cert_token"));
        checkUsable(r, obj("auth_res_str", ""));
        if (!sign(r.certToken).equals(s(b, "cert_token_sign"))) {
            throw err(4109, "认证签名无效", obj("auth_res_str", ""));
        }
        JsonObject data = o(b, "data");
        JsonObject nia = o(data, "nia_id_data");
        int mode = niaMode(r.mode);
        String name = s(nia, "name");
        String idNum = s(nia, "id_number");
        String type = s(nia, "id_type");
        String result = evaluate(r, mode, type == null ? s(b, "id_type") : type, name, idNum,
                s(data, "portrait"), null, null);
        return finish(r, optionalLogin(b), mode, name, idNum, s(data, "portrait"), result);
    }

    private JsonObject authHist(Req q) throws ApiError {
        BackendState.Account a = login(q.body);
        if (i(q.body, "flag", 0) == 1) {
            List<Object> tasks = new ArrayList<>();
            for (BackendState.AuthRequest r : st.authRequests.values()) {
                if (r.status == 0 && now() <= r.expireAt && a.idNum.equalsIgnoreCase(r.targetIdNum)) {
                    tasks.add(obj("cert_token", r.certToken, "source_name", r.compName, "auth_mode", r.mode,
                            "auth_mode_str", modeStr(r.mode), "auth_grade", grade(r.mode), "auth_type", r.op,
                            "auth_scene", 1, "auth_scene_str", "推送认证", "push_type", "auth",
                            "auth_start_time", date(r.createdAt, "yyyy-MM-dd HH:mm:ss"),
                            "auth_expire_time", date(r.expireAt, "yyyy-MM-dd HH:mm:ss"),
                            "full_name", a.fullName, "id_num", a.idNum, "nation", a.nation,
                            "id_start_date", a.idStartDate, "id_end_date", a.idEndDate, "portrait", a.avatar,
                            "role", "认证本人", "role_id", 1));
                }
            }
            // task_num counts every pending task; auth_page holds at most page_size of them.
            int shown = Math.min(tasks.size(), Math.max(1, i(q.body, "page_size", 10)));
            return obj("task", obj("task_num", tasks.size(), "auth_page", tasks.subList(0, shown)));
        }
        List<BackendState.AuthRecord> mine = new ArrayList<>();
        for (int k = st.authRecords.size() - 1; k >= 0; k--) {
            BackendState.AuthRecord rec = st.authRecords.get(k);
            if (a.idNum.equalsIgnoreCase(rec.idNum)) {
                mine.add(rec);
            }
        }
        int size = Math.max(1, i(q.body, "page_size", 10));
        int page = Math.max(0, i(q.body, "page_num", 0));
        int from = page * size;
        if (from >= mine.size()) {
            throw err(4106, "暂无数据");
        }
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (BackendState.AuthRecord rec : mine.subList(from, Math.min(mine.size(), from + size))) {
            String month = date(rec.time, "yyyyMM");
            if (!months.containsKey(month)) {
                months.put(month, new ArrayList<>());
            }
            // The viewer's own auths ("认证本人"): to a relying party (initiator type 1), or checked face
            // to face by the person who scanned the viewer's code (type 0).
            boolean f2f = rec.scene == 2;
            BackendState.Account by = rec.initiator;
            months.get(month).add(obj("rec_id", rec.recId, "auth_mode", rec.mode, "auth_mode_str", modeStr(rec.mode),
                    "auth_grade", grade(rec.mode), "auth_res", rec.result, "auth_res_code", rec.passed ? 0 : 1,
                    "auth_scene", rec.scene, "auth_scene_str", f2f ? "面对面认证" : "扫码认证",
                    "auth_time", date(rec.time, "yyyy-MM-dd HH:mm:ss"),
                    "create_time", date(rec.time, "yyyy-MM-dd HH:mm:ss"), "auth_type", rec.passed ? "认证成功" : "认证失败",
                    "full_name", rec.fullName, "id_num", rec.idNum, "init_tpname", rec.compName,
                    "init_name", !f2f ? rec.compName : by == null ? null : by.fullName,
                    "init_idnum", by == null ? null : by.idNum, "initiator_type", f2f ? 0 : 1,
                    "phone_num", a.phone, "portrait", rec.portrait, "receiver_uid", a.uid,
                    "role", "认证本人", "role_id", 1));
        }
        List<Object> pages = new ArrayList<>();
        for (Map.Entry<String, List<Object>> m : months.entrySet()) {
            pages.add(obj("month", Integer.parseInt(m.getKey()), "tot", m.getValue().size(), "list", m.getValue()));
        }
        return obj("history", obj("page_num", page, "ret_num", mine.size(), "log_page", pages));
    }

    private JsonObject idCardHist(Req q) throws ApiError {
        BackendState.Account a = login(q.body);
        List<BackendState.IdCardRecord> mine = new ArrayList<>();
        for (int k = st.idCardRecords.size() - 1; k >= 0; k--) {
            if (a.idNum.equalsIgnoreCase(st.idCardRecords.get(k).operatorIdNum)) {
                mine.add(st.idCardRecords.get(k));
            }
        }
        int size = Math.max(1, i(q.body, "page_size", 10));
        int page = Math.max(0, i(q.body, "page_num", 0));
        int from = page * size;
        if (from >= mine.size()) {
            throw err(4106, "暂无数据");
        }
        Map<String, List<Object>> months = new LinkedHashMap<>();
        for (BackendState.IdCardRecord rec : mine.subList(from, Math.min(mine.size(), from + size))) {
            String month = date(rec.time, "yyyy-MM");
            if (!months.containsKey(month)) {
                months.put(month, new ArrayList<>());
            }
            months.get(month).add(obj("uid", rec.id, "user_id", a.uid, "veri_date", date(rec.time, "yyyy-MM-dd HH:mm:ss"),
                    "veri_date_str", date(rec.time, "MM-dd HH:mm"), "veri_res", rec.veriRes,
                    "veri_res_str", rec.veriRes == 0 ? "验证通过" : "验证未通过",
                    "op_str", (rec.veriType == 0 ? "验证 " : "识读 ") + rec.name));
        }
        List<Object> his = new ArrayList<>();
        for (Map.Entry<String, List<Object>> m : months.entrySet()) {
            his.add(obj("month", m.getKey(), "tot", m.getValue().size(), "list", m.getValue()));
        }
        return obj("data", obj("ret_num", mine.size(), "his", his));
    }

    private JsonObject saveIdCardRecord(Req q) throws ApiError {
        BackendState.Account a = login(q.body);
        JsonObject card = o(q.body, "readCardRecord");
        if (card == null || empty(s(card, "idNum"))) {
            throw err(4100, "证件信息有误");
        }
        BackendState.IdCardRecord rec = new BackendState.IdCardRecord();
        rec.id = st.nextId();
        rec.operatorIdNum = a.idNum;
        rec.veriType = i(q.body, "veri_type", 0);
        rec.veriRes = i(q.body, "veri_res", 0);
        rec.name = s(card, "name");
        rec.idNum = s(card, "idNum");
        rec.time = now();
        st.idCardRecords.add(rec);
        return null;
    }
}
