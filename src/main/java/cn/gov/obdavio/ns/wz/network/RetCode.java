/*
 * Defines numeric return codes as int constants that callers compare against a returned code. Zero
 * is Succeeded, 1 and 2 are general failure and server error, and all other codes lie between 3003
 * and 4714, grouped into nearby numbers by topic. Four numbers are shared by two names each (4002,
 * 4008, 4507 and 4614), so such a code cannot be mapped back to one name, and the two names cannot
 * both be case labels of one switch.
 */
package cn.gov.obdavio.ns.wz.network;

public class RetCode {

    /**
     * Zero marks success; Failed and ServerError are the only other single-digit codes.
     */
    public static final int Succeeded = 0;
    public static final int Failed = 1;
    public static final int ServerError = 2;

    //Client error
    public static final int LackOfRequestPram = 4002;
    public static final int ConnectionError = 4003;//网络连接不可用
    public static final int PushError = 4004;

    public static final int AlreadySignedUp = 4005;//用户已经注册
    public static final int ParamError = 4002;
    public static final int AccountValidationFailed = 4009;//用户账号被锁定，请联系客服解锁
    public static final int UserLoginStateExpired = 4010;
    public static final int LoginTokenUnavailable = 4011;//登录缓存loginToken已失效,重新登录获取
    public static final int UserNoAvatar = 4012;
    public static final int InvalidIdinfo = 4013;//非法身份证信息
    public static final int UserNotLoggedIn=4014;//用户未登录

    public static final int INVALIDTYPE=4015;//非法bas64 data总长度
    public static final int SignInFailedAccOrPswdIncorrect=4006;
    /**
     * NoSuchUser and PWD_RESTRICT both equal 4008, so a returned 4008 matches both names.
     */
    public static final int NoSuchUser=4008;//不存在该用户
    public static final int PWD_RESTRICT=4008;//密码限制
    /**
     * 4507 is also the value of LackOfSecret further down.
     */
    public static final int WXLoginError=4507;
    public static final int IncorrectPswd=4007;//用户登录密码错误
    public static final int MobileOccupied=4307;//手机号被占用
    public static final int SmspinCodeDismatch=4306;//短信验证码不匹配

    public static final int SignatureServerError=4303;

    public static final int InvalidRequestParam=4001;//无效的请求参数
    /**
     * Missing and invalid codes come in adjacent pairs, missing first: reader version is 4121/4122
     * and liveness version 4123/4124. The same holds for app id 4503/4504 and client id 4125/4126.
     */
    public static final int LackOfLvdtCtrlVer = 4123;
    public static final int InvalidLvdtCtrlVer = 4124;
    public static final int LackOfReaderCtrlVer = 4121;
    public static final int InvalidReaderCtrlVer = 4122;
    public static final int InvalidAppId = 4504;
    public static final int LackOfAppId = 4503;
    public static final int SignFail = 4615;
    public static final int InvalidUniqueId = 4510;
    public static final int LackOfUniqueId = 4509;
    public static final int InvalidSecret = 4508;
    public static final int LackOfSecret = 4507;
    public static final int InvalidOpenId = 4506;
    public static final int LackOfOpenId = 4505;
    public static final int AuthenticationFailed = 4021;
    public static final int TokenUnavailable = 4022;
    public static final int InvalidCode = 4611;

    /**
     * 4614 is also the value of GetUserIdFailed below.
     */
    public static final int LackCode=4614;
    public static final int SMSServerException=4603;
    public static final int LackMoney=4604;
    public static final int SMS_CODE_OUT_OF_DATE=4605;
    public static final int NotRegister=4602;
    public static final int GetUnionidFailed=4612;
    public static final int InvalidBusinId=4128;
    public static final int LackOfClientId=4125;
    public static final int InvalidClientId=4126;
    public static final int IllegalRequestContentType=4521;
    public static final int LackOfBusinId=4127;
    public static final int LackOfMode = 4129;
    public static final int InvalidMode = 4130;
    /**
     * 3004 and PWD_EASE's 3003 are the only codes in the 3000 range.
     */
    public static final int WX_ACCOUNT_NEED_PSW = 3004;
    public static final int PWD_EASE = 3003;
    public static final int WeChatTimeOut = 4613;
    public static final int GetUserIdFailed = 4614;
    public static final int AliTimeOut = 4616;

    //核对失败
    public static final int CertFailed = 4100;
    public static final int CertException = 4103;
    public static final int UnsupportedCertMode = 4102;
    public static final int CertDismatch = 4101;
    public static final int CertTimeout = 4104;//超时

    public static final int Mismatch = 4109;//原身份验证失败
    public static final int NotTestData = 4108;//数据非测试数据
    public static final int OutOfLimit = 4107;//核身次数超限
    public static final int NoMoreItems = 4106;//没有更多数据

    public static final int IllegalAuthOperation = 4105;//非法核身操作
    public static final int NotHaveValidityPeriod=4632;
    public static final int NotKnowCpInfo=4631;
    public static final int NOTWIICOPUSER=4630;

    /**
     * Token-related codes run in sequence from 4023 to 4028.
     */
    public static final int AlreadyPutResWithSameToken = 4023;
    public static final int TokenExpired = 4024;
    public static final int TokenInvalid = 4025;
    public static final int TokenUsed = 4026;
    public static final int AuthTokenCannotStore = 4027;
    public static final int AuthTokenInvalid = 4028;

    public static final int InvalidIdnum = 4151;
    public static final int InvalidDate = 4152;
    /**
     * Video upload codes run from 4511 to 4520 in lack/invalid pairs, for example 4511 and 4512
     * for video time. IllegalVideoFileSize (4519) and UploadVideoFileFailed (4520) close that
     * range.
     */
    public static final int LackOfVideoTime = 4511;
    public static final int InvalidVideoTime = 4512;
    public static final int IllegalVideoFileSize = 4519;
    public static final int LackOfVideoMd5 = 4513;
    public static final int InvalidVideoMd5 = 4514;
    public static final int LackOfGsensArr  = 4515;
    public static final int InvalidGsensArr = 4516;
    public static final int LackOfVideoFile = 4517;
    public static final int InvalidVideoFile = 4518;
    public static final int UploadVideoFileFailed = 4520;
    public static final int InvalidLivingDetectState = 4522;

    public static final int InvalidMobilNum = 4601;
    public static final int InvalidIdentifyCode = 4610;

    // 寄件相关
    public static final int NotValidCourier = 4201;
    public static final int NotValidSender = 4202;
    public static final int NoOrderHist = 4203;
    public static final int StoreExprQrcImgFailed = 4204;

    public static final int DatabaseError = 4301;
    public static final int CreateCtidBusinError = 4302;
    public static final int InvalidAuthCode = 4640;
    /**
     * 4714 is the largest code defined here.
     */
    public static final int WRONG_RZM_PASSWORD = 4714;
}
