/*
 * Submits an authentication request, checks whether the ID number is registered, and ends with
 * showRegisterStatus on the view. Both push methods call checkUserRegister2 on success, passing
 * along the server's result string. The register state is 1003 when registered and 1002 when not.
 * It is -1 when the user is logged in, when the lookup fails, or when the submit failed with a
 * response body. Submit failures with ret code -10000 go to onError instead.
 */
package authui;

import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthDataResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CheckUserRegisterBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckUserRegisterResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaAuthResponseEntity;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class AuthBasePresenter<V extends AuthBaseView> extends BasePresenter<V> {
    public AuthBasePresenter(V view) {
        super(view);
    }

    // 核实用户是否已经注册过
    private void checkUserRegister2(final String authResult, String idNum, final String idType) {
        // Called only from the push success callbacks; authResult is passed untouched as the first
        // argument of showRegisterStatus.
        CheckUserRegisterBean checkUserRegisterBean = new CheckUserRegisterBean();
        checkUserRegisterBean.setId_num(idNum);
        checkUserRegisterBean.setId_type(idType);
        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService()
                        .checkUserRegister(JsonUtils.obtain().toJson(
                                checkUserRegisterBean)),
                new BaseObserver<CheckUserRegisterResp>(view, true) {

                    @Override
                    public void onSuccess(CheckUserRegisterResp entity) {
                        if (LoginState.getInstance().isLoggedIn()) {
                            // 已经登录的不显示注册状态
                            view.showRegisterStatus(authResult, null, -1);
                        } else {
                            // Example: not logged in and user_had_reg true gives 1003; false gives
                            // 1002.
                            view.showRegisterStatus(authResult, null, entity.isUser_had_reg() ? 1003 : 1002);
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        //无论成功与否，都显示注册状态
                        view.showRegisterStatus(authResult, null, -1);
                    }
                });
    }


    public void pushNewAuth(final NewAuthRequestEntity request) {
        // This observer is built without the view; hideLoadingDialog is only called explicitly on
        // failure.
        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService()
                        .newAuthPush(JsonUtils.obtain().toJson(
                                request)),
                new BaseObserver<AuthDataResp>() {

                    @Override
                    public void onSuccess(AuthDataResp entity) {
                        // Despite the name, userId holds auth_res_str. It is checked with the
                        // fixed id type "101" together with the ID number from the request's
                        // IdInfo.
                        String userId = entity.getAuth_res_str();
                        // 携带后台返回的认证结果，核实该证件号是否已注册
                        checkUserRegister2(userId, request.getIdInfo().getIdNum(), "101");
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // The loading dialog is hidden here because no further request follows a
                        // failure.
                        view.hideLoadingDialog();
                        if (e.getRetCode() == -10000) {
                            view.onError(e.getErrorMsg());
                        } else {
                            // For codes other than -10000 the exception must carry an
                            // AuthDataResp; its error message becomes niaAuthData.
                            AuthDataResp authDataResp = (AuthDataResp) e.getEntity();
                            view.showRegisterStatus(authDataResp.getAuth_res_str(), authDataResp.getError_msg(), -1);
                        }
                    }
                });
    }

    // 实名认证提交数据到后台
    public void pushNiaAuth(final NiaAuthRequestEntity request) {

        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService().niaAuth(JsonUtils.obtain()
                        .toJson(request)),
                new BaseObserver<NiaAuthResponseEntity>() {

                    @Override
                    public void onSuccess(NiaAuthResponseEntity entity) {
                        String userInfo = entity.getAuth_res_str();
                        // 携带后台返回的认证结果，核实该证件号是否已注册
                        checkUserRegister2(userInfo, request.getData().getNia_id_data().getId_number(), request.getId_type());
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        view.hideLoadingDialog();
                        if (e.getRetCode() == -10000) {
                            view.onError(e.getErrorMsg());
                        } else {
                            // The body carried on the exception must be a NiaAuthResponseEntity
                            // here.
                            NiaAuthResponseEntity entity = (NiaAuthResponseEntity) e.getEntity();
                            view.showRegisterStatus(entity.getAuth_res_str(), entity.getError_msg(), -1);
                        }
                    }
                });
    }
}
