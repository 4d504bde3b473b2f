// Stand-in for the identity backend's account endpoints (/wiiauth/v2/: SMS codes, register, the
// login forms, session refresh, profile, phone, password, WeChat binding, liveness upload) and its
// start-up endpoints (app config, version, banner status, news, country codes).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class AccountApi extends Api {

    private static final String P = "/wiiauth/v2/";

    AccountApi(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route(P + "smspin", BackendServer.SNAKE, this::smsPin);
        server.route(P + "register", BackendServer.SNAKE, this::registerUser);
        server.route(P + "login", BackendServer.SNAKE, this::login);
        server.route(P + "ctidlogin", BackendServer.SNAKE, this::faceLogin);
        server.route(P + "cpdlappl", BackendServer.SNAKE, this::cpdlAppl);
        server.route(P + "rfshlgtk", BackendServer.SNAKE, this::refresh);
        server.route(P + "updatepassword", BackendServer.SNAKE, this::updatePassword);
        server.route(P + "checkpassword", BackendServer.SNAKE, this::checkPassword);
        server.route(P + "checkregister", BackendServer.SNAKE, this::checkRegister);
        server.route(P + "isUserRegister", BackendServer.WRAPPED, this::isUserRegister);
        server.route(P + "deleteuser", BackendServer.SNAKE, this::deleteUser);
        server.route(P + "updavatar", BackendServer.SNAKE, this::updateAvatar);
        server.route(P + "getportrait", BackendServer.SNAKE, this::getPortrait);
        server.route(P + "updateyxq", BackendServer.SNAKE, this::updatePeriod);
        server.route(P + "verifyyxq", BackendServer.SNAKE, this::verifyPeriod);
        server.route(P + "completephonenum", BackendServer.SNAKE, this::completePhone);
        server.route(P + "updatephonenum", BackendServer.SNAKE, this::updatePhone);
        server.route(P + "wechatbind", BackendServer.SNAKE, this::wechatBind);
        server.route(P + "wechatloginprepare", BackendServer.SNAKE, this::wechatPrepare);
        server.route(P + "wechatloginformally", BackendServer.SNAKE, this::wechatLogin);
        server.route(P + "getcreditscore", BackendServer.SNAKE, r -> obj("score", score(login(r.body))));
        server.route(P + "activelive", BackendServer.SNAKE, this::activeLive);
        server.route(P + "share/start", BackendServer.SNAKE, this::shareStart);
        server.route(P + "getallcountrycode", BackendServer.SNAKE, this::countryCodes);
        server.route(P + "getAppConfig", BackendServer.SNAKE, this::appConfig);
        server.route(P + "version", BackendServer.SNAKE, this::version);
        server.route(P + "getbannershowstatus", BackendServer.SNAKE, r -> obj("isShow", st.config.bannerStatus));
        server.route(P + "getnsmediainfo", BackendServer.SNAKE, this::news);
    }

    // ---- helpers ----

    private void checkClient(JsonObject body) throws ApiError {
        String id = s(body, "client_id");
        String secret = s(body, "client_secret");
        if (id == null || secret == null || !secret.equals(st.config.clients.get(id))) {
            throw err(4001, "客户端认证失败");
        }
    }

    private void checkSms(String phone, String code) throws ApiError {
        for (int k = st.smsCodes.size() - 1; k >= 0; k--) {
            BackendState.SmsCode c = st.smsCodes.get(k);
            if (c.phone.equals(phone)) {
                if (c.code.equals(code) && now() - c.issuedAt < 10 * 60 * 1000L) {
                    return;
                }
                break;
            }
        }
        throw err(4003, "短信验证码错误或已失效");
    }

    private void checkPhoneFree(String phone, BackendState.Account self) throws ApiError {
        BackendState.Account other = st.accountByPhone(phone);
        if (other != null && other != self) {
            throw err(4301, "该手机号已被其他账号使用");
        }
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private JsonObject otherUser(BackendState.Account a) {
        return obj("account_state", 1, "birth_date", birthOf(a), "expiry_date", a.expiryDate,
                "full_name", a.fullName, "id_num", a.idNum, "id_type", a.cardType, "nation", a.nation,
                "oid", a.uid, "other_id_info_type", a.cardType, "phone_num", a.phone, "sex", sexOf(a),
                "we_chat_bind", a.wechatUnionId == null ? 0 : 1, "score", score(a));
    }

    /** The login answer (LoginResp / RefreshTokenResp / NiaLoginResponseEntity fields). */
    JsonObject user(BackendState.Account a, BackendState.Session s) {
        JsonObject o = obj("login_token", s.token, "uid", String.valueOf(a.uid), "full_name", a.fullName,
                "id_num", a.idNum, "id_type", a.cardType, "mobile_num", a.phone, "phone_num", a.phone,
                "avatar_img", a.avatar == null ? "" : a.avatar, "avatar", String.valueOf(a.avatarId),
                "avatar_id", String.valueOf(a.avatarId), "id_start_date", a.idStartDate,
                "id_end_date", a.idEndDate, "period", period(a), "had_password", !empty(a.authCode),
                "had_phone_num", !empty(a.phone), "needPortrait", empty(a.avatar),
                "we_chat_bind", a.wechatUnionId == null ? 0 : 1, "score", score(a),
                "is_police", a.isPolice(), "is_waiter", a.isWaiter(), "is_trusted_label", a.trustedLabel,
                "is_exp_user", a.courier != null);
        if (a.courier != null) {
            BackendState.Courier c = a.courier;
            o.add("exp_user_info", obj("Number", c.number, "company", c.company, "dueTime", c.dueTime,
                    "full_name", a.fullName, "mobile_num", c.workPhone == null ? a.phone : c.workPhone,
                    "overtime", CareerApi.overtime(c), "point", c.point, "printer", c.printer,
                    "ret_code", 1, "retmes", "", "verify", c.verify));
        }
        if (!"101".equals(a.cardType)) {
            o.add("other_user", otherUser(a));
        }
        return o;
    }

    // ---- endpoints ----

    private JsonObject smsPin(Req r) throws ApiError {
        String phone = s(r.body, "phone_num");
        String purpose = s(r.body, "purpose");
        if (!validPhone(phone)) {
            throw err(4004, "手机号格式错误");
        }
        if ("login".equals(purpose) && st.accountByPhone(phone) == null) {
            throw err(4602, "该手机号未注册");
        }
        if ("update_phone_num".equals(purpose)) {
            checkPhoneFree(phone, login(r.body));
        }
        BackendState.SmsCode c = new BackendState.SmsCode();
        c.phone = phone;
        c.purpose = purpose;
        c.code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        c.issuedAt = now();
        st.smsCodes.add(c);
        return obj("identify_code", c.code, "mobile_num", phone);
    }

    private JsonObject registerUser(Req r) throws ApiError {
        JsonObject b = r.body;
        checkClient(b);
        JsonObject nia = o(b, "nia_id_data");
        String idNum = nia == null ? s(b, "id_num") : s(nia, "id_number");
        String name = nia == null ? s(b, "full_name") : s(nia, "name");
        String cardType = nia == null ? "101" : s(nia, "id_type");
        String phone = empty(s(b, "mobile_num")) ? s(b, "phone_num") : s(b, "mobile_num");
        String code = s(b, "hash_pswd");
        BackendState.Account existing = st.accountById(idNum);
        if (existing != null) {
            if (code != null && code.equals(existing.authCode)) {
                BackendState.Session s = openSession(existing, s(b, "device_id"));
                throw err(4005, "该证件已注册", obj("login_token", s.token, "uid", existing.uid,
                        "full_name", existing.fullName, "id_num", existing.idNum));
            }
            throw err(4714, "该证件已注册，请使用认证码登录");
        }
        if (empty(name) || empty(idNum) || ("101".equals(cardType) && !validIdNum(idNum))) {
            throw err(4100, "证件信息有误");
        }
        if (!validPhone(phone)) {
            throw err(4004, "手机号格式错误");
        }
        checkSms(phone, s(b, "identify_code"));
        checkPhoneFree(phone, null);
        if (weakCode(code)) {
            throw err(3003, "认证码过于简单");
        }
        if (!isLivePortrait(s(b, "portrait"))) {
            throw err(4021, "人像核验未通过");
        }
        BackendState.Account a = new BackendState.Account();
        a.uid = st.nextId();
        a.cardType = cardType;
        a.fullName = name;
        a.idNum = idNum;
        a.phone = phone;
        a.authCode = code;
        a.avatar = s(b, "portrait");
        if (nia != null) {
            a.nation = s(nia, "nation");
            a.sex = s(nia, "sex");
            a.birthDate = s(nia, "birth_date");
            a.expiryDate = s(nia, "expiry_date");
        }
        st.accounts.add(a);
        BackendState.Session s = openSession(a, s(b, "device_id"));
        JsonObject o = user(a, s);
        o.addProperty("account_state", 1);
        o.addProperty("join_time", date(now(), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("phnum_verified", 1);
        return o;
    }

    private BackendState.Account ready(BackendState.Account a) throws ApiError {
        if (a == null) {
            throw err(4602, "用户未注册");
        }
        if (empty(a.phone)) {
            throw err(4307, "账号未绑定手机号，请先完善账号信息");
        }
        return a;
    }

    private JsonObject login(Req r) throws ApiError {
        JsonObject b = r.body;
        String mode = s(b, "login_mode");
        BackendState.Account a;
        if ("phonesmscode".equals(mode)) {
            String phone = s(b, "phone_num");
            checkSms(phone, s(b, "identify_code"));
            a = ready(st.accountByPhone(phone));
        } else if ("niaface".equals(mode)) {
            a = st.accountById(s(b, "id_num"));
            if (a == null) {
                throw err(4602, "用户未注册");
            }
            if (!isLivePortrait(s(b, "portrait"))) {
                throw err(4021, "人像与证件不匹配");
            }
            ready(a);
        } else if ("authcode".equals(mode) || "niapassword".equals(mode)) {
            a = st.accountById(s(b, "id_num"));
            if (a == null) {
                throw err(4602, "用户未注册");
            }
            String code = empty(s(b, "hash_pswd")) ? s(b, "auth_code") : s(b, "hash_pswd");
            if (code == null || !code.equals(a.authCode)) {
                throw err(3004, "证件号码或认证码错误");
            }
            ready(a);
        } else {
            throw err(4000, "不支持的登录方式");
        }
        return user(a, openSession(a, s(b, "device_id")));
    }

    private JsonObject faceLogin(Req r) throws ApiError {
        BackendState.Account a = st.accountById(s(r.body, "id_num"));
        if (a == null) {
            throw err(4602, "用户未注册");
        }
        if (!isLivePortrait(s(r.body, "portrait_base64"))) {
            throw err(4021, "人像与证件不匹配");
        }
        ready(a);
        return user(a, openSession(a, s(r.body, "device_id")));
    }

    private JsonObject cpdlAppl(Req r) throws ApiError {
        checkClient(r.body);
        return obj("busin_id", st.nextId(), "rsp_nonce", token("n"));
    }

    private JsonObject refresh(Req r) throws ApiError {
        BackendState.Session old = session(s(r.body, "login_token"));
        ready(old.account);
        st.sessions.remove(old.token);
        BackendState.Session s = new BackendState.Session();
        s.token = token("lg");
        s.account = old.account;
        s.deviceId = old.deviceId;
        s.issuedAt = now();
        st.sessions.put(s.token, s);
        return user(s.account, s);
    }

    private JsonObject updatePassword(Req r) throws ApiError {
        JsonObject b = r.body;
        BackendState.Account a;
        if (!empty(s(b, "login_token"))) {
            a = login(b);
        } else {
            a = st.accountById(s(b, "id_num"));
            if (a == null) {
                throw err(4602, "用户未注册");
            }
        }
        // Without a session only the face proves who asks.
        if ((b(b, "needPortrait") || empty(s(b, "login_token"))) && !isLivePortrait(s(b, "portrait"))) {
            throw err(4021, "人像核验未通过");
        }
        String code = s(b, "new_pswd");
        if (weakCode(code)) {
            throw err(3003, "认证码过于简单，请重新设置");
        }
        if (code.equals(a.authCode)) {
            throw err(3003, "新认证码不能与原认证码相同");
        }
        a.authCode = code;
        return null;
    }

    private JsonObject checkPassword(Req r) throws ApiError {
        if (weakCode(s(r.body, "plaintext_pswd"))) {
            throw err(3003, "认证码过于简单，请重新设置");
        }
        return null;
    }

    private JsonObject checkRegister(Req r) throws ApiError {
        if (st.accountById(s(r.body, "id_num")) == null) {
            throw err(4602, "用户未注册");
        }
        return null;
    }

    private JsonObject isUserRegister(Req r) {
        BackendState.Account a = st.accountById(s(r.body, "id_num"));
        String type = s(r.body, "id_type");
        boolean reg = a != null && (empty(type) || type.equals(a.cardType));
        return obj("user_had_reg", reg);
    }

    private JsonObject deleteUser(Req r) throws ApiError {
        checkClient(r.body);
        BackendState.Session s = session(s(r.body, "login_token"));
        if (!s.account.idNum.equalsIgnoreCase(s(r.body, "id_num"))) {
            throw err(4100, "证件信息不一致");
        }
        if (!isLivePortrait(s(r.body, "portrait"))) {
            throw err(4021, "人像核验未通过");
        }
        st.accounts.remove(s.account);
        st.sessions.values().removeIf(x -> x.account == s.account);
        return null;
    }

    private JsonObject updateAvatar(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        String img = s(r.body, "avatar_img");
        if (!isLivePortrait(img)) {
            throw err(4021, "人像核验未通过");
        }
        a.avatar = img;
        a.avatarId++;
        return obj("avatar", a.avatarId);
    }

    private JsonObject getPortrait(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        return obj("portrait", a.avatar == null ? "" : a.avatar);
    }

    private JsonObject updatePeriod(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        String start = s(r.body, "id_start_date");
        String end = s(r.body, "id_end_date");
        if (start == null || !start.matches("\\d{8}") || end == null || !end.matches("\\d{8}")
                || (!"00000000".equals(end) && end.compareTo(start) <= 0)) {
            throw err(4006, "证件有效期有误");
        }
        a.idStartDate = start;
        a.idEndDate = end;
        return null;
    }

    private JsonObject verifyPeriod(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        if (empty(a.idStartDate) || empty(a.idEndDate)) {
            throw err(4010, "请先补充证件有效期");
        }
        if (!"00000000".equals(a.idEndDate) && a.idEndDate.compareTo(date(now(), "yyyyMMdd")) < 0) {
            throw err(4009, "证件已过期");
        }
        return null;
    }

    private JsonObject completePhone(Req r) throws ApiError {
        JsonObject b = r.body;
        BackendState.Account a = empty(s(b, "login_token")) ? st.accountById(s(b, "id_num")) : session(s(b, "login_token")).account;
        if (a == null) {
            throw err(4602, "用户未注册");
        }
        String phone = s(b, "phone_num");
        if (!validPhone(phone)) {
            throw err(4004, "手机号格式错误");
        }
        checkSms(phone, s(b, "identify_code"));
        checkPhoneFree(phone, a);
        a.phone = phone;
        return null;
    }

    private JsonObject updatePhone(Req r) throws ApiError {
        BackendState.Session s = session(s(r.body, "login_token"));
        String phone = s(r.body, "phone_num");
        if (!validPhone(phone)) {
            throw err(4004, "手机号格式错误");
        }
        checkSms(phone, s(r.body, "identify_code"));
        checkPhoneFree(phone, s.account);
        if (!isLivePortrait(s(r.body, "portrait"))) {
            throw err(4021, "人像核验未通过");
        }
        s.account.phone = phone;
        return user(s.account, s);
    }

    private JsonObject wechatBind(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        if (i(r.body, "we_chat_bind", 0) == 1) {
            String code = s(r.body, "union_id_code");
            if (empty(code)) {
                throw err(4303, "微信授权失败");
            }
            for (BackendState.Account other : st.accounts) {
                if (other != a && code.equals(other.wechatUnionId)) {
                    throw err(4302, "该微信已绑定其他账号");
                }
            }
            a.wechatUnionId = code;
        } else {
            a.wechatUnionId = null;
        }
        return null;
    }

    private JsonObject wechatPrepare(Req r) throws ApiError {
        String code = s(r.body, "union_id_code");
        for (BackendState.Account a : st.accounts) {
            if (code != null && code.equals(a.wechatUnionId)) {
                st.wechatPrepared.put(a.idNum, a);
                return obj("id_type", a.cardType, "id_num", a.idNum, "full_name", a.fullName, "serverId", "wiiauth");
            }
        }
        throw err(4303, "该微信未绑定账号，请使用其他方式登录");
    }

    private JsonObject wechatLogin(Req r) throws ApiError {
        BackendState.Account a = st.wechatPrepared.remove(s(r.body, "id_num"));
        if (a == null || !st.accounts.contains(a)) {
            throw err(4303, "微信登录已失效，请重新授权");
        }
        JsonObject o = user(a, openSession(a, s(r.body, "device_id")));
        o.addProperty("serverId", s(r.body, "serverId"));
        return o;
    }

    private JsonObject activeLive(Req r) throws ApiError {
        String portrait = s(r.body, "portrait");
        byte[] img = base64(portrait);
        boolean jpeg = img != null && img.length > 3 && (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8;
        boolean png = img != null && img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        if (!jpeg && !png) {
            throw err(4101, "活体检测未通过");
        }
        String key = portraitKey(portrait);
        if (!st.livePortraits.contains(key)) {
            st.livePortraits.add(key);
        }
        return null;
    }

    private JsonObject shareStart(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        long seconds = l(r.body, "expireSeconds", 0);
        if (seconds <= 0) {
            throw err(4006, "分享有效期有误");
        }
        BackendState.ShareRecord share = new BackendState.ShareRecord();
        share.serialNum = st.nextId();
        share.idNum = a.idNum;
        share.mode = s(r.body, "shareAuthMode");
        share.expireAt = now() + seconds * 1000L;
        share.maxAuthNum = i(r.body, "maxAuthNum", 1);
        st.shares.add(share);
        return obj("serial_num", share.serialNum);
    }

    /** ISO country list with Chinese names, China first (from the JDK's locale data). */
    private JsonObject countryCodes(Req r) {
        List<Object> list = new ArrayList<>();
        list.add(obj("cnName", Locale.CHINA.getDisplayCountry(Locale.CHINA), "threeCode", "CHN"));
        for (String cc : Locale.getISOCountries()) {
            Locale l = new Locale("", cc);
            String three;
            try {
                three = l.getISO3Country();
            } catch (RuntimeException e) {
                continue;
            }
            if (!"CHN".equals(three) && !three.isEmpty()) {
                list.add(obj("cnName", l.getDisplayCountry(Locale.CHINA), "threeCode", three));
            }
        }
        return obj("country_code_list", list);
    }

    private JsonObject appConfig(Req r) {
        BackendState.Config c = st.config;
        JsonArray bannerList = new JsonArray();
        JsonArray bannerMap = new JsonArray();
        for (BackendState.Banner b : c.banners) {
            bannerList.add(address(b.image));
            bannerMap.add(obj("image", address(b.image), "tittle", b.title, "url", address(b.url)));
        }
        return obj("configList", obj("isGray", c.gray, "isShowBanner", c.showBanner && c.banners.size() > 0,
                        "isShowFaceLogin", c.showFaceLogin),
                "bannerList", bannerList, "bannerMap", bannerMap,
                "launchMap", obj("image", address(c.launchImage), "isShowLaunch", c.showLaunch && !empty(c.launchImage),
                        "showLaunchTime", c.launchSeconds, "url", address(c.launchUrl)));
    }

    /** An address of the config, relative ones on this server. */
    private static String address(String url) {
        return empty(url) || url.contains("://") ? url : BackendServer.baseUrl() + url;
    }

    private JsonObject version(Req r) {
        BackendState.Config c = st.config;
        JsonObject out = obj("update", obj("url", c.updateUrl, "version", c.publishedVersion,
                "updateinfo", c.updateInfo, "appinfo", c.updateInfo, "platform", s(r.body, "platform"),
                "build", c.publishedBuild, "force_update", c.forceUpdate));
        out.add("announce", obj("anno_id", c.announceId, "is_announce", !empty(c.announceText),
                "announceinfo", c.announceText, "page", c.announcePage));
        return out;
    }

    private JsonObject news(Req r) {
        BackendState.Config c = st.config;
        int size = Math.max(1, i(r.body, "page_size", 10));
        int page = Math.max(1, i(r.body, "page_num", 1));
        List<Object> medias = new ArrayList<>();
        for (int k = (page - 1) * size; k < Math.min(c.news.size(), page * size); k++) {
            BackendState.NewsItem n = c.news.get(k);
            String url = n.url != null ? n.url : BackendServer.baseUrl() + "news/" + (k + 1);
            medias.add(obj("createTime", date(n.createTime, "yyyy-MM-dd"), "reqUrl", url, "title", n.title));
        }
        return obj("mediaInfo", obj("mediaH5Url", BackendServer.baseUrl() + "news/", "subTips", c.mediaSubTips,
                "tips", c.mediaTips, "medias", medias));
    }
}
