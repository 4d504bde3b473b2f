/*
 * Runs the login screen's sign-in routes and reports each outcome to a LoginView. It covers id
 * number plus password hash after a cpdl application, face, Nia, Nia password, SMS and WeChat
 * login, along with registration checks and SMS pin requests. Each network method serialises a
 * request bean to JSON and subscribes to the matching RetrofitApi call. On success it either saves
 * the login through LoginUtils and calls onLoginSuccess, or hands the view a BoundUserBean so the
 * user can be moved to account binding; most failures end in showErrorAlert. WeChat login runs in
 * order: startWechatLogin raises wechatPending, onWechatAuthResult turns the cached code into a
 * prepare request, and loginByWechat finishes with the values onWechatPrepared delivered.
 */
package app.login.ui;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.auth.entity.req.CpdlApplBean;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CpdlApplResp;
import cn.gov.obdavio.ns.wz.main.entity.req.CheckRegisterBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByFaceBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginBySmsBean;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginBySmsResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.LoginByWXBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.WeChatLoginPrepareBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.WeChatLoginPrepareResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.WeChatLoginResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;
import cn.gov.obdavio.ns.wz.network.RetCode;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.cache.ResultCache;
import app.license.LicensePresenter;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.util.VersionUtils;

/**
 * Each BoundUserBean built here is tagged with a loginType for its route: 11 face, 12 loginByNia,
 * 13 loginByRzm, 14 loginByNiaPassword, 16 loginByWechat and 17 loginBySms. Some routes fix the id
 * type at "101", while others take it from the request or from the response's other_user.
 */
public class LoginPresenter<T extends LoginView> extends LicensePresenter<T> {

    /**
     * Raised just before startWechatLogin sends its auth request, and cleared by the first
     * onWechatAuthResult call after that. Any further calls then do nothing, so one cached result
     * is not handled twice.
     */
    private boolean wechatPending = false;


    public LoginPresenter(T view) {
        super(view);
    }

