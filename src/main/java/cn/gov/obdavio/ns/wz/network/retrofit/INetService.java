package cn.gov.obdavio.ns.wz.network.retrofit;

import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthDataResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CheckCertTokenEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CheckPwAvailableResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CpdlApplResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CpdlDataResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.NiaAuthInfoResponseEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.NiaRequestAuthResponseEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.ShareSerialNumResp;
import cn.gov.obdavio.ns.wz.badge.idcard.entity.AuthIdCardHisResp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.CheckListEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.DownloadImagResponseEntity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetOccInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.career.nia.entity.response.QRCodeResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.AvatarResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;
import cn.gov.obdavio.ns.wz.career.police.entity.response.GeneralCheckByCertInfoResp;
import cn.gov.obdavio.ns.wz.career.police.entity.response.GetPoliceQrCodeResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceHistoryResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedRecordResponseEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.AppUpdateResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.BadgeListResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetBannerShowStatus;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCertTokenResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCountryCodeResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetUsrBadgeCodeResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginBySmsResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.RefreshTokenResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.RegisterResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.UpdateAvatarResp;
import cn.gov.obdavio.ns.wz.network.entity.BaseResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.CtidVersionResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.DePutCtidInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetCtidResResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetMapParameterResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetNotDecodeResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.LicenseResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.PutCloudDecoderesResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.AppConfigCallResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckGawzStatusResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckBraraLinAuthorityResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckUserRegisterResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetCreditScoreResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetLabelbyCertTokenResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetNewsRecommendResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.TrusedLabelHistoryResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.WeChatLoginPrepareResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.WeChatLoginResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaAuthResponseEntity;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;

import j.a.b0;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit service for the app's endpoints. Every annotation holds an absolute URL, so the request
 * address never comes from the Retrofit base URL. Most calls send a prebuilt String body.
 */
public interface INetService {

    String URL_KEY = "url_name";
    String URL_LICENSE_KEY = "url_license";//获取授权证书地址
    String URL_LICENSE = "url_name:license";
    String URL_AUTH_TERM_KEY = "url_auth_term";//提供给认证终端的接口
    /**
     * Evaluates to "url_name:url_auth_term", which is header url_name with the value
     * url_auth_term.
     */
    String URL_AUTH_TERM = URL_KEY+":"+URL_AUTH_TERM_KEY;
    String URL_NOT_DECODE_KEY = "url_notDecode";//不需加密接口
    /**
     * Evaluates to "url_name:url_notDecode", which is header url_name with the value
     * url_notDecode.
     */
    String URL_NOT_DECODE = URL_KEY+":"+URL_NOT_DECODE_KEY;

