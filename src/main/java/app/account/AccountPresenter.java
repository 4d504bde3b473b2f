/*
 * Handles account screens. It sends phone-number and password changes to the network service as
 * JSON and passes each outcome to an AccountView callback. It also finishes login for a bound user
 * from a BoundUserBean, whose login type decides whether a stored response is saved or a new login
 * request is sent. Every network call goes through subscribe with a BaseObserver whose onSuccess
 * and onFailure report back to the same view. Login data is always saved through LoginUtils before
 * onLoginSuccess is called, so the view reacts to state that is already stored.
 */
package app.account;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.main.entity.req.LoginByFaceBean;
import cn.gov.obdavio.ns.wz.main.entity.req.RefreshTokenBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginBySmsResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.RefreshTokenResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ComplementPhoneBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdatedPswBean;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.login.ui.LoginPresenter;
import app.util.LoginUtils;
import app.util.JsonUtils;

public class AccountPresenter extends LoginPresenter<AccountView> {
    public AccountPresenter(AccountView view) {
        super(view);
    }

    //更新手机号
    public void complementPhone(final ComplementPhoneBean dataBean){
        // The result object is ignored. On success the view gets the phone number from the request
        // bean, not from the server response.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().complementPhoneNum(JsonUtils.obtain().toJson(dataBean)), new BaseObserver(view, false) {
            @Override
            public void onSuccess(Object result) {
                view.showPhoneComplemented(dataBean.getPhone_num());
            }
            @Override
            public void onFailure(NetErrorException e) {
                // Only the failure path hides the loading dialog here, before it shows the
                // server's error message.
                view.hideLoadingDialog();
                view.showPhoneError(e.getErrorMsg());
            }
        });
    }
    //修改密码
    public void updatePassword(final UpdatedPswBean dataBean){
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().updatedPassword(JsonUtils.obtain().toJson(dataBean)), new BaseObserver(view, false) {
            @Override
            public void onSuccess(Object result) {
                // The view gets the new password taken from the request bean, not from the
                // response.
                view.showPasswordUpdated(dataBean.getNew_pswd());
            }
            @Override
            public void onFailure(NetErrorException e) {
                view.hideLoadingDialog();
                // Only RetCode.PWD_EASE goes to showPasswordMismatch. Every other code goes to
                // showPasswordError, and both get the server message.
                switch (e.getRetCode()) {
                    case RetCode.PWD_EASE:
                        view.showPasswordMismatch(e.getErrorMsg());
                        break;
                    default:
                        view.showPasswordError(e.getErrorMsg());
                        break;
                }
            }
        });
    }
    //刷新token
    public void refreshToken(final String loginToken){
        // The request pairs the login token with the fixed string "1.1" as its second constructor
        // argument.
        RefreshTokenBean dataBean = new RefreshTokenBean(loginToken, "1.1");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().refreshLoginToken(JsonUtils.obtain().toJson(dataBean)), new BaseObserver<RefreshTokenResp>(view, true) {
            @Override
            public void onSuccess(RefreshTokenResp result) {
                String cardType = LoginUtils.getCardType();
                // A response is accepted only when its shape matches the stored card type. If
                // other_user is present and the card type is not "101", it is saved with
                // saveOtherUser. If other_user is absent and the card type is "101", it is saved
                // with saveRefreshToken. The two mismatched cases fail, so card type "101" with
                // other_user present gives onLoginFailed.
                if(result.getOther_user() != null && !TextUtils.equals(cardType, "101")) {
                    LoginUtils.saveOtherUser(result);
                    view.onLoginSuccess();
                }else if(result.getOther_user() == null && TextUtils.equals(cardType, "101")){
                    LoginUtils.saveRefreshToken(result);
                    view.onLoginSuccess();
                }else {
                    view.onLoginFailed();
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // Any network failure gives a plain onLoginFailed, with no message passed to the
                // view.
                view.onLoginFailed();
            }
        });
    }
    /**
     * Finishes login for a bound user. A null bean fails at once, and otherwise getLoginType picks
     * a branch; unknown types fail. A non-empty phoneStr overwrites the phone in any response
     * saved here. A non-empty msgSmsStr takes priority over the bean's getRzm value as the code
     * passed on.
     */
    public void loginBoundUser(BoundUserBean bean, String phoneStr, String msgSmsStr){
        if(bean == null) {
            view.onLoginFailed();
            return;
        }
        switch (bean.getLoginType()){
            case 11: // face login
                // A login response already in the bean is saved directly. If there is none, a
                // non-empty head image starts a fresh inherited loginByFace with the user id. With
                // neither, login fails.
                if(bean.getLoginResp() != null){
                    if(!TextUtils.isEmpty(phoneStr)) {
                        bean.getLoginResp().setMobile_num(phoneStr);
                    }
                    LoginUtils.saveLogin(bean.getLoginResp());
                    view.onLoginSuccess();
                }else if(!TextUtils.isEmpty(bean.getHeadStr())) {
                    LoginByFaceBean loginFaceBean = new LoginByFaceBean();
                    loginFaceBean.setId_num(bean.getUserId());
                    loginFaceBean.setPortrait_base64(bean.getHeadStr());
                    loginByFace(loginFaceBean);
                }else {
                    view.onLoginFailed();
                }
                break;
            case 12: // NIA face login
                if (bean.getNiaLoginResp() != null){
                    if(!TextUtils.isEmpty(phoneStr)) {
                        // The phone is written into the NIA response's other_user block, not onto
                        // the response itself.
                        bean.getNiaLoginResp().getOther_user().setPhone_num(phoneStr);
                    }
                    LoginUtils.saveNiaLogin(bean.getNiaLoginResp());
                    view.onLoginSuccess();
                }else if(!TextUtils.isEmpty(bean.getHeadStr())){
                    NiaLoginRequestEntity requestEntity = new NiaLoginRequestEntity("niaface",bean.getUserId());
                    requestEntity.setPortrait(bean.getHeadStr());
                    loginByNia(requestEntity);
                }else {
                    view.onLoginFailed();
                }
                break;
            case 13:
                // For example, with msgSmsStr empty and getRzm returning "x", applyCpdl is called
                // with the user id and "x".
                if (!TextUtils.isEmpty(msgSmsStr)){
                    applyCpdl(bean.getUserId(), msgSmsStr);
                }else if (!TextUtils.isEmpty(bean.getRzm())) {
                    applyCpdl(bean.getUserId(), bean.getRzm());
                }else {
                    view.onLoginFailed();
                }
                break;
            case 14: // NIA password login
                if (!TextUtils.isEmpty(msgSmsStr)){
                    // Uses the same code precedence as type 13, and also passes the bean's id
                    // type.
                    loginByNiaPassword(bean.getUserId(), msgSmsStr, bean.getIdType());
                }else if (!TextUtils.isEmpty(bean.getRzm())) {
                    loginByNiaPassword(bean.getUserId(), bean.getRzm(), bean.getIdType());
                }else {
                    view.onLoginFailed();
                }
                break;
            case 15: // login token
                // The outcome is reported entirely by refreshToken's callback, and phoneStr is not
                // used in this branch.
                refreshToken(bean.getLoginToken());
                break;
            case 16: // refreshed token response
                if(bean.getRefreshTokenResp() == null) {
                    view.onLoginFailed();
                    return;
                }
                // Unlike refreshToken, this branch ignores the card type. Only the presence of
                // other_user chooses between saveOtherUser and saveRefreshToken, and phoneStr goes
                // into whichever object is saved.
                if(bean.getRefreshTokenResp().getOther_user() != null) {
                    if(!TextUtils.isEmpty(phoneStr)) {
                        bean.getRefreshTokenResp().getOther_user().setPhone_num(phoneStr);
                    }
                    LoginUtils.saveOtherUser(bean.getRefreshTokenResp());
                }else {
                    if(!TextUtils.isEmpty(phoneStr)) {
                        bean.getRefreshTokenResp().setMobile_num(phoneStr);
                    }
                    LoginUtils.saveRefreshToken(bean.getRefreshTokenResp());
                }
                view.onLoginSuccess();
                break;
            case 17: // SMS login
                if(bean.getLoginResp() == null) {
                    view.onLoginFailed();
                    return;
                }
                if(bean.getLoginResp().getOther_user() != null) {
                    if(!TextUtils.isEmpty(phoneStr)) {
                        bean.getLoginResp().getOther_user().setPhone_num(phoneStr);
                    }
                    // The cast requires the bean's login response to be a LoginBySmsResp whenever
                    // other_user is present.
                    LoginUtils.saveSmsLogin((LoginBySmsResp) bean.getLoginResp());
                }else {
                    if(!TextUtils.isEmpty(phoneStr)) {
                        bean.getLoginResp().setMobile_num(phoneStr);
                    }
                    LoginUtils.saveLogin(bean.getLoginResp());
                }
                view.onLoginSuccess();
                break;
            default:
                view.onLoginFailed();
                break;
        }
    }
}