    /**
     * 申请 cpdl 成功后，用证件号和密码哈希登陆
     */
    private void loginByRzm(final String idEnc, final String idNum, final String hashPassword) {
        // The request carries the id number and password hash. On MobileOccupied the same pair
        // goes into a BoundUserBean for onBindRequired, with the hash in the rzm field and
        // loginType 13. WX_ACCOUNT_NEED_PSW and all other codes only show the server message.
        LoginByRzmBean bean = new LoginByRzmBean();
        bean.setId_num(idNum);
        bean.setHash_pswd(hashPassword);
        // This observer gets no view, and both callbacks call hideLoadingDialog themselves.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().loginByRzm(JsonUtils.obtain().toJson(bean)), new BaseObserver<LoginResp>() {
            @Override
            public void onSuccess(LoginResp item) {
                // Login state is stored before onLoginSuccess fires, so the view is notified only
                // after the login has been saved.
                LoginUtils.saveLogin(item);
                ((LoginView) view).hideLoadingDialog();
                ((LoginView) view).onLoginSuccess();
            }

            @Override
            public void onFailure(NetErrorException e) {
                int rCode = e.getRetCode();
                ((LoginView) view).hideLoadingDialog();
                BoundUserBean user;
                switch (rCode) {
                    case RetCode.WX_ACCOUNT_NEED_PSW:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                        break;
                    case RetCode.MobileOccupied:
                        user = new BoundUserBean();
                        user.setIdType("101");
                        user.setRzm(hashPassword);
                        user.setUserId(idNum);
                        user.setLoginType(13);
                        ((LoginView) view).onBindRequired(user);
                        break;
                    default:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                        break;
                }
            }
        });
    }

    /**
     * 使用微信登陆返回的授权码登陆
     */
    private void loginByWechatCode(String code) {
        // Exchanges the WeChat authorisation code for the user's full name, id number, id type and
        // a serverId, which the view receives through onWechatPrepared. A failure only shows the
        // error.
        final WeChatLoginPrepareBean bean = new WeChatLoginPrepareBean(code);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().wxLoginPrepare(JsonUtils.obtain().toJson(bean)), new BaseObserver<WeChatLoginPrepareResp>(view, true) {
            @Override
            public void onSuccess(WeChatLoginPrepareResp item) {
                ((LoginView) view).onWechatPrepared(item.getFull_name(), item.getId_num(), item.getId_type(), item.getServerId());
            }

            @Override
            public void onFailure(NetErrorException e) {
                ((LoginView) view).showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 检查是否已注册
     */
    public void checkRegister(final String idNo) {
        CheckRegisterBean bean = new CheckRegisterBean(idNo);
        // The raw BaseObserver ignores the response body. Any success calls onRegisterSuccess, and
        // any failure passes only the message to onRegisterError.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().checkRegister(JsonUtils.obtain().toJson(bean)), new BaseObserver(view, true) {
            @Override
            public void onSuccess(Object item) {
                ((LoginView) view).onRegisterSuccess();
            }

            @Override
            public void onFailure(NetErrorException e) {
                ((LoginView) view).onRegisterError(e.getErrorMsg());
            }
        });
    }

    /**
     * 人脸登陆
     */
    public void loginByFace(final LoginByFaceBean bean) {
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().loginByFace(JsonUtils.obtain().toJson(bean)), new BaseObserver<LoginResp>(view, true) {
            @Override
            public void onSuccess(LoginResp item) {
                // An account that already has a password is logged in at once. Otherwise the view
                // gets a BoundUserBean holding the full LoginResp, the face portrait as headStr
                // and the response's needPortrait flag.
                if (item.isHad_password()) {
                    LoginUtils.saveLogin(item);
                    ((LoginView) view).onLoginSuccess();
                } else {
                    BoundUserBean user = new BoundUserBean();
                    user.setIdType("101");
                    user.setLoginResp(item);
                    user.setUserId(bean.getId_num());
                    user.setHeadStr(bean.getPortrait_base64());
                    user.setNeedPortrait(item.isNeedPortrait());
                    user.setLoginType(11);
                    ((LoginView) view).onNeedBind(user);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // MobileOccupied goes to onBindRequired with only the id number and portrait,
                // because no LoginResp came back. Every other code shows the server message.
                switch (e.getRetCode()) {
                    case RetCode.MobileOccupied:
                        BoundUserBean user = new BoundUserBean();
                        user.setIdType("101");
                        user.setUserId(bean.getId_num());
                        user.setLoginType(11);
                        user.setHeadStr(bean.getPortrait_base64());
                        ((LoginView) view).onBindRequired(user);
                        break;
                    default:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                }
            }
        });
    }

    public void loginByNia(final NiaLoginRequestEntity request) {
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().niaLoginCall(JsonUtils.obtain().toJson(request)), new BaseObserver<NiaLoginResponseEntity>(view, true) {
            @Override
            public void onSuccess(NiaLoginResponseEntity response) {
                // Works like loginByFace, but saves through saveNiaLogin, takes the id type and
                // portrait from the request rather than fixing "101", and tags loginType 12.
                if (response.isHad_password()) {
                    LoginUtils.saveNiaLogin(response);
                    ((LoginView) view).onLoginSuccess();
                } else {
                    BoundUserBean user = new BoundUserBean();
                    user.setIdType(request.getId_type());
                    user.setNiaLoginResp(response);
                    user.setUserId(request.getId_num());
                    user.setLoginType(12);
                    user.setHeadStr(request.getPortrait());
                    user.setNeedPortrait(response.isNeedPortrait());
                    ((LoginView) view).onNeedBind(user);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                switch (e.getRetCode()) {
                    case RetCode.MobileOccupied:
                        BoundUserBean user = new BoundUserBean();
                        user.setIdType(request.getId_type());
                        user.setHeadStr(request.getPortrait());
                        user.setUserId(request.getId_num());
                        user.setLoginType(12);
                        ((LoginView) view).onBindRequired(user);
                        break;
                    default:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                        break;
                }
            }
        });
    }

    public void loginBySms(LoginBySmsBean bean) {
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().loginBySms(JsonUtils.obtain().toJson(bean)), new BaseObserver<LoginBySmsResp>(view, true) {
            @Override
            public void onSuccess(LoginBySmsResp item) {
                // other_user decides which identity is used. When it is present, a login with a
                // password is saved with saveSmsLogin and binding uses other_user's id type and
                // number. When it is null, saveLogin is used and binding falls back to type "101"
                // and the response's own id number.
                int isCertificated = item.getOther_user() != null ? 1 : 0;
                if (item.isHad_password()) {
                    if (isCertificated == 0) {
                        LoginUtils.saveLogin(item);
                    } else {
                        LoginUtils.saveSmsLogin(item);
                    }
                    ((LoginView) view).onLoginSuccess();
                } else {
                    BoundUserBean user = new BoundUserBean();
                    user.setIdType(isCertificated != 0 ? item.getOther_user().getId_type() : "101");
                    user.setLoginResp(item);
                    user.setUserId(isCertificated != 0 ? item.getOther_user().getId_num() : item.getId_num());
                    user.setLoginType(17);
                    user.setNeedPortrait(item.isNeedPortrait());
                    ((LoginView) view).onNeedBind(user);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // Every failure code, whatever its value, ends in showErrorAlert with the server
                // message.
                switch (e.getRetCode()) {
                    default:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                        break;
                }
            }
        });
    }

    /**
     * 开始走微信的正式登陆
     */
    public void loginByWechat(final String idNum, final String idType, final String serverId) {
        // The parameters match the values onWechatPrepared passed to the view, so the view can
        // feed them back here to finish the WeChat login.
        LoginByWXBean bean = new LoginByWXBean();
        bean.setId_num(idNum);
        bean.setId_type(idType);
        bean.setServerId(serverId);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().wxLoginFinal(JsonUtils.obtain().toJson(bean)), new BaseObserver<WeChatLoginResp>(view, true) {
            @Override
            public void onSuccess(WeChatLoginResp item) {
                // The request's serverId is copied onto the response, which is then stored in the
                // BoundUserBean as its refresh-token response, so the stored object carries it
                // too.
                item.setServerId(bean.getServerId());
                BoundUserBean user = new BoundUserBean();
                user.setIdType(item.getOther_user() != null ? item.getOther_user().getId_type() : "101");
                user.setUserId(item.getOther_user() != null ? item.getOther_user().getId_num() : item.getId_num());
                user.setLoginType(16);
                user.setNeedPortrait(item.isNeedPortrait());
                user.setRefreshTokenResp(item);
                // The two flags choose the path. Password without phone gives choice 110, phone
                // without password gives 130, and neither gives 120. Only when both are set is the
                // login saved, through saveOtherUser if other_user is present or saveRefreshToken
                // if not, before onLoginSuccess.
                if (item.isHad_password() && !item.isHad_phone_num()) {
                    ((LoginView) view).onBindChoice(user, 110);
                } else if (!item.isHad_password() && item.isHad_phone_num()) {
                    ((LoginView) view).onBindChoice(user, 130);
                } else if (!item.isHad_password() && !item.isHad_phone_num()) {
                    ((LoginView) view).onBindChoice(user, 120);
                } else {
                    if (item.getOther_user() != null) {
                        LoginUtils.saveOtherUser(item);
                        ((LoginView) view).onLoginSuccess();
                    } else {
                        LoginUtils.saveRefreshToken(item);
                        ((LoginView) view).onLoginSuccess();
                    }
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                ((LoginView) view).showErrorAlert(e.getErrorMsg());
            }
        });
    }

    public void loginByNiaPassword(final String idNum, final String hashPwd, final String idType) {
        // Builds the Nia request from the literal "niapassword" and the id number, then adds the
        // hash and id type. Success saves without checking had_password. A MobileOccupied failure
        // passes the id number, id type and hash (as rzm) to onBindRequired with loginType 14.
        NiaLoginRequestEntity request = new NiaLoginRequestEntity("niapassword", idNum);
        request.setHash_pswd(hashPwd);
        request.setId_type(idType);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().niaLoginCall(JsonUtils.obtain().toJson(request)), new BaseObserver<NiaLoginResponseEntity>(view, true) {
            @Override
            public void onSuccess(NiaLoginResponseEntity item) {
                LoginUtils.saveNiaLogin(item);
                ((LoginView) view).onLoginSuccess();
            }

            @Override
            public void onFailure(NetErrorException e) {
                BoundUserBean user;
                switch (e.getRetCode()) {
                    case RetCode.WX_ACCOUNT_NEED_PSW:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                        break;
                    case RetCode.MobileOccupied:
                        user = new BoundUserBean();
                        user.setIdType(idType);
                        user.setRzm(hashPwd);
                        user.setUserId(idNum);
                        user.setLoginType(14);
                        ((LoginView) view).onBindRequired(user);
                        break;
                    default:
                        ((LoginView) view).showErrorAlert(e.getErrorMsg());
                        break;
                }
            }
        });
    }

    public void onWechatAuthResult() {
        if (wechatPending) {
            // The flag is cleared before ResultCache is read, so even a cancelled or empty result
            // ends this pending request.
            wechatPending = false;
            // A code of 0 hands the cached message to loginByWechatCode as the authorisation code,
            // and -1 shows nothing. Any other code shows the cancel toast; for example, a code of
            // 2 only toasts.
            if (ResultCache.getCode() == 0) {
                Logger.log("zca", "code received");
                loginByWechatCode(ResultCache.takeMessage());
            } else if (ResultCache.getCode() != -1) {
                ToastUtils.showShortRes(R.string.loading_wechat_authoriz_cancel);
            }
        }
    }

    public void applyCpdl(String idNum, String hashPwd) {
        CpdlApplBean bean = new CpdlApplBean();
        CpdlApplBean.DataBean resp = new CpdlApplBean.DataBean();
        bean.setApp_type(2);
        bean.setClient_id(WzApp.getClientId());
        bean.setClient_secret(WzApp.getClientSecret());
        resp.setLvdt_ver(VersionUtils.getAppVersion());
        resp.setReader_ver(VersionUtils.getControlVersion());
        resp.setMode(16);
        bean.setData(resp);
        // This observer is not given the view, so it hides the loading dialog itself on failure.
        // On success it chains into loginByRzm, passing the response's rsp_nonce with the same id
        // number and hash, and loginByRzm's callbacks then hide the dialog.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().cpdlAppl(JsonUtils.obtain().toJson(bean)), new BaseObserver<CpdlApplResp>() {
            @Override
            public void onSuccess(CpdlApplResp item) {
                loginByRzm(item.getRsp_nonce(), idNum, hashPwd);
            }

            @Override
            public void onFailure(NetErrorException e) {
                ((LoginView) view).hideLoadingDialog();
                ((LoginView) view).showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void requestSmsPin(SmsPinBean bean) {
        // The view receives the mobile number and identify_code from the response. Failures go to
        // onSmsPinError rather than showErrorAlert.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().smsPin(JsonUtils.obtain().toJson(bean)), new BaseObserver<SmsPinResp>(view, true) {
            @Override
            public void onSuccess(SmsPinResp item) {
                ((LoginView) view).onSmsPinSent(item.getMobile_num(), item.getIdentify_code());
            }

            @Override
            public void onFailure(NetErrorException e) {
                ((LoginView) view).onSmsPinError(e.getErrorMsg());
            }
        });
    }

    public void startWechatLogin() {
        // If the WeChat app is missing, wechatPending stays false and only an error is shown, so a
        // later onWechatAuthResult call does nothing.
        if (!WzApp.getWxApi().isWXAppInstalled()) {
            ((LoginView) view).showErrorAlert(R.string.no_install_wechat);
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wz_app_login";
            // The flag is raised before sendReq, so the next onWechatAuthResult call will act on
            // ResultCache.
            wechatPending = true;
            WzApp.getWxApi().sendReq(req);
        }
    }

}
