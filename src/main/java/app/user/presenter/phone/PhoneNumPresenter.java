/*
 * Changes the user's phone number in two requests. requestSmsPin asks for a code for the new
 * number with purpose "update_phone_num" and returns the number and code to the view.
 * updatePhoneNum then sends the new number, the code and a portrait, together with the name and ID
 * number taken from the login state. Only a successful update changes the stored number; every
 * failure just shows the error message.
 */
package app.user.presenter.phone;

import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdateNumRequestEntity;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;
import app.util.SecurePrefs;

public class PhoneNumPresenter extends BasePresenter<PhoneNumView> {
    public PhoneNumPresenter(PhoneNumView view) {
        super(view);
    }

    public void requestSmsPin(String mobileNum) {
        SmsPinBean bean = new SmsPinBean();
        bean.setMobile_num(mobileNum);
        bean.setPurpose("update_phone_num");
        bean.setLogin_token(LoginState.getInstance().getLoginToken());

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().smsPin(
                JsonUtils.obtain().toJson(bean)
        ), new BaseObserver<SmsPinResp>(view, true) {
            @Override
            public void onSuccess(SmsPinResp entry) {
                // The reply carries the identify code itself, which is passed to the view along
                // with the number the server echoes back.
                view.showSmsCode(entry.getMobile_num(), entry.getIdentify_code());
            }

            @Override
            public void onFailure(NetErrorException netEx) {
                view.showErrorAlert(netEx.getErrorMsg());
            }
        });
    }

    public void updatePhoneNum(String newPhoneNum, String identifyCode, String portrait) {
        UpdateNumRequestEntity entity = new UpdateNumRequestEntity();
        entity.setIdentify_code(identifyCode);
        entity.setLogin_token(LoginState.getInstance().getLoginToken());
        // The full name and ID number come from the cached login state, not from the caller.
        entity.setFull_name(LoginState.getInstance().getFullName());
        entity.setId_num(LoginState.getInstance().getIdNum());
        entity.setPhone_num(newPhoneNum);
        entity.setPortrait(portrait);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().updatePhoneNumCall(
                JsonUtils.obtain().toJson(entity)
        ), new BaseObserver(view, true) {
            @Override
            public void onSuccess(Object entry) {
                // The new number is written to secure preferences under "User_Mobile" and then to
                // LoginState, before the view is told.
                SecurePrefs.putValue("User_Mobile", newPhoneNum);
                LoginState.getInstance().setMobileNumAndNotify(newPhoneNum);
                view.showUpdateSuccess();
            }

            @Override
            public void onFailure(NetErrorException netEx) {
                view.showErrorAlert(netEx.getErrorMsg());
            }
        });
    }
}
