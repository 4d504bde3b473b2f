/*
 * Collects the addresses the network layer calls as string constants in an interface, which makes
 * each one implicitly public, static and final. Most endpoints are HOST plus a path suffix, the
 * torvetor ones hang off HOST_TORVETOR_NEW, license lookup uses HOST_LINCE, and a group of
 * identity URLs is written out in full. Because each value is a compile-time constant, its text is
 * copied into every class that uses it, so editing a base here only takes effect in callers once
 * they are recompiled too. The WeChat bind and unbind entries share one path, so the URL alone
 * does not tell those two calls apart.
 */
package cn.gov.obdavio.ns.wz.network;

public interface NetUrl {

    /**
     * Ends with a slash, so each HOST + "suffix" below forms a full URL without adding a
     * separator; dropping the slash would fuse the version segment with every endpoint name.
     */
    String HOST = "https://identity.example/wiiauth/v2/";
    /**
     * This and the other bare path fragments here carry no scheme or host, and no constant in this
     * interface is built from them, so they only matter where a caller joins one to a host itself.
     */
    String HOST_TEST = "wiiauth_test2/";
    /**
     * Used only by GET_LICENSE.
     */
    String HOST_LINCE = "https://license.example/v2/api/";
    String HOST_PLATFORM_2 = "wiiauth_test/v2/";
    String HOST_OFFICIAL = "wiiauth/v2/";
    /**
     * Same value as HOST_TORVETOR_NEW, but the torvetor endpoints below are built on
     * HOST_TORVETOR_NEW, so changing this one does not move them.
     */
    String HOST_AUTH_2 = "https://terminal.example/";
    /**
     * Neither this nor HOST_TORVETOR_2 serves as the base of any endpoint below; this one also
     * names an explicit port, 20443, instead of the https default.
     */
    String HOST_TORVETOR_TEST_3 = "https://test.gateway.example:20443/";
    String HOST_TORVETOR_2 = "https://gateway.example/";
    /**
     * Base for all six torvetor endpoints: CTID_VERSION, GET_CTID_RES, DE_PUT_CTID_INFO,
     * PUT_CLOUD_DECODERES, GET_MAP_PARAMETER and GET_ATERM_LOCATION. Pointing it elsewhere moves
     * exactly these six.
     */
    String HOST_TORVETOR_NEW = "https://terminal.example/";
    String HOST_TEST_6 = "wiiauth_test/";
    String HOST_TEST_7 = "pingao/wiiauth-test/";
    String HOST_TEST_8 = "pingao/wiiauth/v2/";
    String HOST_TEST_9 = "sit/wiiauth/wiiauth/v2/";
    String HOST_TEST_10 = "sit/wiiauth/wiiauth/";

    String HOST_TEST_11 = "wiiauth/";

    /**
     * Written as a full literal with the same prefix as HOST rather than built from it, so
     * changing HOST leaves this address where it is.
     */
    String HOTEL_CPDL_DATA = "https://identity.example/wiiauth/v2/hotelcpdldata";

    String GET_CREDIT_SCORE = HOST + "getcreditscore";

    String GET_NEWS_RECOMMEND = HOST + "getnsmediainfo";

    /**
     * 实名认证地址
     */
    String NIA_AUTH_REQ = HOST + "nia/demo/auth/authreq";

    String NIA_AUTH_SCAN = HOST + "auth/scan";

    String NIA_SIMPAUTH = HOST + "nia/demo/auth/simpauth";

    String NIA_AUTH_AUTHAPPL = HOST + "nia/auth/authappl";

    /**
     * 获取用户实名信息
     */
    String NIA_AUTH_AUTHDATA = HOST + "nia/auth/authdata";

    String GET_EXAMINE_RECORD_LIST = HOST + "getexaminerecordlist";

    /**
     * 登陆地址
     */
    String LOGIN = HOST + "login";

    /**
     * 微信登陆提示请求地址
     */
    String WX_LOGIN_PREPARE = HOST + "wechatloginprepare";

    /**
     * 微信登陆url
     */
    String WX_LOGIN = HOST + "wechatloginformally";

    /**
     * 修改密码地址
     */
    String UPDATED_PASSWORD = HOST + "updatepassword";

    /**
     * 微信绑定页面
     */
    String BOUND_WECHAT = HOST + "wechatbind";

    /**
     * 解绑微信
     */
    String UNBIND_WECHAET = HOST + "wechatbind";

    /**
     * 获取认证历史
     */
    String AUTH_HIST = "https://identity.example/wiiauth/v2/authhist";

    /**
     * Like AUTH_HIST above and the other full literals down to SHARE_START, this repeats HOST's
     * text instead of referencing it, so a host move has to edit each of them by hand.
     */
    String NIA_AUTH_HIST = "https://identity.example/wiiauth/v2/nia/hist/list";

    String CTID_AUTH_APPLY = "https://identity.example/wiiauth/v2/authappl";

    String CTID_AUTH_DATA = "https://identity.example/wiiauth/v2/authdata";

    /**
     * 身份信息验证请求
     */
    String CTID_AUTH_ID_CARD = HOST + "authidcard";

