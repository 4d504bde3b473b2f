/*
 * Runs an identity authentication flow against remote services and reports the outcome to an
 * AuthFlowView. requestNiaAuth first asks the server which mode to use and for a fresh cert token.
 * Depending on that mode it either continues straight to niaAuth2 or hands the prepared request to
 * the view. pushNewAuth sends its own request in a single step. Both successful paths end in
 * checkUserRegister3, which picks the code passed to showAuthResult along with the auth result
 * string. Each request is serialized to JSON with JsonUtils, sent through RetrofitApi, and handled
 * by an anonymous BaseObserver registered with subscribe.
 */
package app.authflow;

import cn.gov.obdavio.ns.wz.auth.entity.req.DataEntity;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaIdDataEntity;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.NewAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthDataResp;
import cn.gov.obdavio.ns.wz.auth.entity.resp.NiaRequestAuthResponseEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CheckUserRegisterBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.CheckUserRegisterResp;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaAuthResponseEntity;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.util.CommonUtils;
import app.util.JsonUtils;

public class AuthFlowPresenter extends BasePresenter<AuthFlowView> {
    public AuthFlowPresenter(AuthFlowView view) {
        super(view);
    }

    /**
     * Sends the completed request for authentication. On success, the auth result string, the id
     * number nested in data.nia_id_data and the request's id_type go on to checkUserRegister3, so
     * requestEntity must carry that nested data.
     */
    public void niaAuth2(final NiaAuthRequestEntity requestEntity) {
        String json = JsonUtils.obtain().toJson(requestEntity);
        BaseObserver<NiaAuthResponseEntity> observer = new BaseObserver<NiaAuthResponseEntity>() {
            @Override
            public void onSuccess(NiaAuthResponseEntity result) {
                String idType = requestEntity.getId_type();
                checkUserRegister3(result.getAuth_res_str(), requestEntity.getData().getNia_id_data().getId_number(), idType);
            }
            @Override
            public void onFailure(NetErrorException error) {
                view.hideLoadingDialog();

                // A retCode of -10000 shows only the error message. Any other failure reads the
                // error's entity as a NiaAuthResponseEntity and reports its result string and
                // message with code -1.
                if (error.getRetCode() == -10000) {
                    view.showErrorAlert(error.getErrorMsg());
                } else {
                    NiaAuthResponseEntity responseEntity = (NiaAuthResponseEntity) error.getEntity();
                    view.showAuthResult(responseEntity.getAuth_res_str(), responseEntity.getError_msg(), -1);
                }
            }
        };
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().niaAuth(json), observer);
    }

    /**
     * Builds the request from authInfoBean with an empty login token and no_login_auth set, then
     * asks the server which mode to continue in. request is final because the callback updates it
     * and passes it on.
     */
    public void requestNiaAuth(GetAuthInfoV2Resp.AuthInfoBean authInfoBean) {
        final NiaAuthRequestEntity request = new NiaAuthRequestEntity(authInfoBean.getCert_token(), authInfoBean.getCert_token_sign());
        NiaIdDataEntity data = new NiaIdDataEntity();
        data.setId_type(authInfoBean.getId_type());
        data.setBirth_date(authInfoBean.getBirth_date());
        data.setExpiry_date(authInfoBean.getExpiry_date());
        data.setId_number(authInfoBean.getId_num());
        data.setName(authInfoBean.getFull_name());
        data.setNation(authInfoBean.getNation());
        data.setSex(authInfoBean.getSex());

        DataEntity entity = new DataEntity();
        entity.setNia_id_data(data);
        entity.setCollectionInfo(CommonUtils.buildCollectionInfo());
        request.setData(entity);
        request.setLogin_token("");
        request.setNo_login_auth(true);
        request.setQrcode_content(authInfoBean.getQrCode());
        request.setId_type(authInfoBean.getId_type());
        String json = JsonUtils.obtain().toJson(request);
        BaseObserver<NiaRequestAuthResponseEntity> observer = new BaseObserver<NiaRequestAuthResponseEntity>(null, false) {
            @Override
            public void onSuccess(NiaRequestAuthResponseEntity result) {
                // The server's cert token and signature replace the ones copied from authInfoBean
                // before the request is passed on, so later steps send the returned pair.
                request.setCert_token(result.getCert_token());
                request.setCert_token_sign(result.getCert_token_sign());
                // Mode 144 continues directly to niaAuth2 and mode 146 hands the prepared request
                // to the view. Any other mode only hides the loading dialog, with no further
                // callback.
                switch (result.getMode()) {
                    case 144:
                        niaAuth2(request);
                        break;
                    case 146:

                        view.hideLoadingDialog();
                        view.showNiaAuth(request);
                        break;
                    default:
                        view.hideLoadingDialog();
                        break;
                }

            }

            @Override
            public void onFailure(NetErrorException error) {
                view.hideLoadingDialog();
                view.showErrorAlert(error.getErrorMsg());
            }
        };
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().niaAuthRequest(json), observer);
    }

    /**
     * 判断用户是否已注册，并将认证结果交给界面
     * 如果用户已登录，结果码为 -1
     * 如未登录且未注册，结果码为 1002
     */
    private void checkUserRegister3(String authResult, String idNum, String idType) {
        // Only the id number and id type are sent. authResult is captured by the callbacks and
        // passed to the view unchanged, whatever the check returns.
        CheckUserRegisterBean regBean = new CheckUserRegisterBean();
        regBean.setId_num(idNum);
        regBean.setId_type(idType);

        String regJson = JsonUtils.obtain().toJson(regBean);
        BaseObserver<CheckUserRegisterResp> observer = new BaseObserver<CheckUserRegisterResp>(view, true) {
            @Override
            public void onSuccess(CheckUserRegisterResp result) {
                if (LoginState.getInstance().isLoggedIn()) {
                    view.showAuthResult(authResult, null, -1);
                    return;
                }

                int code;
                // Example: a logged-out user whose id is already registered gets -1, the same code
                // as a logged-in user.
                if (result.isUser_had_reg()) {
                    code = -1;
                } else {
                    code = 1002;
                }
                view.showAuthResult(authResult, null, code);
            }

            @Override
            public void onFailure(NetErrorException error) {
                // A failed check still reports the auth result with code -1, so every path through
                // this method ends in showAuthResult.
                view.showAuthResult(authResult, null, -1);
            }
        };
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().checkUserRegister(regJson), observer);
    }

    /**
     * 发起新认证推送，成功后检查用户注册状态。
     *
     * @param authInfoBean getAuthInfoV2 接口返回的认证信息
     */
    public void pushNewAuth(GetAuthInfoV2Resp.AuthInfoBean authInfoBean) {
        // Unlike requestNiaAuth, there is no mode round trip: mode 64, the cert token, and the
        // name and id number are sent in one push.
        NewAuthRequestEntity requestEntity = new NewAuthRequestEntity();

        IdInfo idInfo = new IdInfo();
        idInfo.setFullName(authInfoBean.getFull_name());
        idInfo.setIdNum(authInfoBean.getId_num());
        requestEntity.setCertToken(authInfoBean.getCert_token());
        requestEntity.setMode(64);
        requestEntity.setIdInfo(idInfo);
        String json = JsonUtils.obtain().toJson(requestEntity);
        BaseObserver<AuthDataResp> observer = new BaseObserver<AuthDataResp>() {
            @Override
            public void onSuccess(AuthDataResp result) {
                // The id type passed to the registration check is fixed to "101" here rather than
                // taken from authInfoBean.
                checkUserRegister3(result.getAuth_res_str(), authInfoBean.getId_num(), "101");
            }
            @Override
            public void onFailure(NetErrorException error) {
                view.hideLoadingDialog();
                // Failure handling matches niaAuth2, except that the error entity is read as an
                // AuthDataResp.
                if (error.getRetCode() == -10000) {
                    view.showErrorAlert(error.getErrorMsg());
                } else {
                    AuthDataResp resp = (AuthDataResp) error.getEntity();
                    view.showAuthResult(resp.getAuth_res_str(), resp.getError_msg(), -1);
                }
            }
        };
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().newAuthPush(json), observer);
    }
}
