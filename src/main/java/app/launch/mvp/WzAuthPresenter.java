/*
 * Presenter for the main screen: each public method builds a request bean, mostly stamped with the
 * login token from LoginState, and serializes it with JsonUtils. It sends the bean through the
 * Retrofit service via the inherited subscribe, and turns the BaseObserver success or failure
 * callback into calls on MainView such as alerts, dialogs, page openings and counters. Most
 * requests are independent of one another. The exception is loadAuthHistory, which shares the
 * requesting flag across calls so only one history request is in flight at a time. loadLicense
 * installs the liveness licence into LivenessVerifier, and faceAuthPolice records the location in
 * LocationHolder before sending.
 */
package app.launch.mvp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.auth.entity.req.AuthHistBean;
import cn.gov.obdavio.ns.wz.auth.entity.req.ShareSerialNumReq;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.ShareSerialNumResp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.WaiterInfoBean;
import cn.gov.obdavio.ns.wz.career.police.entity.request.PoliceHistoryRequestEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.request.PoliceInfoFaceAuth;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceInfoBean;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedRecordResponseEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.LicenseBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.LicenseResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressAuthorityEntity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressBaseReqEntity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.GetAuthInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckBraraLinAuthorityResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaAuthResponseEntity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import app.login.LoginState;
import app.police.examine.LocationHolder;
import app.bitmap.BitmapScaler;
import app.util.CommonUtils;
import app.util.DataMasker;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.Logger;
import auth.AuthPresenter;
import io.reactivex.functions.Consumer;
import liveness.verify.LivenessVerifier;

/**
 * Presenter
 */
public class WzAuthPresenter extends AuthPresenter<MainView> {

    /**
     * Page index sent by loadAuthHistory; nothing in this class changes it, so every history
     * request asks for page 0.
     */
    private int pageNum = 0;
    /**
     * Page size for the history request; only the task count in the response is read, never the
     * page contents.
     */
    private static final int PAGE_SIZE_VALUE = 1;
    private static final int FLAG_VALUE = 1;
    private static final  int ZERO_VALUE = 0;

    /**
     * Set before the history request is sent and cleared in both of its callbacks, so a second
     * call made while one is pending returns early instead of stacking duplicate requests.
     */
    private boolean requesting = false; // 网络请求中

    public WzAuthPresenter( MainView view) {
        super(view);
    }



