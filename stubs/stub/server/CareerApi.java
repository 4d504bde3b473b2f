// Stand-in for the identity backend's staff endpoints (/wiiauth/v2/): police authority and
// examine records, activity orders, hotel check-ins and their images, trusted labels and their
// log, and the courier service (expSvc/getExpSvc), all answered from the in-memory state.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CareerApi extends Api {

    private static final String P = "/wiiauth/v2/";

    CareerApi(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route(P + "policeinfo", BackendServer.SNAKE, this::policeInfo);
        server.route(P + "policeinfofaceauth", BackendServer.SNAKE, this::policeFaceAuth);
        server.route(P + "addauthstaffbyqrcode", BackendServer.SNAKE, this::applyAuthority);
        server.route(P + "savedirectexameinerecord", BackendServer.SNAKE, this::saveDirectExamine);
        server.route(P + "policegetinfobycerttoken", BackendServer.SNAKE, this::citizenByCertToken);
        server.route(P + "policeeditexaminerecord", BackendServer.SNAKE, this::editExamine);
        server.route(P + "generalcheckbycertinfo", BackendServer.SNAKE, this::generalCheck);
        server.route(P + "getexaminerecordlist", BackendServer.SNAKE, this::examineList);
        server.route(P + "getexaminerecordavatar", BackendServer.SNAKE, this::examineAvatar);
        server.route(P + "noenc/getpersonalexanineqrcode", BackendServer.SNAKE, this::examineQrCode);
        server.route(P + "noenc/getselfexaminerecord", BackendServer.SNAKE, this::selfExamineList);
        server.route(P + "cancelActivityOrder", BackendServer.SNAKE, this::cancelActivityOrder);
        server.route(P + "waiterinfo", BackendServer.SNAKE, this::waiterInfo);
        server.route(P + "getoccupantinfobycerttoken", BackendServer.SNAKE, this::occupantByCertToken);
        server.route(P + "addoccupantinfo", BackendServer.SNAKE, this::addOccupant);
        server.route(P + "checkinlist", BackendServer.SNAKE, this::checkInList);
        server.route(P + "getimg", BackendServer.SNAKE, this::images);
        server.route(P + "dealoccupantinfo", BackendServer.SNAKE, this::dealOccupant);
        server.route(P + "braralin/iswhiteuser", BackendServer.WRAPPED, r -> obj("white", login(r.body).trustedLabel));
        server.route(P + "braralin/getlabelloglist", BackendServer.WRAPPED, this::labelLog);
        server.route(P + "braralin/getlabelbycerttoken", BackendServer.WRAPPED, this::labelByCertToken);
        server.route(P + "expSvc", BackendServer.SNAKE, this::expressService);
        server.route(P + "getExpSvc", BackendServer.SNAKE, this::expressService);
    }

    // ---- shared ----

    /** The signed-in staff member; 3009 without an active authority, 3007 while a face check is due. */
    private BackendState.Account staff(JsonObject body) throws ApiError {
        BackendState.Session s = session(s(body, "login_token"));
        BackendState.Account a = s.account;
        if (a.staff == null || !a.staff.active) {
            throw err(3009, "您暂无操作权限");
        }
        if (a.staff.faceCheck && !s.policeFaceChecked) {
            throw err(3007, "请先进行人脸核验");
        }
        return a;
    }

    /** The usable "my code" request behind a scanned QR text. */
    private BackendState.AuthRequest scanned(String qr, int invalidCode) throws ApiError {
        BackendState.AuthRequest r = st.authRequests.get(certTokenOf(qr));
        if (r == null || r.owner == null || !st.accounts.contains(r.owner)) {
            throw err(invalidCode, "二维码无效");
        }
        if (r.status == 1) {
            throw err(invalidCode, "二维码已使用，请刷新后重试");
        }
        if (now() > r.expireAt) {
            throw err(invalidCode, "二维码已过期，请刷新后重试");
        }
        return r;
    }

    private JsonObject occupation(BackendState.Account a) {
        BackendState.Staff f = a.staff;
        // state 1 in use, 0 stopped (an approved authority a manager switched off reads as stopped).
        int state = f != null && f.active ? 1 : 0;
        // failVerifyView 1: the refusal was reported once already, so the app shows no message again.
        boolean refusalSeen = f != null && f.refusalSeen;
        if (f != null && f.managerVerifyStatus == 2) {
            f.refusalSeen = true;
        }
        return obj("full_name", a.fullName, "id_num", a.idNum, "phone_num", a.phone,
                "work_unit", f == null ? null : f.workUnit, "staffType", f == null ? null : f.staffType,
                "managerVerifyStatus", f == null ? 0 : f.managerVerifyStatus,
                "managerVerifyReason", f == null ? null : f.managerVerifyReason,
                "failVerifyView", refusalSeen ? 1 : 0, "state", state, "state_str", state == 1 ? "已启用" : "已停用");
    }

    private List<Object> orders(BackendState.Account staff, BackendState.Account person) {
        List<Object> list = new ArrayList<>();
        if (person == null || !"activityCanceler".equals(staff.staff.staffType)) {
            return list;
        }
        for (BackendState.ActivityOrder o : person.activityOrders) {
            if (o.orderId == 0) {
                o.orderId = st.nextId();
                o.activityId = st.nextId();
                o.sessionId = st.nextId();
            }
            list.add(obj("activityOrderId", o.orderId, "activityId", o.activityId, "activitySessionId", o.sessionId,
                    "activityName", o.activityName, "activitySessionTime", o.sessionTime, "activityAddress", o.address,
                    "cancelStatus", o.cancelStatus, "cancelNum", o.cancelNum, "health_code", o.healthCode,
                    "role", o.role, "roleName", o.roleName));
        }
        return list;
    }

    private BackendState.ExamineRecord newExamine(BackendState.Account officer, int type) {
        BackendState.ExamineRecord e = new BackendState.ExamineRecord();
        e.id = st.nextId();
        e.operatorIdNum = officer.idNum;
        e.operatorName = officer.fullName;
        e.operatorPhone = officer.phone;
        e.operatorUnit = officer.staff == null ? null : officer.staff.workUnit;
        e.examineType = type;
        e.time = now();
        st.examineRecords.add(e);
        return e;
    }

    private static List<String> addresses(BackendState.ExamineRecord e) {
        return e.address == null ? new ArrayList<String>() : Collections.singletonList(e.address);
    }

    /** CitizenInfoResp fields for an examined person. */
    private JsonObject citizen(BackendState.Account officer, BackendState.ExamineRecord e, BackendState.Account person,
                               String certToken) {
        boolean nia = person != null && !"101".equals(person.cardType);
        JsonObject o = obj("card_type", nia ? "nia" : "idcard", "isOwner", person == null ? "0" : person.owner,
                "isMember", person != null && person.roles.contains("member"),
                "isCanceler", "activityCanceler".equals(officer.staff.staffType) ? 1 : 0,
                "health_code", person == null ? 0 : person.healthCode,
                "activity_order_list", orders(officer, person), "addressSet", addresses(e),
                "examine_record_basic_info_id", e.id,
                "occupant_info", obj("id_num", e.idNum, "full_name", e.fullName,
                        "phone_num", person == null ? null : person.phone, "portrait", e.portrait,
                        "cert_token", certToken, "examSubject", officer.staff.workUnit,
                        "auxPoliceState", person != null && person.staff != null && person.staff.active ? 1 : 0));
        if (nia) {
            o.add("nia_id_info", obj("name", person.fullName, "id_type", person.cardType, "sex", sexOf(person),
                    "id_number", person.idNum, "nation", person.nation, "birth_date", birthOf(person),
                    "expiry_date", person.expiryDate, "phone_num", person.phone, "portrait", person.avatar));
        }
        return o;
    }

    private BackendState.ExamineRecord ownExamine(BackendState.Account officer, long id) throws ApiError {
        for (BackendState.ExamineRecord e : st.examineRecords) {
            if (e.id == id && officer.idNum.equals(e.operatorIdNum)) {
                return e;
            }
        }
        throw err(4104, "核查记录不存在");
    }

    private JsonObject examineJson(BackendState.ExamineRecord e) {
        BackendState.Account person = st.accountById(e.idNum);
        return obj("id", e.id, "fullName", e.fullName, "idNum", e.idNum, "idType", e.idType, "sex", e.sex,
                "age", ageOf(e.birthDate), "birthDate", e.birthDate, "nation", e.nation, "address", e.address,
                "validDate", e.validDate, "issueOrganization", e.issueOrganization,
                "country", person == null ? "CHN" : person.nation,
                "cartType", e.idType, "examineTime", e.time, "examineType", e.examineType,
                "keyPerson", person != null && ("1".equals(person.labelType) || "2".equals(person.labelType)),
                "operatorFullName", e.operatorName, "operatorIdNum", e.operatorIdNum,
                "operatorPhoneNum", e.operatorPhone, "operatorWorkplace", e.operatorUnit,
                "phoneNum", person == null ? null : person.phone, "visitorStatus", e.visitorStatus,
                "remarks", e.remarks, "isOwner", person == null ? "0" : person.owner,
                "examineResult", e.examineResult, "addressSet", addresses(e),
                "isMember", person != null && person.roles.contains("member"));
    }

    // ---- police ----

    private JsonObject policeInfo(Req r) throws ApiError {
        BackendState.Session s = session(s(r.body, "login_token"));
        BackendState.Account a = s.account;
        JsonObject info = obj("occupational_info", occupation(a));
        if (a.staff == null) {
            throw err(3010, "您暂无民警权限，请先申请", info);
        }
        if (!a.staff.active) {
            // 3002: an application exists; managerVerifyStatus tells waiting (0), stopped (1), refused (2).
            String[] msgs = {"权限申请审核中", "您的权限已停用", "权限申请未通过"};
            throw err(3002, msgs[Math.max(0, Math.min(2, a.staff.managerVerifyStatus))], info);
        }
        if (a.staff.faceCheck && !s.policeFaceChecked) {
            throw err(3007, "请先进行人脸核验", info);
        }
        return info;
    }

    private JsonObject policeFaceAuth(Req r) throws ApiError {
        BackendState.Session s = session(s(r.body, "login_token"));
        if (s.account.staff == null || !s.account.staff.active) {
            throw err(3009, "您暂无操作权限");
        }
        if (!isLivePortrait(s(r.body, "portrait_base64"))) {
            throw err(4021, "人脸核验未通过");
        }
        s.policeFaceChecked = true;
        return null;
    }

    private JsonObject applyAuthority(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        BackendState.Authority auth = null;
        try {
            JsonElement e = JsonParser.parseString(s(r.body, "qrcode_content"));
            auth = st.authorities.get(s(e.getAsJsonObject(), "staffId"));
        } catch (RuntimeException ignored) {
            // not an authority code
        }
        if (auth == null) {
            throw err(4104, "授权二维码无效");
        }
        if (a.staff != null && a.staff.active) {
            throw err(3013, "您已拥有操作权限");
        }
        a.staff = new BackendState.Staff();
        a.staff.workUnit = auth.objectName;
        a.staff.staffType = auth.staffType;
        a.staff.active = auth.autoApprove;
        a.staff.managerVerifyStatus = auth.autoApprove ? 1 : 0;
        return null;
    }

    private JsonObject saveDirectExamine(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        JsonObject b = r.body;
        if (empty(s(b, "id_num")) || empty(s(b, "full_name"))) {
            throw err(4100, "证件信息有误");
        }
        BackendState.ExamineRecord e = newExamine(officer, 1);
        e.idNum = s(b, "id_num");
        e.fullName = s(b, "full_name");
        e.nation = s(b, "nation");
        e.birthDate = s(b, "birth_date");
        e.validDate = s(b, "valid_date");
        e.issueOrganization = s(b, "issue_organization");
        e.address = s(b, "address");
        e.sex = i(b, "sex", 0);
        e.portrait = s(b, "avatar");
        return citizen(officer, e, st.accountById(e.idNum), null);
    }

    private JsonObject citizenByCertToken(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        BackendState.AuthRequest req = scanned(s(r.body, "qrcode_content"), 4104);
        BackendState.Account person = req.owner;
        BackendState.ExamineRecord e = newExamine(officer, 3);
        e.idNum = person.idNum;
        e.fullName = person.fullName;
        e.idType = person.cardType;
        e.sex = "1".equals(sexOf(person)) ? 1 : 2;
        e.nation = person.nation;
        e.birthDate = birthOf(person);
        e.validDate = period(person);
        e.portrait = person.avatar;
        req.status = 1;
        JsonObject out = citizen(officer, e, person, req.certToken);
        if (person == officer) {
            throw err(7015, "您扫描的是本人二维码", out);
        }
        return out;
    }

    private JsonObject editExamine(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        JsonObject rec = o(r.body, "examineRecord");
        BackendState.ExamineRecord e = ownExamine(officer, l(rec, "id", -1));
        if (empty(s(rec, "visitorStatus"))) {
            throw err(4006, "请选择核查状态");
        }
        e.visitorStatus = s(rec, "visitorStatus");
        e.remarks = s(rec, "remarks");
        return null;
    }

    private JsonObject generalCheck(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        JsonObject b = r.body;
        String idNum = s(b, "id_num");
        String name = s(b, "full_name");
        String type = empty(s(b, "id_type")) ? "101" : s(b, "id_type");
        if (empty(idNum) || empty(name)) {
            throw err(4100, "证件信息有误");
        }
        BackendState.Account person = st.accountById(idNum);
        boolean realName = person != null ? name.equals(person.fullName) : (!"101".equals(type) || validIdNum(idNum));
        boolean face = isLivePortrait(s(b, "portrait"));
        BackendState.ExamineRecord e = newExamine(officer, 2);
        e.idNum = idNum;
        e.fullName = name;
        e.idType = type;
        // a resident ID card (101) holds the birth date (digits 7-14) and the sex (digit 17, odd: male)
        boolean card = "101".equals(type) && idNum.length() == 18;
        String sex = card ? ((idNum.charAt(16) - '0') % 2 == 1 ? "1" : "2") : s(b, "sex");
        e.sex = "1".equals(sex) ? 1 : 2;
        e.nation = s(b, "nation");
        e.birthDate = card ? idNum.substring(6, 14) : s(b, "birth_date");
        e.validDate = s(b, "expiry_date");
        e.portrait = s(b, "portrait");
        e.examineResult = realName && face;
        return obj("examine_record_basic_info_id", e.id, "portrait", e.portrait, "id_num", idNum, "id_type", type,
                "full_name", name, "age", ageOf(e.birthDate), "sex", sex, "addressSet", addresses(e),
                "auth_result", obj("code", e.examineResult ? 0 : 1,
                        "msg", !realName ? "实名核验未通过" : !face ? "人像核验未通过" : "核验通过"),
                "push_result", obj("code", person != null ? 0 : 1, "msg", person != null ? "已通知本人" : "本人未注册"));
    }

    private JsonObject examineList(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        List<BackendState.ExamineRecord> mine = new ArrayList<>();
        for (int k = st.examineRecords.size() - 1; k >= 0; k--) {
            BackendState.ExamineRecord e = st.examineRecords.get(k);
            if (officer.idNum.equals(e.operatorIdNum) && e.examineType != 4) {
                mine.add(e);
            }
        }
        int size = Math.max(1, i(r.body, "page_size", 10));
        int from = (Math.max(1, i(r.body, "page_num", 1)) - 1) * size;
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (int k = from; k < Math.min(mine.size(), from + size); k++) {
            String day = date(mine.get(k).time, "yyyy-MM-dd");
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<>());
            }
            days.get(day).add(examineJson(mine.get(k)));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Object>> d : days.entrySet()) {
            data.add(obj("date", d.getKey(), "count", d.getValue().size(), "examineRecords", d.getValue()));
        }
        return obj("data", data);
    }

    private JsonObject examineAvatar(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        BackendState.ExamineRecord e = ownExamine(officer, l(r.body, "examine_record_id", -1));
        if (empty(e.portrait)) {
            throw err(4106, "暂无头像");
        }
        return obj("avatar", e.portrait);
    }

    private JsonObject examineQrCode(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        for (Map.Entry<String, BackendState.Account> q : st.examineQrCodes.entrySet()) {
            if (q.getValue() == officer) {
                return obj("data", obj("qrcodeContent", q.getKey()));
            }
        }
        String content = "https://auth.idservice.example/wiiauth/examine?code=" + token("ex");
        st.examineQrCodes.put(content, officer);
        return obj("data", obj("qrcodeContent", content));
    }

    /** A citizen scanning an officer's examine code (the WeChat side); false for an unknown code. */
    static boolean selfScan(BackendState st, String examineQr, BackendState.Account citizen) {
        BackendState.Account officer = st.examineQrCodes.get(examineQr);
        if (officer == null || citizen == null) {
            return false;
        }
        BackendState.ExamineRecord e = new BackendState.ExamineRecord();
        e.id = st.nextId();
        e.operatorIdNum = officer.idNum;
        e.operatorName = officer.fullName;
        e.operatorPhone = officer.phone;
        e.operatorUnit = officer.staff == null ? null : officer.staff.workUnit;
        e.examineType = 4;
        e.time = now();
        e.idNum = citizen.idNum;
        e.fullName = citizen.fullName;
        e.idType = citizen.cardType;
        e.sex = "1".equals(sexOf(citizen)) ? 1 : 2;
        e.birthDate = birthOf(citizen);
        e.portrait = citizen.avatar;
        st.examineRecords.add(e);
        return true;
    }

    private JsonObject selfExamineList(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        List<Object> data = new ArrayList<>();
        int size = Math.max(1, i(r.body, "page_size", 10));
        int from = (Math.max(1, i(r.body, "page_num", 1)) - 1) * size;
        int n = 0;
        for (int k = st.examineRecords.size() - 1; k >= 0; k--) {
            BackendState.ExamineRecord e = st.examineRecords.get(k);
            if (e.examineType != 4 || !officer.idNum.equals(e.operatorIdNum) || e.visitorStatus != null) {
                continue;
            }
            if (n >= from && n < from + size) {
                BackendState.Account person = st.accountById(e.idNum);
                data.add(obj("id", e.id, "operatorIdNum", e.operatorIdNum, "operatorFullName", e.operatorName,
                        "operatorPhoneNum", e.operatorPhone, "operatorWorkplace", e.operatorUnit,
                        "examineTime", e.time, "idNum", e.idNum, "fullName", e.fullName, "idType", e.idType,
                        "sex", e.sex, "age", ageOf(e.birthDate), "cartType", e.idType, "examineType", 4,
                        "keyPerson", person != null && !"0".equals(person.labelType) ? "1" : "0",
                        "addressSet", addresses(e)));
            }
            n++;
        }
        return obj("data", data);
    }

    private JsonObject cancelActivityOrder(Req r) throws ApiError {
        BackendState.Account officer = staff(r.body);
        if (!"activityCanceler".equals(officer.staff.staffType)) {
            throw err(3009, "您暂无核销权限");
        }
        long id = l(r.body, "activityOrderId", -1);
        for (BackendState.Account a : st.accounts) {
            for (BackendState.ActivityOrder o : a.activityOrders) {
                if (o.orderId == id) {
                    if (o.cancelStatus == 1) {
                        throw err(4110, "该预约已核销");
                    }
                    o.cancelStatus = 1;
                    o.cancelNum++;
                    o.healthCode = i(r.body, "health_code", 0);
                    return null;
                }
            }
        }
        throw err(4104, "预约不存在");
    }

    // ---- hotel ----

    private BackendState.Hotel hotel(BackendState.Account a) throws ApiError {
        for (BackendState.Hotel h : a.hotels) {
            if (h.hotelwId == 0) {
                h.hotelId = st.nextId();
                h.hotelwId = st.nextId();
                h.cardId = "H" + h.hotelId;
                h.workCode = "W" + h.hotelwId;
            }
        }
        if (a.hotels.isEmpty() || a.hotels.get(0).checkState != 1) {
            throw err(3009, "您暂无旅馆业操作权限");
        }
        return a.hotels.get(0);
    }

    private JsonObject waiterInfo(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        List<Object> list = new ArrayList<>();
        try {
            hotel(a);
        } catch (ApiError notApproved) {
            // the list still shows the hotels and their check state
        }
        for (BackendState.Hotel h : a.hotels) {
            list.add(obj("cardID", h.cardId, "check_state", h.checkState,
                    "check_state_str", h.checkState == 1 ? "已审核" : "待审核", "hotel_id", h.hotelId,
                    "hotel_name", h.hotelName, "hotel_p_id", h.hotelId, "mobile", a.phone, "p_name", h.hotelName,
                    "position", 1, "position_str", "前台", "work_code", h.workCode, "explore_user", h.exploreUser,
                    "hotelu_id", a.uid, "hotelw_id", h.hotelwId, "waiter_name", a.fullName, "work_cert_num", a.idNum));
        }
        return obj("hotel_list", list);
    }

    private JsonObject occupantByCertToken(Req r) throws ApiError {
        hotel(login(r.body));
        BackendState.AuthRequest req = scanned(s(r.body, "qrcode_content"), 7013);
        BackendState.Account p = req.owner;
        return obj("occupant_info", obj("cert_token", req.certToken, "full_name", p.fullName, "id_num", p.idNum,
                "phone_num", p.phone, "portrait", p.avatar, "birth_date", birthOf(p), "expiry_date",
                p.expiryDate == null ? p.idEndDate : p.expiryDate, "id_type", p.cardType,
                // a resident ID card (101) carries no nationality; the hotel picks the guest's ethnicity
                "nation", "101".equals(p.cardType) ? null : p.nation,
                "sex", sexOf(p)));
    }

    private JsonObject addOccupant(Req r) throws ApiError {
        BackendState.Account waiter = login(r.body);
        BackendState.Hotel h = hotel(waiter);
        JsonObject occ = o(r.body, "occupant_info");
        if (occ == null) {
            throw err(4100, "入住信息有误");
        }
        BackendState.AuthRequest req = scanned(s(occ, "cert_token"), 7013);
        if (!req.owner.idNum.equalsIgnoreCase(s(occ, "id_num"))) {
            throw err(7013, "入住人与二维码不一致");
        }
        if (empty(s(occ, "autograph"))) {
            throw err(4006, "请入住人签名");
        }
        BackendState.CheckIn c = new BackendState.CheckIn();
        // the serial number the slip shows, when the app made one
        c.serialNumber = empty(s(occ, "serial_number")) ? String.valueOf(st.nextId()) : s(occ, "serial_number");
        c.waiterIdNum = waiter.idNum;
        c.hotelwId = h.hotelwId;
        c.hotelName = h.hotelName;
        c.time = now();
        c.portraitAddr = "img/" + st.nextId();
        c.autographAddr = "img/" + st.nextId();
        st.images.put(c.portraitAddr, empty(s(occ, "portrait")) ? req.owner.avatar : s(occ, "portrait"));
        st.images.put(c.autographAddr, s(occ, "autograph"));
        for (Map.Entry<String, JsonElement> e : occ.entrySet()) {
            if (!"portrait".equals(e.getKey()) && !"autograph".equals(e.getKey()) && e.getValue().isJsonPrimitive()) {
                c.occupant.put(e.getKey(), e.getValue());
            }
        }
        // hotel_type 1: submitted without the printed slip, waiting for the room to be confirmed (101);
        // printed: checking in (102)
        JsonObject hotel = o(r.body, "hotel");
        c.bookStatus = hotel != null && i(hotel, "hotel_type", 0) == 1 ? 101 : 102;
        st.checkIns.add(c);
        req.status = 1;
        return null;
    }

    private JsonObject checkInList(Req r) throws ApiError {
        BackendState.Account waiter = login(r.body);
        hotel(waiter);
        List<Object> list = new ArrayList<>();
        for (int k = st.checkIns.size() - 1; k >= 0; k--) {
            BackendState.CheckIn c = st.checkIns.get(k);
            if (!waiter.idNum.equals(c.waiterIdNum)) {
                continue;
            }
            JsonObject occ = (JsonObject) json(c.occupant);
            occ.addProperty("serial_number", c.serialNumber);
            occ.addProperty("portrait_addr", c.portraitAddr);
            occ.addProperty("autograph_addr", c.autographAddr);
            occ.addProperty("book_status", c.bookStatus);
            occ.addProperty("book_status_msg", c.bookStatus == 1 ? "登记失败" : c.bookStatus == 102 ? "登记中" : "待登记");
            occ.addProperty("create_time", date(c.time, "yyyy-MM-dd HH:mm:ss"));
            list.add(obj("occupant_info", occ, "hotel", obj("hotel_name", c.hotelName, "hotelw_id", c.hotelwId),
                    "add_state", 1));
        }
        return obj("checkin_list", list);
    }

    private JsonObject images(Req r) throws ApiError {
        BackendState.Account waiter = login(r.body);
        String p = s(r.body, "portrait_addr");
        String a = s(r.body, "autograph_addr");
        for (BackendState.CheckIn c : st.checkIns) {
            if (waiter.idNum.equals(c.waiterIdNum) && (c.portraitAddr.equals(p) || c.autographAddr.equals(a))) {
                return obj("portrait", st.images.get(c.portraitAddr), "autograph", st.images.get(c.autographAddr));
            }
        }
        throw err(4104, "图片不存在");
    }

    private JsonObject dealOccupant(Req r) throws ApiError {
        BackendState.Account waiter = login(r.body);
        hotel(waiter);
        JsonObject occ = o(r.body, "occupant_info");
        String serial = s(occ, "serial_number");
        for (BackendState.CheckIn c : st.checkIns) {
            if (waiter.idNum.equals(c.waiterIdNum) && c.serialNumber.equals(serial)) {
                if (!empty(s(occ, "room_num"))) {
                    c.occupant.put("room_num", s(occ, "room_num"));
                }
                // the room confirmed (type 1) or the slip reprinted (type 0): checking in
                c.bookStatus = 102;
                return null;
            }
        }
        throw err(4104, "入住记录不存在");
    }

    // ---- trusted label ----

    private JsonObject labelLog(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        if (!a.trustedLabel) {
            throw err(3009, "您暂无可信标签权限");
        }
        List<BackendState.LabelLog> mine = new ArrayList<>();
        for (int k = st.labelLogs.size() - 1; k >= 0; k--) {
            if (a.idNum.equals(st.labelLogs.get(k).operatorIdNum)) {
                mine.add(st.labelLogs.get(k));
            }
        }
        int size = Math.max(1, i(r.body, "page_size", 10));
        int page = Math.max(1, i(r.body, "page_num", 1));
        int from = (page - 1) * size;
        if (from >= mine.size()) {
            throw err(4106, "暂无数据");
        }
        List<Object> data = new ArrayList<>();
        for (BackendState.LabelLog g : mine.subList(from, Math.min(mine.size(), from + size))) {
            data.add(obj("id", g.id, "fullName", g.fullName, "sex", g.sex, "labelType", g.labelType,
                    "createTime", date(g.time, "yyyy-MM-dd HH:mm:ss"), "portrait", g.portrait));
        }
        return obj("page_num", page, "page_size", size, "total_page", (mine.size() + size - 1) / size, "page_data", data);
    }

    private JsonObject labelByCertToken(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        if (!a.trustedLabel) {
            throw err(3009, "您暂无可信标签权限");
        }
        BackendState.AuthRequest req = scanned(s(r.body, "qrcode_content"), 4104);
        BackendState.Account p = req.owner;
        BackendState.LabelLog g = new BackendState.LabelLog();
        g.id = st.nextId();
        g.operatorIdNum = a.idNum;
        g.fullName = p.fullName;
        g.sex = "1".equals(sexOf(p)) ? 1 : 2;
        g.labelType = p.labelType;
        g.portrait = p.avatar;
        g.time = now();
        st.labelLogs.add(g);
        req.status = 1;
        JsonObject out = obj("type", p.labelType, "fullName", p.fullName, "sex", g.sex, "portrait", p.avatar);
        if (p == a) {
            throw err(7015, "您扫描的是本人二维码", out);
        }
        return out;
    }

    // ---- courier ----

    static boolean overtime(BackendState.Courier c) {
        if (c.dueTime == null) {
            return false;
        }
        String due = c.dueTime.replaceAll("\\D", "");
        return due.length() >= 8 && due.substring(0, 8).compareTo(date(now(), "yyyyMMdd")) < 0;
    }

    private JsonObject courierJson(BackendState.Account a) {
        BackendState.Courier c = a.courier;
        return obj("Number", c.number, "overtime", overtime(c), "company", c.company, "dueTime", c.dueTime,
                "mobile_num", c.workPhone == null ? a.phone : c.workPhone, "printerId", c.printerId,
                "full_name", a.fullName, "point", c.point, "printer", c.printer, "verify", c.verify, "bz", c.remark,
                "ret_code", 1, "retmes", "");
    }

    private static JsonObject expResult(int code, String msg) {
        return obj("ret_code", code, "retmes", msg);
    }

    private JsonObject expressService(Req r) throws ApiError {
        BackendState.Account a = login(r.body);
        String name = s(r.body, "exp_svc_name");
        JsonObject q = o(r.body, "req_data");
        JsonObject out;
        switch (name == null ? "" : name) {
            case "loadCompanyList": {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, List<String>> c : st.config.courierCompanies.entrySet()) {
                    list.add(obj("companyname", c.getKey(), "pointlist", c.getValue()));
                }
                out = expResult(1, "");
                out.add("companylist", json(list));
                break;
            }
            case "loadExpressUser":
                out = a.courier == null ? expResult(1002, "未注册快递员") : courierJson(a);
                break;
            case "register": {
                String company = s(q, "companyName");
                List<String> points = company == null ? null : st.config.courierCompanies.get(company);
                if (points == null || !points.contains(s(q, "pointName"))) {
                    out = expResult(0, "快递公司或网点不存在");
                    break;
                }
                BackendState.Courier c = new BackendState.Courier();
                c.company = company;
                c.point = s(q, "pointName");
                c.number = s(q, "jobNumber");
                c.workPhone = s(q, "workPhone");
                c.dueTime = s(q, "dueTime");
                c.verify = "审核中";
                a.courier = c;
                out = expResult(1, "");
                out.add("ret_data", courierJson(a));
                break;
            }
            case "getPackageInfo": {
                String barcode = s(q, "barcode");
                Map<String, String> detail = barcode == null ? null : st.config.packages.get(barcode);
                if (a.courier == null || !"审核通过".equals(a.courier.verify)) {
                    out = expResult(0, "快递员未通过审核");
                } else if (detail == null) {
                    out = expResult(0, "未找到该快件");
                } else {
                    out = expResult(1, "");
                    out.addProperty("barcode", barcode);
                    out.add("expressDetail", json(detail));
                }
                break;
            }
            case "savePackageInfo": {
                String barcode = s(q, "barcode");
                if (a.courier == null || barcode == null || !st.config.packages.containsKey(barcode)) {
                    out = expResult(0, "未找到该快件");
                    break;
                }
                Map<String, String> h = new LinkedHashMap<>();
                h.put("orderId", barcode);
                h.put("item", s(o(o(q, "detail"), "expressDetail"), "goodsName"));
                h.put("name", st.config.packages.get(barcode).get("recipientName"));
                h.put("date", date(now(), "yyyy-MM-dd HH:mm"));
                h.put("courier", a.idNum);
                st.expressHistory.add(h);
                out = expResult(1, "");
                break;
            }
            case "bindPrinter":
                if (a.courier == null) {
                    out = expResult(0, "未注册快递员");
                } else {
                    a.courier.printer = s(q, "printer");
                    a.courier.printerId = s(q, "printerId");
                    out = expResult(1, "");
                }
                break;
            case "loadHistoryList": {
                List<Object> list = new ArrayList<>();
                for (int k = st.expressHistory.size() - 1; k >= 0; k--) {
                    Map<String, String> h = st.expressHistory.get(k);
                    if (a.idNum.equals(h.get("courier"))) {
                        list.add(obj("orderId", h.get("orderId"), "item", h.get("item"), "name", h.get("name"),
                                "date", h.get("date")));
                    }
                }
                int size = Math.max(1, i(q, "pageSize", 10));
                int page = Math.max(1, i(q, "pageIndex", 1));
                int from = Math.min(list.size(), (page - 1) * size);
                out = expResult(1, "");
                out.addProperty("page_num", page);
                out.addProperty("recordNum", list.size());
                out.add("historyList", json(list.subList(from, Math.min(list.size(), from + size))));
                break;
            }
            default:
                throw err(4000, "不支持的服务: " + name);
        }
        return obj("ret_data", out);
    }
}