    /**
     * paramStr becomes the whole request body. This interface adds no fields or encoding of its
     * own, so callers must build the complete payload.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/version")
    b0<AppUpdateResp> getAppVersion(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/smspin")
    b0<SmsPinResp> smsPin(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/register")
    b0<RegisterResp> newRegisterCall(@Body String paramStr);

    /**
     * loginByRzm, loginBySms and niaLoginCall post to the same login URL but parse the reply into
     * different types. The URL is identical, so only paramStr tells the server which kind of login
     * is meant.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/login")
    b0<LoginResp> loginByRzm(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/login")
    b0<LoginBySmsResp> loginBySms(@Body String paramStr);

    /**
     * Face login parses into LoginResp, the same type as loginByRzm. A change to LoginResp affects
     * both, and updatePhoneNumCall as well.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/ctidlogin")
    b0<LoginResp> loginByFace(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/updatepassword")
    b0<BaseResp> updatedPassword(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkregister")
    b0<BaseResp> checkRegister(@Body String paramStr);

    /**
     * Unlike most calls here, the reply is typed as Response wrapping the entity, so callers reach
     * the payload through the wrapper's data.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/isUserRegister")
    b0<Response<CheckUserRegisterResp>> checkUserRegister(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkcerttoken")
    b0<CheckCertTokenEntity> checkCertToken(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/deleteuser")
    b0<BaseResp> deleteUserCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/updavatar")
    b0<UpdateAvatarResp> updateAvatar(@Body String paramStr);

    /**
     * getPortraitCall and downloadImage use different paths but share DownloadImagResponseEntity,
     * so both replies must fit that one shape.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getportrait")
    b0<DownloadImagResponseEntity> getPortraitCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkpassword")
    b0<CheckPwAvailableResp> checkPasswordAvailable(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getexaminerecordlist")
    b0<PoliceHistoryResponseEntity> getExamineRecordListCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getexaminerecordavatar")
    b0<AvatarResponseEntity> getavatarbyidnumCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/authhist")
    b0<AuthHistResp> authHist(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/authinfo")
    b0<GetAuthInfoV2Resp> getAuthInfoV2(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getimg")
    b0<DownloadImagResponseEntity> downloadImage(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/updateyxq")
    b0<BaseResp> updateUserPeriod(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/verifyyxq")
    b0<BaseResp> verifyUserPeriod(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/addoccupantinfo")
    b0<AddOccInfoResp> addOccInfo(@Body String paramStr);

    /**
     * getOccInfoOp and getOccInfo both return GetOccInfoResp; only the path and the body differ.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getoccupantinfobyoperatingtoken")
    b0<GetOccInfoResp> getOccInfoOp(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/dealoccupantinfo")
    b0<BaseResp> submitOccupantInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getoccupantinfobycerttoken")
    b0<GetOccInfoResp> getOccInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/waiterinfo")
    b0<GetWaiterInfoResp> getWaiterInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkinlist")
    b0<CheckListEntity> checkInList(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/completephonenum")
    b0<BaseResp> complementPhoneNum(@Body String paramStr);

    /**
     * Parses into LoginResp like the login calls, so a change to LoginResp must also suit this
     * reply.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/updatephonenum")
    b0<LoginResp> updatePhoneNumCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getallcountrycode")
    b0<GetCountryCodeResp> getAllCountryCode(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/hotelcpdldata")
    b0<BaseResp> hotelCpdlData(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/cpdlappl")
    b0<CpdlApplResp> cpdlAppl(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/appauth")
    b0<AuthDataResp> newAuthPush(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/simpcpdl")
    b0<CpdlDataResp> newCTIDdownload(@Body String paramStr);

    // 新授权码流程
    @POST("https://auth.idservice.example/wiiauth/v2/auth/scan")
    b0<NiaAuthInfoResponseEntity> getNiaAuthInfo(@Body String paramStr);

    /**
     * niaAuthHist reuses AuthHistResp from authHist, so both endpoints must keep a compatible
     * reply format.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/nia/demo/auth/simpauth")
    b0<AuthHistResp> niaAuthHist(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/nia/auth/authappl")
    b0<NiaRequestAuthResponseEntity> niaAuthRequest(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/nia/auth/authdata")
    b0<NiaAuthResponseEntity> niaAuth(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/nia/demo/qrcode/get")
    b0<QRCodeResponseEntity> getNiaQRCodeCall(@Body String paramStr);

    /**
     * Third call on the same login URL. Its reply is read as NiaLoginResponseEntity, so the body
     * must request the matching login form.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/login")
    b0<NiaLoginResponseEntity> niaLoginCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/authreq")
    b0<GetCertTokenResp> getAuthQrCode(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getUsrBadge")
    b0<BadgeListResp> getUserBadge(@Body String paramStr);

    //---------------------------身份码--------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/getUsrBadgeCode")
    b0<GetUsrBadgeCodeResp> getUserBadgeCode(@Body String paramStr);


    /**
     * The only call to the rz host. It carries the URL_LICENSE header, whose value is written out
     * literally rather than built from URL_LICENSE_KEY.
     */
    @Headers(INetService.URL_LICENSE)
    @POST("https://rz.idservice.example/v2/api/getlicense")
    b0<LicenseResp> getLicense(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/updategawzfrozenstatus")
    b0<BaseResp> freezeThawCtidCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/querygawzfrozenstatus")
    b0<CheckGawzStatusResp> checkGawzStatusCall(@Body String paramStr);

    /**
     * boundWeChatCall and unbindWeChat share this URL and response type. Whether binding or
     * unbinding happens depends solely on paramStr.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/wechatbind")
    b0<BaseResp> boundWeChatCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/expSvc")
    b0<ExpSvcResp> expBaseCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getExpSvc")
    b0<ExpSvcResp> getExpList(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/authidcardhis")
    b0<AuthIdCardHisResp> authIdCardHis(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/badge/idcard/record/save")
    b0<BaseResp> updatedIdCardAuthRecordCall(@Body String paramStr);

    //刷新授权
    @POST("https://auth.idservice.example/wiiauth/v2/rfshlgtk")
    b0<RefreshTokenResp> refreshLoginToken(@Body String paramStr);

    //-----------------------------民警资料----------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/savedirectexameinerecord")
    b0<CitizenInfoResp> savedirectexameinerecordCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/policegetinfobycerttoken")
    b0<CitizenInfoResp> getCitizen(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/policeinfo")
    b0<PoliceAuthorityResponseEntity> getPoliceInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/addauthstaffbyqrcode")
    b0<BaseResp> policeAuthorityApply(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/policeeditexaminerecord")
    b0<BaseResp> policeEditExamineRecord(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/noenc/getpersonalexanineqrcode")
    b0<GetPoliceQrCodeResponseEntity> getPoliceQrcCodeCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/generalcheckbycertinfo")
    b0<GeneralCheckByCertInfoResp> generalCheckByCertInfoCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/policeinfofaceauth")
    b0<BaseResp> policeInfoFaceAuthCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/noenc/getselfexaminerecord")
    b0<QrCodeScannedRecordResponseEntity> getPoliceQrCodeScannedRecordCall(@Body String paramStr);

    //-----------------------------可信标识----------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/braralin/iswhiteuser")
    b0<Response<CheckBraraLinAuthorityResp>> checkBraraLinAuthorityCall(@Body String paramStr);

    /**
     * Trusted-label calls are wrapped in Response like checkUserRegister, so their payload is also
     * read through the wrapper.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/braralin/getlabelloglist")
    b0<Response<TrusedLabelHistoryResp>> getLabelHistoryRecordCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/braralin/getlabelbycerttoken")
    b0<Response<GetLabelbyCertTokenResp>> getLabelByCertTokenCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/activelive")
    b0<BaseResp> cloudWalkLvdtCheck(@Body String paramStr);

    //---------------------------活动---------------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/cancelActivityOrder")
    b0<BaseResp> useActivityOrderCall(@Body String paramStr);

    // 微信登录
    @POST("https://auth.idservice.example/wiiauth/v2/wechatloginprepare")
    b0<WeChatLoginPrepareResp> wxLoginPrepare(@Body String paramStr);

    // 微信登录
    @POST("https://auth.idservice.example/wiiauth/v2/wechatloginformally")
    b0<WeChatLoginResp> wxLoginFinal(@Body String paramStr);

    // unbind微信登录
    @POST("https://auth.idservice.example/wiiauth/v2/wechatbind")
    b0<BaseResp> unbindWeChat(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/share/start")
    b0<ShareSerialNumResp> getShareSerialNum(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getcreditscore")
    b0<GetCreditScoreResp> getCreditScoreCall(@Body String paramStr);

    //+++++++++++++++++++++++++++++++++++不加密接口+++++++++++++++++++++++++++++++
    @Headers(INetService.URL_NOT_DECODE)
    @POST("https://auth.idservice.example/wiiauth/v2/getAppConfig")
    b0<AppConfigCallResp> appConfigCall(@Body String paramStr);

    /**
     * Calls to the auth host that carry URL_NOT_DECODE are set apart from the others by this
     * header alone, since the host and path style are the same.
     */
    @Headers(INetService.URL_NOT_DECODE)
    @POST("https://auth.idservice.example/wiiauth/v2/getbannershowstatus")
    b0<GetBannerShowStatus> getShowBannerStatus(@Body String paramStr);

    /**
     * Auth-terminal calls go to a separate host and carry the URL_AUTH_TERM header instead of
     * URL_NOT_DECODE.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/GetPrivateMapLocationList")
    b0<GetNotDecodeResp> getTorveTorLocation(@Body String paramStr);

    @Headers(INetService.URL_NOT_DECODE)
    @POST("https://auth.idservice.example/wiiauth/v2/getnsmediainfo")
    b0<GetNewsRecommendResp> getNewsRecommendCall(@Body String paramStr);


    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/ctidVersion")
    b0<CtidVersionResp> ctidVersion(@Body String entity);

    /**
     * putCtidInfo and dePutCtidInfo send the same request: same URL, same header and same response
     * type.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/desedeputctidinfo")
    b0<DePutCtidInfoResp> putCtidInfo(@Body String entity);

    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/putencclouddecoderes")
    b0<PutCloudDecoderesResp> putCloudDecoderes(@Body String entity);

    /**
     * Each map entry becomes a query parameter, and an empty map sends no query string. Retrofit
     * throws IllegalArgumentException for a null key or value.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @GET("https://torvetor.terminal.example/torvetor/getctidres")
    b0<GetCtidResResp> getCtidRes(@QueryMap Map<String, String> map);

    /**
     * GET with a query map, so the same null-key and null-value rule applies as for getCtidRes.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @GET("https://torvetor.terminal.example/torvetor/getMapparameter")
    b0<GetMapParameterResp> getMapParameterCall(@QueryMap Map<String, String> map);

    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/desedeputctidinfo")
    b0<DePutCtidInfoResp> dePutCtidInfo(@Body String entity);



}
