/*
 * Holds the string names used as keys for request parameters, response fields, stored preferences
 * and Intent extras. Each is a public static final String, so every caller shares one spelling per
 * key. Being compile-time constants, their values are inlined into each class that uses them, so a
 * changed value takes effect only after those classes are recompiled. Several constants hold the
 * same string, so different names can read or write the very same field of a map or JSON object.
 */
package cn.gov.obdavio.ns.wz.network;

/**
 * Has no instance state or methods, so its members are read statically, for example
 * ParamsKey.DATA.
 */
public class ParamsKey {

    //***********************URL请求需要的参数*******************************************************

    public static final String IS_GRAY = "is_gray";
    public static final String APP_TYPE = "app_type";
    public static final String APP_PLATFORM = "platform";
    public static final String APIVERSION = "apiVersion";
    public static final String BUILD = "build";
    public static final String VERSION = "version";
    public static final String DEVICE_ID = "device_id";
    /**
     * The values sent under this key are the MODE_* constants in ParamsValue, where MODE_GENERAL
     * is "general".
     */
    public static final String MODE = "mode";//general:注册时的mode
    public static final String SIGNATURE = "signature";
    public static final String RSP_NONCE = "rsp_nonce";
    /**
     * ParamsValue.REGISTER_MODE supplies the value "general" for this key.
     */
    public static final String REGISTER_MODE = "register_mode";
    /**
     * The values for this key are listed by the ParamsValue.OP annotation: "phone_num_reg", "tp"
     * and "f2f".
     */
    public static final String OP = "op";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String IS_SHOW_LAUNCH = "isShowLaunch";
    public static final String LAUNCH_TIME = "showLaunchTime";
    public static final String BANNER_SHOW_STATUS = "isShowBannerStatus";

    //返回参数
    public static final String EXPQRDIMG = "expqrcimg";
    public static final String EXP_SVC_NAME = "exp_svc_name";
    public static final String EXPODRID = "expodrid";
    public static final String COURIERID = "courierid";
    public static final String YWLSH = "ywlsh";
    /**
     * From here to cardPic, each constant's name matches its value exactly, case included, unlike
     * the upper-case names used elsewhere.
     */
    public static final String pointName = "pointName";
    public static final String printer = "printer";
    public static final String printerId ="printerId";
    public static final String companyName="companyName";
    public static final String EXP_USER_INFO = "exp_user_info";
    public static final String jobNumber = "jobNumber";
    public static final String workPhone ="workPhone" ;
    public static final String sender_name = "sender_name";
    public static final String sender_idno ="sender_idno";
    public static final String courier_name = "courier_name";
    public static final String courier_idno = "courier_idno";
    public static final String dueTime="dueTime";
    public static final String cardPic="cardPic";

    public static final String address="address";//地址
    public static final String detail="detail";//详情
    public static final String package_info = "package_info";
    public static final String barcode = "barcode";
    public static final String QR_CODE_CONTENT = "qr_code_content";
    public static final String QR_CODE_VERSION = "qr_code_version";

    public static final String HOUSE_ZHID = "zhid";
    public static final String HOUSE_FHID = "fhid";
    public static final String HOUSE_ROOM_TYPE = "q_type";

    public static final String DATA = "data";//主数据字段
    public static final String FLAG = "flag";//整型。0为获取异常，1为获取正常。
    public static final String LOGIN_TOKEN = "login_token";
    public static final String LATLNG = "lat_lng";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String NEW_PSWD = "new_pswd";
    public static final String NEW_SALT = "new_salt";
    public static final String NEW_ITCNT = "new_itcnt";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String HASH_PSWD = "hash_pswd";

    public static final String UID = "uid";
    public static final String PORTRAIT_BASE64 = "portrait_base64";
    public static final String ID_AUTH = "id_auth";
    public static final String PORTRAIT = "portrait";
    public static final String FACE = "face";
    public static final String ENCPK = "encpk";
    /**
     * Marked deprecated, so each use draws a compiler warning, but the constant still holds
     * "phone_num" and works unchanged.
     */
    @Deprecated
    public static final String PHONE_NUM = "phone_num";
    public static final String PHONE_CODE_PURPOSE = "purpose";//purpose:获取验证码时的purpose
    public static final String PHONE_VERIFY_CODE = "phone_verify_code";
    public static final String PHONE_VERSION = "phone_version";
    public static final String PHONE_MODEL = "phone_model";
    public static final String PUSH_TYPE = "push_type";
    public static final String RET_CODE = "ret_code";
    /**
     * Holds the same "address" string as the lower-case address constant above, so either name
     * addresses one field.
     */
    public static final String ADDRESS = "address";
    public static final String ARGUMENTS = "arguments";
    public static final String CACHEORWECHAT = "cacheorwechat";
    public static final String UNIONIDCODE = "unionidcode";
    public static final String AUTH_RES = "auth_res";
    public static final String AUTH_RES_STR = "auth_res_str";
    public static final String AUTH_CODE = "auth_code";
    public static final String USER_PERIOD = "period";
    /**
     * 扫码授权
     */
    public static final String IDENTIFY_CODE = "identify_code";
    public static final String BADGE_CODE = "badge_code";

    public static final String CLIENT_ID = "client_id";
    public static final String CLIENT_SECRET = "client_secret";

    public static final String LOGIN_MODE = "login_mode";