    String CTID_AUTH_ID_CARD_HIS = HOST + "authidcardhis";

    String CTID_CP_DL_APPL = "https://identity.example/wiiauth/v2/cpdlappl";

    String CTID_CP_DL_DATA = "https://identity.example/wiiauth/v2/cpdldata";

    /**
     * 获取存证下载地址
     */
    String CTID_NEW_DOWNLOAD = "https://identity.example/wiiauth/v2/simpcpdl";

    String CTID_NEW_AUTH_PUSH = "https://identity.example/wiiauth/v2/appauth";


    String CTID_VERSION = HOST_TORVETOR_NEW + "torvetor/ctidVersion";

    String GET_AUTH_INFO = HOST + "authinfo";
    /**
     * 刷新登陆地址
     */
    String REFRESH_LOGIN_TOKEN = HOST + "rfshlgtk";

    String REGISTER = HOST + "register";

    String GET_CTID_RES = HOST_TORVETOR_NEW + "torvetor/getctidres";
    /**
     * 应用版本信息接口地址
     */
    String APP_VERSION = HOST + "version";

    String DE_PUT_CTID_INFO = HOST_TORVETOR_NEW + "torvetor/desedeputctidinfo";

    String IS_SHOW_MAIN_BANNER = HOST + "getbannershowstatus";

    /**
     * EXP_SVC and GET_EXP_SVC keep mixed case; URL paths compare case-sensitively, unlike host
     * names, so the capital letters are part of the address.
     */
    String EXP_SVC = HOST + "expSvc";

    String GET_EXP_SVC = HOST + "getExpSvc";


    String GET_LICENSE = HOST_LINCE + "getlicense";


    /**
     * Plain key string; AUTH_TERM1_HEADER spells out the same text with a colon and
     * AUTH_TERM1_VALUE but does not reference either constant, so editing one leaves the header
     * unchanged.
     */
    String URL_KEY = "url";
    /**
     * A WebSocket address with its own host, built from none of the bases above.
     */
    String WSS = "wss://gateway.example/socket/conn";


    String AUTH_TERM1_HEADER = "url:auth_term1";
    String AUTH_TERM1_VALUE = "auth_term1";


    String GET_ALL_COUNTRY_CODE = HOST + "getallcountrycode";

    String CP_DOWNLOAD = HOST + "cpdownload";

    /**
     * 修改手机号
     */
    String UPDATE_PHONE_NUMBER = "https://identity.example/wiiauth/v2/updatephonenum";

    String SHARE_START = "https://identity.example/wiiauth/v2/share/start";

    String UPDATE_AUTH_USER = HOST + "UpdateAuthUser";


    String CHECK_USER_REGISTER = HOST + "isUserRegister";

    /**
     * 检查密码是否合规
     */
    String CHECK_PASSWORD_AVAILABLE = HOST + "checkpassword";

    String WAITER_INFO = HOST + "waiterinfo";

    String CHECK_REGISTER = HOST + "checkregister";
    /**
     * 获取短信验证码接口
     */
    String SMS_PIN = HOST + "smspin";

    /**
     * 获取画布验证码
     */
    String GET_SMS_VERIFY_IMG = HOST + "getsmsverifyimg";

    String GET_IMG = HOST + "getimg";


    String GET_CERT_TOKEN = HOST + "authreq";

    String GET_CITIZEN_INFO = HOST + "policegetinfobycerttoken";

    String GET_OCC_INFO = HOST + "getoccupantinfobycerttoken";

    String GET_OCC_INFO_OP = HOST + "getoccupantinfobyoperatingtoken";

    String POLICE_INFO = HOST + "policeinfo";

    @Deprecated
    String POLICE_INFO_NEW = HOST + "policeinfonew";


    String VERIFY_CERT_TOKEN = HOST + "checkcerttoken";

    String GENERAL_CHECK_BY_CERT_INFO = HOST + "generalcheckbycertinfo";

    /**
     * 人脸登陆
     */
    String FACE_LOGIN = HOST + "ctidlogin";


    String COULD_WALK_CHECK = HOST + "activelive";

    String POLICE_FACE_AUTH_INFO = HOST + "policeinfofaceauth";

    String PUT_CLOUD_DECODERES = HOST_TORVETOR_NEW + "torvetor/putencclouddecoderes";
    String GET_MAP_PARAMETER = HOST_TORVETOR_NEW + "torvetor/getMapparameter";

    String GET_ATERM_LOCATION = HOST_TORVETOR_NEW + "torvetor/GetPrivateMapLocationList";

    String GET_POLICE_QR_CODE = HOST + "noenc/getpersonalexanineqrcode";

    /**
     * 获取二维码扫码记录
     */
    String GET_QRCODE_SCANNED_RECORD = HOST + "noenc/getselfexaminerecord";

    String POLICE_AUTHORITY_APPLY = HOST + "addauthstaffbyqrcode";


    /**
     * 更新安检记录
     */
    String POLICE_EDIT_EXAMINE_RECORD = HOST + "policeeditexaminerecord";


