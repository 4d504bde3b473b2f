// Stand-in for the identity backend's data store (accounts, sessions, auth requests, records) that
// the wiiauth/torvetor servers keep; held in memory by BackendServer for one run.
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class BackendState {

    /** A registered user: identity, auth code (RZM, as the app sends it: plain 8 characters), roles. */
    public static final class Account {
        public int uid;
        public String cardType = "101";
        public String fullName;
        public String idNum;
        public String phone;
        public String authCode;
        /** "1" male, "2" female (taken from the ID number for card type 101). */
        public String sex;
        public String nation = "CHN";
        public String birthDate;
        /** Expiry of a non-101 card (NIA data). */
        public String expiryDate;
        public String idStartDate;
        /** "00000000" means long-term. */
        public String idEndDate;
        /** Portrait/avatar, Base64. */
        public String avatar;
        public int avatarId;
        public String wechatUnionId;
        /** Warning level a trusted-label scan shows for this person: "1" high, "2" low, other none. */
        public String labelType = "0";
        /** Health code the examine answers give: 0 green, 1 yellow, 2 red. */
        public int healthCode;
        /** The examine answers' isOwner flag ("1" yes, "0" no). */
        public String owner = "0";
        public boolean trustedLabel;
        public Staff staff;
        public final List<Hotel> hotels = new ArrayList<>();
        public Courier courier;
        public final List<ActivityOrder> activityOrders = new ArrayList<>();
        // CTID (network ID credential)
        public boolean ctidOpened;
        public String ctidPassword;
        public String ctidIndex;
        public long ctidOpenedAt;
        /** 0 frozen, 1 normal (as querygawzfrozenstatus reports it). */
        public int frozenStatus = 1;
        public final List<String> roles = new ArrayList<>();

        /**
         * Staff of a unit (police, activity canceler, ...): active, or with an application the
         * manager has not approved, refused or stopped; the police workspace tells them apart.
         */
        public boolean isPolice() {
            return staff != null;
        }

        public boolean isWaiter() {
            return !hotels.isEmpty();
        }

        /** Makes this account active staff (police or another staff type) of the given unit. */
        public Account police(String workUnit, String staffType) {
            staff = new Staff();
            staff.workUnit = workUnit;
            staff.staffType = staffType;
            staff.active = true;
            return this;
        }

        /** Requires a face check (policeinfofaceauth) in each session before police work. */
        public Account policeFaceCheck() {
            if (staff != null) {
                staff.faceCheck = true;
            }
            return this;
        }

        /** Employs this account as a hotel waiter; the first hotel is the one the app uses. */
        public Account waiter(String hotelName, boolean approved) {
            Hotel h = new Hotel();
            h.hotelName = hotelName;
            h.checkState = approved ? 1 : 0;
            hotels.add(h);
            return this;
        }

        public Account trustedLabel() {
            trustedLabel = true;
            return this;
        }

        public Account label(String type) {
            labelType = type;
            return this;
        }

        public Account courier(String company, String point, String number, String verify) {
            courier = new Courier();
            courier.company = company;
            courier.point = point;
            courier.number = number;
            courier.verify = verify;
            return this;
        }

        public ActivityOrder activityOrder(String activityName, String sessionTime, String address) {
            ActivityOrder o = new ActivityOrder();
            o.activityName = activityName;
            o.sessionTime = sessionTime;
            o.address = address;
            activityOrders.add(o);
            return o;
        }
    }

    public static final class Staff {
        public String workUnit;
        public String staffType;
        public boolean active;
        public boolean faceCheck;
        /** Set by an authority application: 0 waiting for the manager, 1 approved, 2 refused. */
        public int managerVerifyStatus = 1;
        public String managerVerifyReason;
        /** A refusal was already reported to the app (policeinfo's failVerifyView). */
        public boolean refusalSeen;
    }

    public static final class Hotel {
        public int hotelId;
        public int hotelwId;
        public String hotelName;
        public int checkState;
        public String cardId;
        public String workCode;
        /** 1: check-ins may be submitted without printing the slip (they wait with status 101). */
        public int exploreUser;
    }

    public static final class Courier {
        public String company;
        public String point;
        public String number;
        public String workPhone;
        public String dueTime;
        public String verify;
        public String remark;
        public String printer;
        public String printerId;
    }

    public static final class ActivityOrder {
        public long orderId;
        public long activityId;
        public long sessionId;
        public String activityName;
        public String sessionTime;
        public String address;
        public int cancelStatus;
        public int cancelNum;
        public int healthCode;
        /** "visitor" or "vip", and the name the reservation list shows for it. */
        public String role = "visitor";
        public String roleName = "参与者";
    }

    public static final class Session {
        public String token;
        public Account account;
        public String deviceId;
        public long issuedAt;
        /** Replaced by a newer login of the same account (answers 4002). */
        public boolean superseded;
        public boolean policeFaceChecked;
    }

    /** An authentication request and its cert token (a relying party's, or a user's "my code"). */
    public static final class AuthRequest {
        public String certToken;
        public String op;
        public int mode;
        public String compName;
        public String compId;
        /** Owner of a face-to-face code, or null for a relying party's request. */
        public Account owner;
        /** Person the request is addressed to (pushed task), or null. */
        public String targetIdNum;
        public String qrContent;
        public long createdAt;
        public long expireAt;
        /** 0 waiting, 1 used. */
        public int status;
        public double latitude;
        public double longitude;
        public long distanceLimit;
        public String result;
        public String authIdNum;
        public String authName;
        public long authTime;
    }

    public static final class AuthRecord {
        public int recId;
        public String idNum;
        public String fullName;
        public String certToken;
        public int mode;
        public String result;
        public boolean passed;
        public String compName;
        public String portrait;
        public long time;
        /** 1 a relying party's code, 2 a person's code face to face (as authinfo tells the scene). */
        public int scene = 1;
        /** Who checked a person's code (signed in), or null. */
        public Account initiator;
    }

    public static final class ExamineRecord {
        public long id;
        public String operatorIdNum;
        public String operatorName;
        public String operatorPhone;
        public String operatorUnit;
        public String idNum;
        public String fullName;
        public String idType = "101";
        public int sex;
        public String nation;
        public String birthDate;
        public String validDate;
        public String address;
        public String issueOrganization;
        public String portrait;
        /** 1 card read, 2 manual entry with face check, 3 QR scan, 4 self scan (WeChat). */
        public int examineType;
        public String visitorStatus;
        public String remarks;
        public long time;
        public boolean examineResult = true;
    }

    public static final class CheckIn {
        public String serialNumber;
        public String waiterIdNum;
        public int hotelwId;
        public String hotelName;
        public Map<String, Object> occupant = new LinkedHashMap<>();
        public String portraitAddr;
        public String autographAddr;
        public int bookStatus;
        public long time;
    }

    public static final class LabelLog {
        public long id;
        public String operatorIdNum;
        public String fullName;
        public int sex;
        public String labelType;
        public String portrait;
        public long time;
    }

    public static final class IdCardRecord {
        public long id;
        public String operatorIdNum;
        public int veriType;
        public int veriRes;
        public String name;
        public String idNum;
        public long time;
    }

    /** A net-ID terminal (its QR opens a CTID offline, V2 or V21). */
    public static final class Terminal {
        public String id;
        public String version;
        public String name;
        public String address;
        public String deviceType = "torvetor";
        public double latitude;
        public double longitude;
        public boolean online = true;
        public long createdAt;
        public long lastSeen;
        /** The ID card lying on the terminal's reader (null: none). */
        public String cardName;
        public String cardIdNum;
    }

    /** One CTID opening, online (badge) or at a terminal. */
    public static final class CtidSession {
        public String ctidToken;
        public Terminal terminal;
        public String tel;
        public String password;
        public String photo;
        public String ctidData;
        public String cardName;
        public String cardIdNum;
        public boolean submitted;
        /** Result status as the app reads it ("0" opened, "20003" no card data, ...); null = pending. */
        public String status;
        public String msg;
        public long createdAt;
    }

    /** A staff authority a manager's QR code grants (addauthstaffbyqrcode). */
    public static final class Authority {
        public String staffId;
        public String objectName;
        public String staffType;
        public boolean autoApprove;
    }

    public static final class SmsCode {
        public String phone;
        public String code;
        public String purpose;
        public long issuedAt;
    }

    public static final class ShareRecord {
        public int serialNum;
        public String idNum;
        public String mode;
        public long expireAt;
        public int maxAuthNum;
    }

    public static final class NewsItem {
        public String title;
        public String url;
        public long createTime;
    }

    public static final class Banner {
        public String image;
        public String title;
        public String url;
    }

    /** Server-side settings the start-up requests read; tests may change them. */
    public static final class Config {
        /** Build published for "version"; the app offers an update only above 128. */
        public int publishedBuild = 128;
        public String publishedVersion = "4.2.8";
        public String updateInfo = "";
        public String updateUrl = "";
        public boolean forceUpdate;
        public int announceId;
        public String announceText;
        public String announcePage = "global";
        public boolean gray;
        public boolean showBanner = true;
        public boolean showFaceLogin = true;
        public boolean showLaunch;
        public int launchSeconds = 5;
        public String launchImage;
        public String launchUrl;
        public boolean bannerStatus = true;
        public String mediaTips = "";
        public String mediaSubTips = "";
        public final List<Banner> banners = new ArrayList<>();
        public final List<NewsItem> news = new ArrayList<>();
        /** Pictures served at /art/<name> (banner and launch images). */
        public final Map<String, byte[]> art = new LinkedHashMap<>();
        /** Registered app clients (client_id to client_secret); holds the native stand-in's pair. */
        public final Map<String, String> clients = new LinkedHashMap<>();
        /** Courier companies and their outlets (expSvc loadCompanyList). */
        public final Map<String, List<String>> courierCompanies = new LinkedHashMap<>();
        /** Packages by barcode: expressDetail fields (expSvc getPackageInfo). */
        public final Map<String, Map<String, String>> packages = new LinkedHashMap<>();
        /** A terminal counts as available while it was seen within this many ms. */
        public long terminalFreshMs = 5 * 60 * 1000L;
        /** Lifetime of a cert token. */
        public long certTokenLifeMs = 5 * 60 * 1000L;
        /** Metres within which a face-to-face code may be scanned, when the app names no limit. */
        public long f2fDistanceLimit = 1000L;

        /** As shipped: one banner and a launch image (addresses relative to the server), not shown at launch. */
        public Config() {
            clients.put("wz_android", "wz_android_secret");
            Banner banner = new Banner();
            banner.image = "art/banner.png";
            banner.title = "实名认证";
            banner.url = "news/banner";
            banners.add(banner);
            launchImage = "art/launch.png";
            art.put("banner.png", picture(0x1e88e5));
            art.put("launch.png", picture(0xfafafa));
        }

        /** A small plain PNG of one colour. */
        public static byte[] picture(int rgb) {
            BufferedImage image = new BufferedImage(12, 16, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        }
    }

    public final Config config = new Config();
    public final List<Account> accounts = new ArrayList<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<SmsCode> smsCodes = new ArrayList<>();
    public final Map<String, AuthRequest> authRequests = new LinkedHashMap<>();
    public final List<AuthRecord> authRecords = new ArrayList<>();
    public final List<ExamineRecord> examineRecords = new ArrayList<>();
    public final List<CheckIn> checkIns = new ArrayList<>();
    public final Map<String, String> images = new LinkedHashMap<>();
    public final List<LabelLog> labelLogs = new ArrayList<>();
    public final List<IdCardRecord> idCardRecords = new ArrayList<>();
    public final Map<String, Terminal> terminals = new LinkedHashMap<>();
    public final Map<String, CtidSession> ctidSessions = new LinkedHashMap<>();
    public final Map<String, Authority> authorities = new LinkedHashMap<>();
    public final List<ShareRecord> shares = new ArrayList<>();
    /** Couriers' packages saved for printing, and their bound printers. */
    public final List<Map<String, String>> expressHistory = new ArrayList<>();
    /** Digests of portraits the liveness check (activelive) accepted. */
    public final List<String> livePortraits = new ArrayList<>();
    /** WeChat codes prepared for login: code to account. */
    public final Map<String, Account> wechatPrepared = new LinkedHashMap<>();
    /** Citizens who scanned an officer's examine QR code (self scans). */
    public final Map<String, Account> examineQrCodes = new LinkedHashMap<>();

    int nextId = 1000;

    int nextId() {
        return ++nextId;
    }

    Account accountById(String idNum) {
        if (idNum == null) {
            return null;
        }
        for (Account a : accounts) {
            if (idNum.trim().equalsIgnoreCase(a.idNum)) {
                return a;
            }
        }
        return null;
    }

    Account accountByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (Account a : accounts) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }
}