    //寄件下单参数
    public static final String X_phone="phone";
    public static final String X_name="name";
    public static final String X_identity="identity";
    public static final String X_KG="KG";
    public static final String X_goodName="goodName";
    public static final String X_radiomethod="radiomethod";
    public static final String X_AreaInfo1="AreaInfo1";
    public static final String X_AreaInfo2="AreaInfo2";
    public static final String X_XAreaInfo1="XAreaInfo1";
    public static final String X_XAreaInfo2="XAreaInfo2";
    public static final String X_Hephone="Hephone";
    public static final String X_Hename="Hename";
    public static final String X_HedetailInfo="HedetailInfo";
    public static final String X_Price="Price";
    public static final String X_PriceNumber="PriceNumber";
    public static final String X_Number="Number";
    //c端参数
    public static final String X_timestamp="timestamp";
    /**
     * Java strings are case-sensitive, so "areaInfo1" here and "AreaInfo1" above are two separate
     * keys in a map, not one.
     */
    public static final String X_areaInfo1="areaInfo1";
    public static final String X_areaInfo2="areaInfo2";
    public static final String X_datailInfo="datailInfo";
    public static final String X_request="request";

    public static final String BUSIN_ID = "busin_id";//商户代码
    public static final String CERT_MODE = "cert_mode";//证件类型
    public static final String ID_NUM = "id_num";//证件号码
    public static final String LVDT_VER = "lvdt_ver";//活体控件版本
    public static final String READER_VER = "reader_ver";//读卡控件版本

    public static final String POP_CHECK_OWNER = "check_owner";
    public static final String ID_START_DATE = "id_start_date";
    public static final String ID_END_DATE = "id_end_date";
    public static final String CERT_TOKEN = "cert_token";
    public static final String CTID_TOKEN = "ctidToken";

    public static final String RSV_DATA = "rsv_data";

    public static final String EMAIL = "email";
    public static final String FULL_NAME = "full_name";
    public static final String CTID_RESULT = "ctid_result";
    /**
     * TP_RESULT and RESULT both hold "result", so they name the same field.
     */
    public static final String TP_RESULT = "result";
    public static final String RESULT = "result";

    public static final String SENDPOS = "sendpos";

    public static final String ORIGIN = "origin";

    public static final String SALT = "salt";
    public static final String ITER_CNT = "iter_cnt";
    public static final String AVATAR_ID = "avatar_id";
    public static final String AVATAR_IMG = "avatar_img";
    public static final String AVATAR = "avatar";
    public static final String DISTANCE_LIMIT = "distance_limit";
    public static final String COLLECTION_INFO = "collectionInfo";
    public static final String EXAMINE_RECORD = "examineRecord";

    public static final String CONFIRM = "confirm";
    public static final String SENDTIME = "sendtime";

    public static final String REQ_DATA = "req_data";

    public static final String PAGE_MODE = "page_mode";
    public static final String RECORD_NUM ="recordNum";
    /**
     * PAGE_SIZE and PAGE_NUM use snake case, while pageSize and pageIndex use camel case; as
     * distinct strings they are not interchangeable.
     */
    public static final String PAGE_SIZE = "page_size";
    public static final String PAGE_NUM ="page_num";
    public static final String pageSize = "pageSize";
    public static final String pageIndex = "pageIndex";
    public static final String IMAGE ="image" ;

    public static final String MONTH = "month";

    //上面是被重复使用的字段，如果是单独仅属于某个接口的字段，请放到下面
    public static final String MAC = "mac";
    // 获取经纬度
    public static final String MAP_IS_SUCC = "isSucc";

    /**
     * Unlike most keys here, this value is mixed case ("LicenseStr"), and SP_RESTART_TIMES below
     * is spelled exactly like its own name.
     */
    public static final String SP_KEY_LICENSE_STR = "LicenseStr";

    public static final String SP_RESTART_TIMES = "SP_RESTART_TIMES";

    public static final String IS_EXP_USER="is_exp_user";//说明是否是寄件用户（true:是寄件用户 false：非寄件用户）

    // 注册页面间传递的Intent参数
    public static final String Intent_Param_RegType = "RegType";
    public static final String Intent_Param_RegPswd = "RegPswd";
    public static final String Intent_Param_RegOldUserInfo = "RegOldUserInfo";

    //电子钱包
    public static final String YCT_APDU_VER = "apdu_ver";
    public static final String YCT_APDU_MODE = "apdu_mode";
    public static final String YCT_APDU_RESP = "apdu_resp";
    public static final String YCT_ORDER_ID  = "order_id";
    public static final String YCT_PAY_PLATFORM  = "pay_platform";
    public static final String YCT_PAY_CHANNEL  = "pay_channel";
    public static final String YCT_TOTAL_FEE  = "total_fee";
    public static final String YCT_STEP = "step";
    public static final String YCT_BALANCE = "balance";
    public static final String YCT_CARD_BALANCE = "card_balance";
    /**
     * Holds the same "version" as VERSION above, and YCT_HIS_PAGE_NUM and YCT_HIS_PAGE_SIZE repeat
     * the values of PAGE_NUM and PAGE_SIZE, so each pair maps to one field.
     */
    public static final String YCT_VERSION  = "version";
    public static final String YCT_CARD_NUMB  = "card_num";
    public static final String YCT_HIS_PAGE_NUM = "page_num";
    public static final String YCT_HIS_PAGE_SIZE = "page_size";

    /**
     * 电子钱包的实名认证参数
     */
    public static final String ID_COPY_INFO = "id_copy_info";
}