    /**
     * 保存安检记录
     */
    String SAVE_DIRECT_EXAMEINE_RECORD = HOST + "savedirectexameinerecord";

    String GET_AVATAR_BY_IDNUM = HOST + "getexaminerecordavatar";

    /**
     * 获取可信标签列表
     */
    String GET_LABEL_BY_CERTTOKEN = HOST + "braralin/getlabelbycerttoken";

    /**
     * 获取可信标签历史记录
     */
    String GET_TRUSTED_LABEL_HISTORY_RECORD = HOST + "braralin/getlabelloglist";

    /**
     * 获取头像
     */
    String GET_PORTRAIT = HOST + "getportrait";

    String GET_NIA_PRIVILEGE = HOST + "nia/demo/worker/privilege";

    String GET_NIA_STATE = HOST + "nia/demo/function/state";

    String GET_NIA_QR_CODE = HOST + "nia/demo/qrcode/get";

    String GET_NIA_SCAN_INFO = HOST + "nia/demo/worker/scan/info";

    String ADD_OCC_INFO = HOST + "addoccupantinfo";

    String SUBMIT_OCCUPANT_INFO = HOST + "dealoccupantinfo";

    //入住验证
    String CHECK_IN_LIST = HOST + "checkinlist";
    String SAVE_OCCUPANT_INFO = HOST + "saveoccupantinfo";
    //删除房屋
    String CANCEL_HOUSE_HOLD = HOST + "cancelhousehold";
    //入住房屋信息认证
    String CHECK_IN_HOUSE_HOLD = HOST + "checkinhousehold";
    String RELET_HOUSE_HOLD = HOST + "relethousehold";

    String GET_HOUSE_HOLD = HOST + "gethousehold";

    String GET_HOUSE_OWNER_CERTTOKEN = HOST + "gethouseownercerttoken";

    String GET_HOUSE_ROOM = HOST + "gethouseroom";

    //获取用户徽章号
    String USER_BADGE_CODE = HOST + "getUsrBadgeCode";
    //获取用户徽章
    String USER_BADGE = HOST + "getUsrBadge";
    //更新用户徽章号
    String UPDATE_USER_BADGE = HOST + "updateUsrBadgeCode";
    //更新实名头像
    String UPDATE_AVATAR = HOST + "updavatar";

    String COMPLETE_PHONE_NUM = HOST + "completephonenum";

    String UPDATE_PERIOD = HOST + "updateyxq";

    String VERIFY_PERIOD = HOST + "verifyyxq";

    String CHECK_CTID_STATUS = HOST + "querygawzfrozenstatus";

    String FROZEN_THAW_CTID = HOST + "updategawzfrozenstatus";

    /**
     * 删除用户
     */
    String DELETE_USER = HOST + "deleteuser";

    /**
     * 可信标签验权
     */
    String CHECK_TRUSTED_LABEL_AUTHORITY = HOST + "braralin/iswhiteuser";


    String GET_HOUSE_AUTH_INFO = HOST + "gethouseauthinfo";
    /**
     * 保存身份证的解码信息
     */
    String SAVE_ID_CARD_DECODE_CLOUD = HOST + "badge/idcard/record/save";

    String APP_CONFIG_CALL = HOST + "getAppConfig";

    /**
     * 取消预约
     */
    String UES_ACTIVITY_ORDER = HOST + "cancelActivityOrder";
    /**
     * 新订单
     */
    String YCT_NEW_ORDER = HOST + "yct/newOrder";
    /**
     * 推送用户协议
     */
    String YCT_PROMPT_AGREEMENT = HOST + "yct/promptAgreement";
    /**
     * 接受用户协议
     */
    String YCT_ACCEPT_AGREEMENT = HOST + "yct/acceptAgreement";

    String YCT_CPU_LOAD = HOST + "yct/cpuLoad";

    String YCT_RETRY_CPU_LOAD = HOST + "yct/retryCpuLoad";
    /**
     * 支付订单
     */
    String YCT_PAY_ORDER = HOST + "yct/payOrder";
    /**
     * 查询余额
     */
    String QUERY_YCT_BALANCE = HOST + "yct/queryYctBalance";
    /**
     * 查询交易记录
     */
    String QUERY_YCT_HIS = HOST + "yct/queryYctHis";
    /**
     * 查询卡信息
     */
    String QUERY_YCT_CARD = HOST + "yct/queryYctCard";

    /**
     * The EXPRESS_ values are bare endpoint names without host or slash; EXPRESS_REGISTER shares
     * the text of REGISTER's last segment but is not joined to HOST, so the two are not
     * interchangeable.
     */
    String EXPRESS_REGISTER = "register";

    String EXPRESS_GET_PK_INFO = "getPackageInfo";

    String EXPRESS_LOAD_EXPRESS_USER = "loadExpressUser";

    String EXPRESS_SAVE_PACKAGE_INFO = "savePackageInfo";

    String EXPRESS_LOAD_HISTORY_LIST = "loadHistoryList";

    String EXPRESS_BIND_PRINTER = "bindPrinter";

    String EXPRESS_LOAD_COMPANY_LIST = "loadCompanyList";

}
