/*
 * Sends launch-time requests through the shared Retrofit service and passes the results to a
 * LaunchView: app config, version and announcement check, push-auth info, banner status, liveness
 * license and login-token refresh. Each public method fills a request bean, turns it into JSON
 * with JsonUtils, and hands the call plus a BaseObserver to subscribe from AuthPresenter. The
 * observer's onSuccess or onFailure then writes to SecurePrefs, LivenessVerifier, LoginUtils or
 * EventBus and calls back the view. The methods do not depend on each other, and the config,
 * update, banner and license calls ignore failures.
 */
package app.launch.mvp;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.main.entity.req.CheckUpdatedBean;
import cn.gov.obdavio.ns.wz.main.entity.req.GetCommonDataBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LicenseBean;
import cn.gov.obdavio.ns.wz.main.entity.req.RefreshTokenBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.AppUpdateResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetBannerShowStatus;
import cn.gov.obdavio.ns.wz.main.entity.resp.RefreshTokenResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.LicenseResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BannerBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.GetAuthInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.AppConfigCallResp;
import cn.gov.obdavio.ns.wz.network.RetCode;

import auth.AuthPresenter;
import liveness.verify.LivenessVerifier;
import app.login.LoginState;
import app.events.KeyValuePair;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.JsonUtils;
import app.util.SecurePrefs;
import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends AuthPresenter<LaunchView> {
    public MainPresenter(LaunchView view) {
        super(view);
    }

    /**
     * 请求应用配置
     */
    public void fetchAppConfig() {
        BannerBean bannerBean = new BannerBean();
        // Here the observer is built with the view and true, unlike the background calls below
        // that pass null and false.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().appConfigCall(JsonUtils.obtain().toJson(bannerBean)), new BaseObserver<AppConfigCallResp>(view, true) {
            @Override
            public void onSuccess(AppConfigCallResp dataResp) {
                // The launch flags are saved under isShowLaunch and showLaunchTime before the view
                // is told, so prefs already hold the new values when showAppConfig runs.
                SecurePrefs.putValue("isShowLaunch", dataResp.getLaunchMap().isIsShowLaunch());
                SecurePrefs.putValue("showLaunchTime", dataResp.getLaunchMap().getShowLaunchTime());

                // When the config is gray, the gray guide is shown first and showAppConfig still
                // runs after it.
                if (dataResp.getConfigList().isIsGray()) {
                    view.showGrayGuide();
                }

                view.showAppConfig(dataResp);
            }

            @Override
            public void onFailure(NetErrorException e) {
            }
        });
    }



    /**
     * 获取版本更新
     */
    public void checkUpdate() {
        CheckUpdatedBean bean = new CheckUpdatedBean();
        // 当前构建号
        bean.setBuild(String.valueOf(128));
        bean.setPlatform("android");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getAppVersion(JsonUtils.obtain().toJson(bean)), new BaseObserver<AppUpdateResp>(null, false) {
            @Override
            public void onSuccess(AppUpdateResp dataResp) {

                AppUpdateResp.UpdateBean updateInfo = dataResp.getUpdate();
                if (null != updateInfo) {
                    // Only a server build above the same hard-coded 128 opens the dialog: build
                    // 129 shows it, build 128 or lower does nothing.
                    if (updateInfo.getBuild() > 128) {
                        boolean forceUpdate = updateInfo.isForce_update();
                        String updateinfo = updateInfo.getUpdateinfo();
                        view.showUpdateDialog(updateinfo, forceUpdate);
                    }
                }

                // The announcement is checked separately from the update, so one reply can both
                // open the update dialog and deliver an announcement.
                AppUpdateResp.AnnounceBean annoInfo = dataResp.getAnnounce();
                if (null != annoInfo && annoInfo.isIs_announce()) {
                    String announceinfo = annoInfo.getAnnounceinfo();
                    // A "global" announcement is shown as a tip. Any other page is posted through
                    // EventBus.postSticky as a KeyValuePair of the page and the announcement text.
                    if ("global".equals(annoInfo.getPage())) {
                        view.showTip(announceinfo, annoInfo.getAnno_id(), false);
                    } else {
                        Logger.log("发送事件");
                        // Because the event is sticky, a page that registers with EventBus later
                        // still receives it; a newer KeyValuePair sticky event replaces the one
                        // held before.
                        EventBus.getDefault().postSticky(new KeyValuePair(annoInfo.getPage(), annoInfo.getAnnounceinfo()));
                    }
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
            }
        });
    }

    /**
     * 获取授权信息
     */
    public void fetchAuthInfo(String certToken) {
        GetAuthInfoBean bean = new GetAuthInfoBean();
        bean.setCert_token(certToken);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getAuthInfoV2(JsonUtils.obtain().toJson(bean)), new BaseObserver<GetAuthInfoV2Resp>(view, true) {
            @Override
            public void onSuccess(GetAuthInfoV2Resp resp) {
                GetAuthInfoV2Resp.AuthInfoBean authInfoBean = resp.getAuth_info();
                // When auth_info is missing, showErrorAlert gets null, so no message text is passed.
                if (authInfoBean == null) {
                    view.showErrorAlert(null);
                    return;
                }
                // Status 0 means the push auth can be used and goes to showAuthInfo. Status 1 says
                // completed, 2 says expired, and any other value says unavailable.
                if (authInfoBean.getCert_token_status() != 0) {
                    // TextUtils.isEmpty covers both null and empty, so a missing company name
                    // becomes 第三方. For example, status 2 with no comp_name gives 该条来自第三方的推送认证已过期.
                    String claimSource = TextUtils.isEmpty(resp.getAuth_info().getComp_name()) ? "第三方" : resp.getAuth_info().getComp_name();
                    switch (authInfoBean.getCert_token_status()) {
                        case 1:
                            view.showErrorAlert(String.format("该条来自%s的推送认证已完成", claimSource));
                            break;
                        case 2:
                            view.showErrorAlert(String.format("该条来自%s的推送认证已过期", claimSource));
                            break;
                        default:
                            view.showErrorAlert(String.format("该条来自%s的推送认证不可用", claimSource));
                            break;
                    }
                } else {
                    view.showAuthInfo(resp.getAuth_info());
                }

            }

            @Override
            public void onFailure(NetErrorException e) {
                // A network or server failure shows the error text carried by NetErrorException in
                // the same alert used for bad statuses.
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 获得要显示的banner状态
     * module : wiiauth
     */
    public void fetchLaunchConfig() {
        // The banner flag is requested for the module wiiauth.
        GetCommonDataBean bean = new GetCommonDataBean("wiiauth");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getShowBannerStatus(JsonUtils.obtain().toJson(bean)), new BaseObserver<GetBannerShowStatus>(null, false) {

            @Override
            public void onSuccess(GetBannerShowStatus resp) {
                // The flag is only written on success, so after a failure the value stored earlier
                // stays in SecurePrefs.
                SecurePrefs.putValue("isShowBannerStatus", resp.getShow());
            }

            @Override
            public void onFailure(NetErrorException e) {
            }
        });
    }

    /**
     * 请求license
     */
    public void fetchLicense() {
        LicenseBean bean = new LicenseBean();
        bean.setPlatform("android");
        // The app id sent is the installed package name, taken from the application context.
        bean.setAppId(WzApp.getContext().getPackageName());
        bean.setLvdtType("cloudWalk");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getLicense(JsonUtils.obtain().toJson(bean)), new BaseObserver<LicenseResp>(null, false) {
            @Override
            public void onSuccess(LicenseResp resp) {
                // The licence is handed to LivenessVerifier only when the reply contains one;
                // otherwise the verifier is left unchanged.
                if (null != resp.getLicense()) {
                    LivenessVerifier.getInstance().setLicence(resp.getLicense().getLicenseStr(), false);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // 失败不处理
            }
        });
    }

    /**
     * 刷新登录token
     */
    public void refreshLoginToken(final String loginToken) {
        // The token is sent together with the fixed string 1.1.
        RefreshTokenBean bean = new RefreshTokenBean(loginToken, "1.1");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().refreshLoginToken(JsonUtils.obtain().toJson(bean)), new BaseObserver<RefreshTokenResp>(view, true) {
            @Override
            public void onSuccess(RefreshTokenResp dataResp) {
                String cardType = LoginUtils.getCardType();
                // Login succeeds only when the reply matches the stored card type: other_user
                // present with a card type other than 101 saves the other user, and other_user
                // absent with card type 101 saves the refresh token. A mismatch, such as
                // other_user present with type 101, reports a login error with no message.
                if (dataResp.getOther_user() != null && !TextUtils.equals(cardType, "101")) {
                    // 保存刷新token信息
                    LoginUtils.saveOtherUser(dataResp);
                    view.showLoginSuccess();
                } else if ((dataResp.getOther_user() == null) && TextUtils.equals(cardType, "101")) {
                    // 保存刷新token信息
                    LoginUtils.saveRefreshToken(dataResp);
                    view.showLoginSuccess();
                } else {
                    view.showLoginError(null);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                switch (e.getRetCode()) {
                    // An occupied mobile number sends the user to bound-user login with a bean
                    // built from the stored card type, the same loginToken this method received,
                    // the id number from LoginState and login type 15. The ctid files are deleted
                    // after the view is told.
                    case RetCode.MobileOccupied:
                        BoundUserBean bean = new BoundUserBean();
                        bean.setIdType(LoginUtils.getCardType());
                        bean.setLoginToken(loginToken);
                        bean.setUserId(LoginState.getInstance().getIdNum());
                        bean.setLoginType(15);
                        view.showBoundUserLogin(bean);
                        LoginUtils.deleteCtidFiles();
                        break;

                    // An unusable login token shows a toast and clears the session through
                    // LoginUtils.
                    case RetCode.LoginTokenUnavailable:
                        view.showToast(R.string.tips_invalid_login);
                        LoginUtils.clearSession(null, false);
                        break;

                    // Any other error code shows the retry-login toast and removes the ctid files,
                    // but the session is not cleared.
                    default:
                        view.showToast(R.string.tips_login_fail_please_login_retry);
                        LoginUtils.deleteCtidFiles();
                        break;
                }
            }
        });
    }
}
