/*
 * Sends a police authority application for the current login and reports the outcome to
 * AuthorityView. Success calls onApplySuccess, and failure shows the error message.
 */
package app.police.authority;

import cn.gov.obdavio.ns.wz.career.police.entity.request.AuthorityApplyRequestEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class AuthorityPresenter extends BasePresenter<AuthorityView> {
    public AuthorityPresenter(AuthorityView view) {
        super(view);
    }

    public void applyAuthority(String cardNo) {
        AuthorityApplyRequestEntity data = new AuthorityApplyRequestEntity();
        data.setLogin_token(LoginState.getInstance().getLoginToken());
        // The cardNo argument goes into the request's QR code content field next to the current
        // login token, and the entity is serialized to JSON before the call.
        data.setQrcode_content(cardNo);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().policeAuthorityApply(JsonUtils.obtain().toJson(data)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException e) {
                        // Every failure, whatever its ret code, only forwards the message to
                        // showErrorAlert. onApplySuccess is not called.
                        view.showErrorAlert(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The response body is ignored; only completion matters.
                        view.onApplySuccess();
                    }
                });
    }
}
