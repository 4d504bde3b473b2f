/*
 * Callbacks through which RegisterPresenter reports the outcomes of password checks, SMS pins and
 * registration.
 */
package auth.register;

import cn.gov.obdavio.ns.wz.main.entity.req.NewRegisterEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;

import app.ui.base.BaseView;

public interface RegisterView extends BaseView {
	void showSmsDialog(NewRegisterEntity registerEntity, SmsPinBean smsBean);
	void showPasswordError(String error);
	void showMessage(String msg);
	void resetRegisterForm();

	void showSmsError(String error);

	void navigateNext();

	/**
	 * Called when registration fails with return code 1 and the auth code is a blank marker.
	 */
	void showNoAuthCode();

	void showRegisterError(String errorMsg);

	void showSmsCode(String num,String code);

    void onPasswordChecked(String password);

	void showLoginError(String errorMsg);
}
