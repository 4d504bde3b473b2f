/*
 * Sends identity-authentication requests for an AuthView and reports each outcome back to it. Each
 * request is serialized to JSON and posted through the shared Retrofit service. requestNiaAuth
 * first obtains a mode and a cert token from the server and copies them into the caller's request.
 * It then either submits that request at once through authNia (mode 144) or hands it to the view
 * (mode 146). A failure with ret code -10000 reaches showAuthError, or showErrorAlert when
 * authInfo is null. Other failures read the response body carried on the exception and report it
 * through showAuthResult.
 */
package auth;

import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthDataResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.NiaRequestAuthResponseEntity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaAuthResponseEntity;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class AuthPresenter<T extends AuthView> extends BasePresenter<T> {
    public AuthPresenter(T view) {
        super(view);
    }

    // 请求新的认证接口转发
    public void authNewAuth(GetAuthInfoV2Resp.AuthInfoBean authInfoBean, final TPAuthInfo authInfo) {
        // The request combines fields from the server-provided bean with the login token held by
        // LoginState; authInfo is never read here and is only passed through to the view
        // callbacks.
        NewAuthRequestEntity request = new NewAuthRequestEntity();
        IdInfo idInfo = new IdInfo();
        idInfo.setFullName(authInfoBean.getFull_name());
        idInfo.setIdNum(authInfoBean.getId_num());
        // Only mode 0x10 (16) copies the ID validity start and end dates from LoginState; for any
        // other mode those IdInfo fields stay unset.
        if (authInfoBean.getMode() == 0x10) {
            idInfo.setIdStartDate(LoginState.getInstance().getIdStartDate());
            idInfo.setIdEndDate(LoginState.getInstance().getIdEndDate());
        }
        request.setCertToken(authInfoBean.getCert_token());
        request.setMode(authInfoBean.getMode());
        request.setIdInfo(idInfo);
        request.setLoginToken(LoginState.getInstance().getLoginToken());

        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService()
                        .newAuthPush(JsonUtils.obtain().toJson(request)),
                new BaseObserver<AuthDataResp>(view, true) {

                    @Override
                    public void onSuccess(AuthDataResp entity) {
                        // On success the result string becomes authData, and userInfo is null
                        // because there is no error text to show.
                        view.showAuthResult(entity.getAuth_res_str(), null, authInfo);
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // Ret code -10000 is reported with its message only. Any other code
                        // expects the exception to carry an AuthDataResp body, whose result string
                        // and error message are both passed on.
                        if (e.getRetCode() == -10000) {
                            // showAuthError needs a TPAuthInfo; without one, the message is only
                            // shown through showErrorAlert.
                            if (authInfo != null) {
                                view.showAuthError(e.getErrorMsg(), authInfo);
                            } else {
                                view.showErrorAlert(e.getErrorMsg());
                            }

                        } else {
                            AuthDataResp authDataResp = (AuthDataResp) e.getEntity();
                            view.showAuthResult(authDataResp.getAuth_res_str(),
                                    authDataResp.getError_msg(), authInfo);
                        }
                    }
                });
    }

    // 调用实名认证接口转发
    public void authNia(NiaAuthRequestEntity request, final TPAuthInfo authInfo) {
        // Follows the same flow as authNewAuth, but the request is built by the caller
        // (requestNiaAuth passes its updated request here) and goes to the niaAuth endpoint.
        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService().niaAuth(JsonUtils.obtain()
                        .toJson(request)),
                new BaseObserver<NiaAuthResponseEntity>(view, true) {

                    @Override
                    public void onSuccess(NiaAuthResponseEntity entity) {
                        view.showAuthResult(entity.getAuth_res_str(), null, authInfo);
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        if (e.getRetCode() == -10000) {
                            if (authInfo != null) {
                                view.showAuthError(e.getErrorMsg(), authInfo);
                            } else {
                                view.showErrorAlert(e.getErrorMsg());
                            }

                        } else {
                            // For ret codes other than -10000, the exception's entity must be a
                            // NiaAuthResponseEntity.
                            NiaAuthResponseEntity niaAuthResponseEntity = (NiaAuthResponseEntity) e
                                    .getEntity();
                            view.showAuthResult(niaAuthResponseEntity.getAuth_res_str(),
                                    niaAuthResponseEntity.getError_msg(), authInfo);
                        }
                    }
                });
    }

    // 请求实名认证方式
    public void requestNiaAuth(final NiaAuthRequestEntity request, final TPAuthInfo authInfo) {
        // This observer is given a null view; each branch that ends here hides the loading dialog
        // itself.
        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService().niaAuthRequest(JsonUtils.obtain()
                        .toJson(request)),
                new BaseObserver<NiaRequestAuthResponseEntity>(null, false) {
                    @Override
                    public void onSuccess(NiaRequestAuthResponseEntity entity) {
                        // The token and its signature are written into the caller's request
                        // object, so both authNia and startNiaAuth send them along.
                        request.setCert_token(entity.getCert_token());
                        request.setCert_token_sign(entity.getCert_token_sign());
                        // For example, mode 144 resubmits the now-tokened request right away and
                        // mode 146 hands it to the view; any other mode does nothing further.
                        switch (entity.getMode()) {
                            case 144:
                                authNia(request, authInfo);
                                break;
                            case 146:
                                view.hideLoadingDialog();
                                view.startNiaAuth(request, authInfo);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // Progress is hidden first; with a null authInfo, showErrorAlert then
                        // displays the error text.
                        view.hideLoadingDialog();
                        if (authInfo != null) {
                            view.showAuthError(e.getErrorMsg(), authInfo);
                        } else {
                            view.showErrorAlert(e.getErrorMsg());
                        }
                    }
                });
    }
}
