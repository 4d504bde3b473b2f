/*
 * Declares the Retrofit service through which the app reaches its remote endpoints. Each method
 * binds an absolute URL and an HTTP verb to a reply type, and returns an RxJava Observable that
 * performs the request when subscribed. Almost every call posts one caller-built String as the
 * body, so callers serialize their parameters before the call. Some methods add a url_name header
 * built from the constants below, which tags the request as belonging to the terminal host, the
 * license host or the unencoded group. A few replies are parsed into this package's Response
 * envelope rather than a bare entity.
 */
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

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface INetService {

    /**
     * Header name shared by the tags below. Retrofit splits a name:value header string at the
     * first colon and trims both sides, so each tag becomes a url_name header.
     */
    String URL_KEY = "url_name";
    String URL_LICENSE_KEY = "url_license";//获取授权证书地址
    /**
     * Written out literally, so getLicense sends url_name with the value license.
     */
    String URL_LICENSE = "url_name:license";
    String URL_AUTH_TERM_KEY = "url_auth_term";//提供给认证终端的接口
    /**
     * Composed to url_name:url_auth_term, so the header value is the key string itself. Every call
     * on the terminal host carries it.
     */
    String URL_AUTH_TERM = URL_KEY+":"+URL_AUTH_TERM_KEY;
    String URL_NOT_DECODE_KEY = "url_notDecode";//不需加密接口
    /**
     * Composed to url_name:url_notDecode. It tags the config, banner and news calls, which sit on
     * the same host as the untagged calls.
     */
    String URL_NOT_DECODE = URL_KEY+":"+URL_NOT_DECODE_KEY;

    /**
     * An absolute URL in the annotation replaces any base URL set on the Retrofit instance.
     * paramStr goes out unchanged as the body, through whatever String converter that instance
     * has.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/version")
    Observable<AppUpdateResp> getAppVersion(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/smspin")
    Observable<SmsPinResp> smsPin(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/register")
    Observable<RegisterResp> newRegisterCall(@Body String paramStr);

    /**
     * loginByRzm, loginBySms and niaLoginCall all post to the same login path. They differ only in
     * the body the caller builds and the type the reply is parsed into, so any change to that
     * reply affects all three.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/login")
    Observable<LoginResp> loginByRzm(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/login")
    Observable<LoginBySmsResp> loginBySms(@Body String paramStr);

    /**
     * Posts to a different path but shares LoginResp with loginByRzm and updatePhoneNumCall, so
     * these three parse one reply shape.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/ctidlogin")
    Observable<LoginResp> loginByFace(@Body String paramStr);

    /**
     * Typed as BaseResp, like the other calls here that declare no reply entity of their own.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/updatepassword")
    Observable<BaseResp> updatedPassword(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkregister")
    Observable<BaseResp> checkRegister(@Body String paramStr);

    /**
     * The reply is parsed into the package's Response envelope, so the payload comes from getData
     * instead of being the returned object itself.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/isUserRegister")
    Observable<Response<CheckUserRegisterResp>> checkUserRegister(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkcerttoken")
    Observable<CheckCertTokenEntity> checkCertToken(@Body String paramStr);

    /**
     * Reply typed as BaseResp, so a subscriber gets no entity beyond what that shared type holds.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/deleteuser")
    Observable<BaseResp> deleteUserCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/updavatar")
    Observable<UpdateAvatarResp> updateAvatar(@Body String paramStr);

    /**
     * getPortraitCall and downloadImage hit different paths but both parse into
     * DownloadImagResponseEntity, so that entity has to fit both replies.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getportrait")
    Observable<DownloadImagResponseEntity> getPortraitCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkpassword")
    Observable<CheckPwAvailableResp> checkPasswordAvailable(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getexaminerecordlist")
    Observable<PoliceHistoryResponseEntity> getExamineRecordListCall(@Body String paramStr);

    /**
     * Paired with getExamineRecordListCall above, but its reply is parsed into
     * AvatarResponseEntity rather than the list entity.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getexaminerecordavatar")
    Observable<AvatarResponseEntity> getavatarbyidnumCall(@Body String paramStr);

    /**
     * authHist and niaAuthHist post to different paths yet both yield AuthHistResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/authhist")
    Observable<AuthHistResp> authHist(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/authinfo")
    Observable<GetAuthInfoV2Resp> getAuthInfoV2(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getimg")
    Observable<DownloadImagResponseEntity> downloadImage(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/updateyxq")
    Observable<BaseResp> updateUserPeriod(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/verifyyxq")
    Observable<BaseResp> verifyUserPeriod(@Body String paramStr);

    /**
     * The reply of addOccInfo is typed separately from the two lookup calls below, which share
     * GetOccInfoResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/addoccupantinfo")
    Observable<AddOccInfoResp> addOccInfo(@Body String paramStr);

    /**
     * getOccInfoOp and getOccInfo post to different lookup paths (by operating token and by cert
     * token) and return the same GetOccInfoResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getoccupantinfobyoperatingtoken")
    Observable<GetOccInfoResp> getOccInfoOp(@Body String paramStr);

    /**
     * Typed as BaseResp, so a subscriber sees only the shared reply fields after submitting
     * occupant data.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/dealoccupantinfo")
    Observable<BaseResp> submitOccupantInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getoccupantinfobycerttoken")
    Observable<GetOccInfoResp> getOccInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/waiterinfo")
    Observable<GetWaiterInfoResp> getWaiterInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/checkinlist")
    Observable<CheckListEntity> checkInList(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/completephonenum")
    Observable<BaseResp> complementPhoneNum(@Body String paramStr);

    /**
     * Although it updates a phone number, its reply is parsed as LoginResp, the same type the
     * login calls use.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/updatephonenum")
    Observable<LoginResp> updatePhoneNumCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getallcountrycode")
    Observable<GetCountryCodeResp> getAllCountryCode(@Body String paramStr);

    /**
     * hotelCpdlData and cpdlAppl target related paths but return different types: BaseResp and
     * CpdlApplResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/hotelcpdldata")
    Observable<BaseResp> hotelCpdlData(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/cpdlappl")
    Observable<CpdlApplResp> cpdlAppl(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/appauth")
    Observable<AuthDataResp> newAuthPush(@Body String paramStr);

    /**
     * Reply parsed into CpdlDataResp, a type no other method in this interface returns.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/simpcpdl")
    Observable<CpdlDataResp> newCTIDdownload(@Body String paramStr);

    // 新授权码流程
    @POST("https://auth.idservice.example/wiiauth/v2/auth/scan")
    Observable<NiaAuthInfoResponseEntity> getNiaAuthInfo(@Body String paramStr);

    /**
     * The same AuthHistResp as authHist is filled from a different path here.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/nia/demo/auth/simpauth")
    Observable<AuthHistResp> niaAuthHist(@Body String paramStr);

    /**
     * niaAuthRequest and niaAuth reach separate paths and parse into separate entities,
     * NiaRequestAuthResponseEntity and NiaAuthResponseEntity.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/nia/auth/authappl")
    Observable<NiaRequestAuthResponseEntity> niaAuthRequest(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/nia/auth/authdata")
    Observable<NiaAuthResponseEntity> niaAuth(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/nia/demo/qrcode/get")
    Observable<QRCodeResponseEntity> getNiaQRCodeCall(@Body String paramStr);

    /**
     * The third method on the shared login path. Its reply is read as NiaLoginResponseEntity
     * instead of LoginResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/login")
    Observable<NiaLoginResponseEntity> niaLoginCall(@Body String paramStr);

    /**
     * The reply of getAuthQrCode is parsed as GetCertTokenResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/authreq")
    Observable<GetCertTokenResp> getAuthQrCode(@Body String paramStr);

    /**
     * getUserBadge returns a BadgeListResp, while getUserBadgeCode below returns
     * GetUsrBadgeCodeResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getUsrBadge")
    Observable<BadgeListResp> getUserBadge(@Body String paramStr);

    //---------------------------身份码--------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/getUsrBadgeCode")
    Observable<GetUsrBadgeCodeResp> getUserBadgeCode(@Body String paramStr);


    /**
     * The only call on the rz host and the only one carrying URL_LICENSE. The header is already on
     * the request when OkHttp interceptors see it.
     */
    @Headers(INetService.URL_LICENSE)
    @POST("https://rz.idservice.example/v2/api/getlicense")
    Observable<LicenseResp> getLicense(@Body String paramStr);

    /**
     * freezeThawCtidCall writes a status that checkGawzStatusCall reads back. Only the read
     * returns a dedicated entity; the write returns BaseResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/updategawzfrozenstatus")
    Observable<BaseResp> freezeThawCtidCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/querygawzfrozenstatus")
    Observable<CheckGawzStatusResp> checkGawzStatusCall(@Body String paramStr);

    /**
     * boundWeChatCall and unbindWeChat post to the same bind path with BaseResp replies, so
     * binding versus unbinding is decided entirely by the body.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/wechatbind")
    Observable<BaseResp> boundWeChatCall(@Body String paramStr);

    /**
     * expBaseCall and getExpList share ExpSvcResp even though their paths differ.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/expSvc")
    Observable<ExpSvcResp> expBaseCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/getExpSvc")
    Observable<ExpSvcResp> getExpList(@Body String paramStr);

    /**
     * The history read returns AuthIdCardHisResp, while the record save below returns only
     * BaseResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/authidcardhis")
    Observable<AuthIdCardHisResp> authIdCardHis(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/badge/idcard/record/save")
    Observable<BaseResp> updatedIdCardAuthRecordCall(@Body String paramStr);

    //刷新授权
    @POST("https://auth.idservice.example/wiiauth/v2/rfshlgtk")
    Observable<RefreshTokenResp> refreshLoginToken(@Body String paramStr);

    //-----------------------------民警资料----------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/savedirectexameinerecord")
    Observable<CitizenInfoResp> savedirectexameinerecordCall(@Body String paramStr);

    /**
     * getCitizen and savedirectexameinerecordCall both yield CitizenInfoResp, so that type serves
     * a lookup reply and a save reply.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/policegetinfobycerttoken")
    Observable<CitizenInfoResp> getCitizen(@Body String paramStr);

    /**
     * getPoliceInfo is the only method returning PoliceAuthorityResponseEntity.
     * policeAuthorityApply below replies with BaseResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/policeinfo")
    Observable<PoliceAuthorityResponseEntity> getPoliceInfo(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/addauthstaffbyqrcode")
    Observable<BaseResp> policeAuthorityApply(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/policeeditexaminerecord")
    Observable<BaseResp> policeEditExamineRecord(@Body String paramStr);

    /**
     * Reply parsed into GetPoliceQrCodeResponseEntity, which no other method shares.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/noenc/getpersonalexanineqrcode")
    Observable<GetPoliceQrCodeResponseEntity> getPoliceQrcCodeCall(@Body String paramStr);

    /**
     * Reply parsed into GeneralCheckByCertInfoResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/generalcheckbycertinfo")
    Observable<GeneralCheckByCertInfoResp> generalCheckByCertInfoCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/policeinfofaceauth")
    Observable<BaseResp> policeInfoFaceAuthCall(@Body String paramStr);

    /**
     * Reply parsed into QrCodeScannedRecordResponseEntity.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/noenc/getselfexaminerecord")
    Observable<QrCodeScannedRecordResponseEntity> getPoliceQrCodeScannedRecordCall(@Body String paramStr);

    //-----------------------------可信标识----------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/braralin/iswhiteuser")
    Observable<Response<CheckBraraLinAuthorityResp>> checkBraraLinAuthorityCall(@Body String paramStr);

    /**
     * Like checkBraraLinAuthorityCall above, these two calls wrap their payload in the Response
     * envelope. If such a Response is passed to NetErrorException, it is unwrapped to its data
     * there.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/braralin/getlabelloglist")
    Observable<Response<TrusedLabelHistoryResp>> getLabelHistoryRecordCall(@Body String paramStr);

    @POST("https://auth.idservice.example/wiiauth/v2/braralin/getlabelbycerttoken")
    Observable<Response<GetLabelbyCertTokenResp>> getLabelByCertTokenCall(@Body String paramStr);

    /**
     * A BaseResp reply again, so callers can read only the fields common to that type.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/activelive")
    Observable<BaseResp> cloudWalkLvdtCheck(@Body String paramStr);

    //---------------------------活动---------------------------------
    @POST("https://auth.idservice.example/wiiauth/v2/cancelActivityOrder")
    Observable<BaseResp> useActivityOrderCall(@Body String paramStr);

    // 微信登录
    @POST("https://auth.idservice.example/wiiauth/v2/wechatloginprepare")
    Observable<WeChatLoginPrepareResp> wxLoginPrepare(@Body String paramStr);

    // 微信登录
    @POST("https://auth.idservice.example/wiiauth/v2/wechatloginformally")
    Observable<WeChatLoginResp> wxLoginFinal(@Body String paramStr);

    // unbind微信登录
    @POST("https://auth.idservice.example/wiiauth/v2/wechatbind")
    Observable<BaseResp> unbindWeChat(@Body String paramStr);

    /**
     * getShareSerialNum is the only method returning ShareSerialNumResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/share/start")
    Observable<ShareSerialNumResp> getShareSerialNum(@Body String paramStr);

    /**
     * getCreditScoreCall is the only method returning GetCreditScoreResp.
     */
    @POST("https://auth.idservice.example/wiiauth/v2/getcreditscore")
    Observable<GetCreditScoreResp> getCreditScoreCall(@Body String paramStr);

    //+++++++++++++++++++++++++++++++++++不加密接口+++++++++++++++++++++++++++++++
    @Headers(INetService.URL_NOT_DECODE)
    @POST("https://auth.idservice.example/wiiauth/v2/getAppConfig")
    Observable<AppConfigCallResp> appConfigCall(@Body String paramStr);

    /**
     * Sits on the same host as the untagged calls. Only the URL_NOT_DECODE header sets it apart
     * from them.
     */
    @Headers(INetService.URL_NOT_DECODE)
    @POST("https://auth.idservice.example/wiiauth/v2/getbannershowstatus")
    Observable<GetBannerShowStatus> getShowBannerStatus(@Body String paramStr);

    /**
     * Like every call on the terminal host, it carries URL_AUTH_TERM while still naming that host
     * in full.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/GetPrivateMapLocationList")
    Observable<GetNotDecodeResp> getTorveTorLocation(@Body String paramStr);

    @Headers(INetService.URL_NOT_DECODE)
    @POST("https://auth.idservice.example/wiiauth/v2/getnsmediainfo")
    Observable<GetNewsRecommendResp> getNewsRecommendCall(@Body String paramStr);


    /**
     * The parameter is named entity, but it is still a plain String body, exactly like paramStr
     * elsewhere.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/ctidVersion")
    Observable<CtidVersionResp> ctidVersion(@Body String entity);

    /**
     * putCtidInfo and dePutCtidInfo have the same header, path and reply type, so either name
     * sends an identical request.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/desedeputctidinfo")
    Observable<DePutCtidInfoResp> putCtidInfo(@Body String entity);

    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/putencclouddecoderes")
    Observable<PutCloudDecoderesResp> putCloudDecoderes(@Body String entity);

    @Headers(INetService.URL_AUTH_TERM)
    @GET("https://torvetor.terminal.example/torvetor/getctidres")
    Observable<GetCtidResResp> getCtidRes(@QueryMap Map<String, String> map);

    /**
     * The same query-map rules as getCtidRes apply here.
     */
    @Headers(INetService.URL_AUTH_TERM)
    @GET("https://torvetor.terminal.example/torvetor/getMapparameter")
    Observable<GetMapParameterResp> getMapParameterCall(@QueryMap Map<String, String> map);

    @Headers(INetService.URL_AUTH_TERM)
    @POST("https://torvetor.terminal.example/torvetor/desedeputctidinfo")
    Observable<DePutCtidInfoResp> dePutCtidInfo(@Body String entity);

    /**
     * Posts paramStr to the given endpoint and returns the response JSON as it is (network.ApiClient).
     */
    @POST
    Observable<com.google.gson.JsonObject> post(@retrofit2.http.Url String url, @Body String paramStr);


}