    /**
     * 加载快递员信息
     */
    public void loadExpressUser() {
        // The express request is a two-layer envelope: this inner entity carries the user's name
        // and ID number, while the outer entity names the service "loadExpressUser" and carries
        // the login token, and the whole is sent as one JSON string to the generic expBaseCall.
        ExpressAuthorityEntity expressAuthorityEntity = new ExpressAuthorityEntity();
        expressAuthorityEntity.setFull_name(LoginState.getInstance().getFullName());
        expressAuthorityEntity.setId_num(LoginState.getInstance().getIdNum());

        ExpressBaseReqEntity reqEntity = new ExpressBaseReqEntity();
        reqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        reqEntity.setExp_svc_name("loadExpressUser");
        reqEntity.setReq_data(expressAuthorityEntity);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().expBaseCall(JsonUtils.obtain().toJson(reqEntity)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException e) {
                        view.showErrorAlert(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The observer is untyped, so the result is cast here; ret_data is turned
                        // back into a string and parsed again into ExpUserResp, which relies on
                        // that string form being JSON that JsonUtils can read as ExpUserResp.
                        ExpSvcResp svcResp = (ExpSvcResp) result;
                        ExpUserResp expUserResp = JsonUtils.obtain().fromJsonClass(svcResp.getRet_data().toString(),
                                ExpUserResp.class);

                        // Decision order: ret_code 1 with overtime set only shows progress;
                        // ret_code 1 with the rejection verify text shows the bz remark; any other
                        // ret_code 1 case shows the user. Code 1002 returns to home, and every
                        // other code gives a generic alert with a null message.
                        if (expUserResp.getRet_code() == 1) {
                            if (expUserResp.isOvertime()) {
                                view.showProgress();
                            } else {
                                if ("审核未通过".equals(expUserResp.getVerify())) {
                                    view.showMessage(expUserResp.getBz());
                                } else {
                                    view.showExpressUser(expUserResp);
                                }
                            }
                        } else if (expUserResp.getRet_code() == 1002) {
                            view.showHome();
                        } else {
                            view.showErrorAlert(null);
                        }

                    }
                });
    }

    /**
     * 加载酒店服务人员信息
     */
    public void loadWaiterInfo() {
        WaiterInfoBean waiterInfoBean = new WaiterInfoBean();
        waiterInfoBean.setLogin_token(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getWaiterInfo(JsonUtils.obtain().toJson(waiterInfoBean)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException e) {
                        view.showErrorAlert(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        GetWaiterInfoResp waiterInfoResp = (GetWaiterInfoResp) result;
                        // A null or empty hotel list gives the same tip as a check state other
                        // than 1, and only the first hotel is checked, e.g. a list whose first
                        // entry has state 0 shows the tip even if a later entry has state 1.
                        if (waiterInfoResp.getHotel_list() != null && waiterInfoResp.getHotel_list().size() > 0) {

                            if (waiterInfoResp.getHotel_list().get(0).getCheck_state() != 1) {
                                view.showErrorAlert(R.string.text_apply_tips_one);
                            } else {
                                view.showWaiterInfo(waiterInfoResp);
                            }
                        } else {
                            view.showErrorAlert(R.string.text_apply_tips_one);
                        }
                    }
                });
    }


    /**
     * 检查警察二维码
     *
     * @param qrCode 二维码信息
     */
    public void checkPoliceQrCode(QrCodeScannedBean qrCode,final double latitude,final double longitude) {

        // Only the coordinates and token are sent; the scanned QR code is not part of the request
        // and is only forwarded to the next page through the bundle.
        PoliceInfoBean infoBean = new PoliceInfoBean();
        infoBean.setLatitude(latitude);
        infoBean.setLongitude(longitude);
        infoBean.setLogin_token(LoginState.getInstance().getLoginToken());

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getPoliceInfo(JsonUtils.obtain().toJson(infoBean)),
                new BaseObserver<PoliceAuthorityResponseEntity>(view, true) {
                    @Override
                    public void onSuccess(PoliceAuthorityResponseEntity result) {
                        // When a QR code was given, the bundle also carries StartIntent 105 and
                        // the code as IntentData2; openWebPage's second argument is true only when
                        // no QR code was passed.
                        Bundle bundle = new Bundle();
                        if (qrCode != null) {
                            bundle.putInt("StartIntent", 105);
                            bundle.putParcelable("IntentData2", qrCode);
                        }
                        bundle.putParcelable("IntentData", result);

                        view.openWebPage(bundle, qrCode == null);
                    }

                    @Override
                    public void onFailure(NetErrorException exception) {
                        // Failure routing: codes -10000 and 3009 show a plain alert. Codes 3008
                        // and 3007 build the same bundle as the success path and ask for
                        // confirmation with the server message. Any other code opens the detail
                        // page with the error entity, cast to PoliceAuthorityResponseEntity.
                        if (exception.getRetCode() == -10000 || exception.getRetCode() == 3009) {
                            view.showErrorAlert(exception.getErrorMsg());
                        } else if (exception.getRetCode() == 3008 || exception.getRetCode() == 3007) {
                            // 展示确认对话框
                            Bundle bundle = new Bundle();
                            if (qrCode != null) {
                                bundle.putInt("StartIntent", 105);
                                bundle.putParcelable("IntentData2", qrCode);
                            }

                            bundle.putParcelable("IntentData", (PoliceAuthorityResponseEntity) exception.getEntity());
                            view.showAuthMessage(bundle, exception.getErrorMsg());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("IntentData", (PoliceAuthorityResponseEntity) exception.getEntity());
                            view.openDetail(bundle);
                        }
                    }
                });

    }



    /**
     * 查询白名单
     */
    @Deprecated
    public void checkBraraLin() {
        // isLimit is sent as 0; the observer gets a null view and false, and its failure callback
        // is empty, so an error here produces no feedback.
        PoliceInfoBean policeInfoBean = new PoliceInfoBean();
        policeInfoBean.setIsLimit(0);
        policeInfoBean.setLogin_token(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().checkBraraLinAuthorityCall(JsonUtils.obtain().toJson(policeInfoBean)),
                new BaseObserver<CheckBraraLinAuthorityResp>(null, false) {
                    @Override
                    public void onSuccess(CheckBraraLinAuthorityResp result) {
                        // The flag is set on every successful response, whatever isWhite is, and
                        // before the dialog is shown.
                        LoginState.getInstance().setBraraLin(true);
                        view.showLegacyDialog(result.isWhite());
                    }

                    @Override
                    public void onFailure(NetErrorException exception) {
                    }
                });
    }


    /**
     * 加载授权信息
     *
     * @param qrCode 二维码
     */
    public void loadAuthInfo(String qrCode, String certToken, LatLng location) {
        // Only the cert token identifies the authorization, tagged with source type "Scan"; the
        // qrCode argument is not sent and is attached to the result only after all checks pass.
        GetAuthInfoBean infoBean = new GetAuthInfoBean();
        infoBean.setCert_token(certToken);
        infoBean.setLogin_token(LoginState.getInstance().getLoginToken());
        infoBean.setSource_auth_type("Scan");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getAuthInfoV2(JsonUtils.obtain().toJson(infoBean)),
                new BaseObserver<GetAuthInfoV2Resp>(view, true) {
                    @Override
                    public void onSuccess(GetAuthInfoV2Resp result) {

                        GetAuthInfoV2Resp.AuthInfoBean authInfo = result.getAuth_info();


                        // The checks below run in order and each failing one ends the callback
                        // with return, so showAuthInfo is reached only when all pass.
                        if (authInfo == null) {
                            view.showErrorAlert(null);
                            return;
                        }
                        // A status of 0 lets processing continue; statuses 1 to 4 each have their
                        // own message and any other non-zero value falls back to the generic
                        // unavailable message.
                        if (authInfo.getCert_token_status() != 0) {
                            switch (authInfo.getCert_token_status()) {
                                case 1:
                                    view.showErrorAlert(R.string.tips_cert_token_has_been_used);
                                    break;
                                case 2:
                                    view.showErrorAlert(R.string.tips_cert_token_expired);
                                    break;
                                case 3:
                                    view.showErrorAlert(R.string.tips_cert_token_not_himself);
                                    break;
                                case 4:
                                    view.showErrorAlert(R.string.resp_token_unavailable2);
                                    break;
                                default:
                                    view.showErrorAlert(R.string.resp_token_unavailable);
                            }
                            return;
                        }

                        // Latitude and longitude both 0 means no location limit. Otherwise the
                        // straight-line distance in metres from the device location is compared
                        // with distance_limit; e.g. 150 m against a limit of 100 only dismisses
                        // the dialog and stops, with no alert.
                        if(authInfo.getLatitude()!=0||authInfo.getLongitude()!=0){
                            LatLng lng = new LatLng(authInfo.getLatitude(),authInfo.getLongitude());
                            if(AMapUtils.calculateLineDistance(location,lng)>authInfo.getDistance_limit()){
                                view.dismissDialog();
                                return;
                            }
                        }



                        // Modes 79, 31 and 22 need a logged-in user; this runs after the token and
                        // distance checks, so an expired token is reported before the login
                        // requirement.
                        if (!LoginState.getInstance().isLoggedIn() && (result.getAuth_info().getMode() == 79
                                || result.getAuth_info().getMode() == 31
                                || result.getAuth_info().getMode() == 22)) {
                            view.showErrorAlert(R.string.un_support_qr_need_login);
                            return;
                        }
                        // The scanned code is stored on the auth info so the view receives it
                        // together with the server data.
                        authInfo.setQrCode(qrCode);
                        view.showAuthInfo(result.getAuth_info());
                    }

                    @Override
                    public void onFailure(NetErrorException exception) {
                        view.showErrorAlert(exception.getErrorMsg());
                    }
                });
    }


    /**
     * 加载警察扫码记录信息
     */
    public void loadPoliceScanRecords() {

        // For non-police users nothing is sent and the view is not called, so the shown count
        // stays as it was.
        if (!LoginState.getInstance().isPolice()) {
            return;
        }

        PoliceHistoryRequestEntity historyRequestEntity = new PoliceHistoryRequestEntity(LoginState.getInstance()
                .getLoginToken(), 1, 1);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getPoliceQrCodeScannedRecordCall(JsonUtils.obtain()
                .toJson(historyRequestEntity)), new BaseObserver<QrCodeScannedRecordResponseEntity>() {
            @Override
            public void onSuccess(QrCodeScannedRecordResponseEntity result) {
                // A null or empty list shows 0, otherwise the list size; a failed request also
                // shows 0, so errors and empty results look the same.
                if (result.getData() == null || result.getData().size() == 0) {
                    view.showScanRecordCount(0);
                } else {
                    view.showScanRecordCount(result.getData().size());
                }
            }

            @Override
            public void onFailure(NetErrorException exception) {
                view.showScanRecordCount(0);
            }
        });
    }



    /**
     * 加载消息列表数目
     */
    public void loadAuthHistory(){
            // Re-entry guard: while an earlier history request has not finished, further calls
            // only log a warning and return.
            if (requesting) {
                Logger.warn("RequestingData too freqently");
                return;
            }
            requesting = true;
        AuthHistBean authHistBean = new AuthHistBean();
        authHistBean.setFlag(FLAG_VALUE);
        authHistBean.setPage_num(pageNum);
        authHistBean.setPage_size(PAGE_SIZE_VALUE);
        authHistBean.setLogin_token(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().authHist(JsonUtils.obtain().toJson(authHistBean)),
                new BaseObserver<AuthHistResp>(null, false) {
                    @Override
                    public void onSuccess(AuthHistResp result) {
                        requesting = false;

                        // The task number is shown only when the task object exists and the number
                        // is positive; a missing task, 0 or a negative value all show 0.
                        if (result.getTask() != null && result.getTask().getTask_num() > 0) {
                            view.showUnreadCount(result.getTask().getTask_num());
                        } else {
                            view.showUnreadCount(ZERO_VALUE);
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException exception) {
                        requesting = false;
                        view.showUnreadCount(ZERO_VALUE);
                    }
                });
    }




    /**
     * 加载活体检测许可证
     */
    public void loadLicense() {
        // The licence request identifies the platform, the app by its package name, and the
        // liveness provider type.
        LicenseBean licenseBean = new LicenseBean();
        licenseBean.setPlatform("android");
        licenseBean.setAppId(WzApp.getContext().getPackageName());
        licenseBean.setLvdtType("cloudWalk");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getLicense(JsonUtils.obtain().toJson(licenseBean))
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                String license= FileUtils.readCloudWalkLicense();

                                LivenessVerifier.getInstance().setLicence(license, true);
                            }
                        })
                , new BaseObserver<LicenseResp>(view) {
                    @Override
                    public void onSuccess(LicenseResp result) {

                        // A missing licence object or empty licence string triggers refresh;
                        // otherwise the server licence is installed with the flag false and
                        // progress is hidden.
                        if (result.getLicense() == null || TextUtils.isEmpty(result.getLicense().getLicenseStr())) {
                            view.refresh();
                        } else {
                            LivenessVerifier.getInstance().setLicence(result.getLicense().getLicenseStr(), false);
                            view.hideProgress3();
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException exception) {
                        // Failure still lets the flow continue if any licence is already
                        // installed, for example the file fallback set in doOnError or one from an
                        // earlier success; with none, the view refreshes.
                        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())) {
                            view.hideProgress3();
                        } else {
                            view.refresh();
                        }
                    }
                });
    }

    /**
     * 人脸认证
     *
     * @param bundle         网页跳转参数
     * @param latitude       纬度
     * @param longitude      经度
     * @param portraitBase64 人像base64 字符串
     */
    public void faceAuthPolice(final Bundle bundle, double latitude, double longitude, String portraitBase64) {

        // The location is stored before the request is sent, so it is recorded even when face
        // authentication fails.
        LocationHolder.setLocation(latitude,longitude);

        PoliceInfoFaceAuth policeInfoFaceAuth = new PoliceInfoFaceAuth();
        policeInfoFaceAuth.setLatitude(latitude);
        policeInfoFaceAuth.setLongitude(longitude);
        policeInfoFaceAuth.setLogin_token(LoginState.getInstance().getLoginToken());
        policeInfoFaceAuth.setPortrait_base64(portraitBase64);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().policeInfoFaceAuthCall(JsonUtils.obtain().
                        toJson(policeInfoFaceAuth)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException e) {
                        view.showErrorAlert(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The response content is not read; any success opens the caller's bundle
                        // with the second argument true.
                        view.openWebPage(bundle, true);
                    }
                });
    }

    /**
     * 分享卡片至微信
     */
    public void shareToWechat(final long verifyId) {
        // The serial number is requested for this verifyId with share type "onetoone"; the serial
        // returned on success goes into the mini-program path.
        ShareSerialNumReq serialNumReq = new ShareSerialNumReq(LoginState.getInstance().getLoginToken(), verifyId, "onetoone");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getShareSerialNum(JsonUtils.obtain().toJson(serialNumReq)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException exception) {
                        // Code -10000 shows a plain alert; for any other failure code the error
                        // entity is read as NiaAuthResponseEntity and its result string and
                        // message are shown as an auth result.
                        if (exception.getRetCode() == -10000) {
                            view.showErrorAlert(exception.getErrorMsg());
                        } else {
                            NiaAuthResponseEntity response = (NiaAuthResponseEntity) exception.getEntity();
                            view.showAuthResult(response.getAuth_res_str(), response.getError_msg(), null);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ShareSerialNumResp snResp = (ShareSerialNumResp) result;

                        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                        miniProgram.webpageUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=cn.gov.obdavio.ns.wz"; // 低版本微信打开的链接
                        miniProgram.miniprogramType = 0;// 正式版:0, 测试版:1, 体验版:2
                        miniProgram.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 小程序原始id
                        miniProgram.withShareTicket = true;
                        // The path carries the serial number and the app label as query
                        // parameters, so the mini-program page can locate this share.
                        miniProgram.path = "pages/main/index/index?serialNum=" + snResp.getSerial_num() + "&appName=" + CommonUtils.getAppLabel();
                        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgram);
                        // The title begins with the user's full name masked by DataMasker, and the
                        // description is left empty.
                        mediaMessage.title = DataMasker.maskName(LoginState.getInstance().getFullName()) + "想知道真实的你";
                        mediaMessage.description = "";

                        Bitmap bitmap = BitmapFactory.decodeResource(WzApp.getContext().getResources(),
                                R.drawable.ic_wechat_min_logo); //设置缩略图
                        // The thumbnail is decoded from a bundled drawable and converted to bytes
                        // by BitmapScaler.
                        mediaMessage.thumbData = BitmapScaler.toThumbBytes(bitmap);
                        SendMessageToWX.Req request = new SendMessageToWX.Req();
                        // The transaction id is "wz" followed by the current millisecond count,
                        // giving each share request its own id.
                        request.transaction = appendTimestamp("wz");
                        request.message = mediaMessage;
                        request.scene = SendMessageToWX.Req.WXSceneSession;

                        // The install check runs only after the message is fully built; if the
                        // messaging app is missing, an alert is shown and nothing is sent.
                        if (!WzApp.getWxApi().isWXAppInstalled()) {
                            view.showErrorAlert(R.string.no_install_wechat);
                            return;
                        }
                        WzApp.getWxApi().sendReq(request);
                    }
                });
    }


    /**
     * Builds an id from a tag plus the current time in milliseconds; a null tag yields the digits
     * alone instead of the text "null" followed by digits.
     */
    private static String appendTimestamp(String tag) {
        if (tag == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return tag + System.currentTimeMillis();
    }

}
