/*
 * Drives sign-up: a password availability check, an SMS pin request and the register call, each
 * reporting back through RegisterView. The register call leads to saveRegisterInfo in two cases,
 * on success and on the AlreadySignedUp error code, and in both it uses the login token from the
 * response. saveRegisterInfo writes identity, card type and token to SecurePrefs and LoginState,
 * leaving loggedIn false, and then moves the view on. Every other register failure hides the
 * loading dialog and shows an error chosen by return code.
 */
package auth.register;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.auth.entity.req.CheckPwAvailableBean;
import cn.gov.obdavio.ns.wz.main.entity.req.NewRegisterEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.RegisterResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.RetCode;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.LoginUtils;
import app.util.JsonUtils;
import app.util.SecurePrefs;
import app.util.Validator;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterView> {
	public RegisterPresenter(RegisterView view) {
		super(view);
	}


	public void checkPassword(String idNum, final String password, final String cardType){
		CheckPwAvailableBean checkPwAvailableBean = new CheckPwAvailableBean();
		// An empty or null cardType falls back to "101", and any other value is sent unchanged;
		// for example null gives "101".
		if (TextUtils.isEmpty(cardType)||"101".equals(cardType)){
			checkPwAvailableBean.setId_type("101");
		}
		else {
			checkPwAvailableBean.setId_type(cardType);
		}
		checkPwAvailableBean.setId_num(idNum);
		checkPwAvailableBean.setPlaintext_pswd(password);
		subscribe(RetrofitApi.getInstance().getRetrofitNetService()
				.checkPasswordAvailable(JsonUtils.obtain().toJson(checkPwAvailableBean)), new BaseObserver(view,true) {
			@Override
			public void onFailure(NetErrorException e) {
				view.showPasswordError(e.getErrorMsg());
			}

			@Override
			public void onSuccess(Object data) {
				// Echoes the password that was checked so the view can carry on with it.
				view.onPasswordChecked(password);
			}
		});
	}

	public void submitRegister(NewRegisterEntity registerEntity) {
		// This observer is built without the view, so each outcome path below hides the loading
		// shown here itself.
		view.showLoadingText(null);
		registerNewUser(registerEntity);
	}




	private void registerNewUser(final NewRegisterEntity registerEntity) {
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().newRegisterCall(JsonUtils.obtain().toJson(registerEntity)), new BaseObserver<RegisterResp>() {
			@Override
			public void onFailure(NetErrorException e) {
				switch (e.getRetCode()) {
					// Return code 1 shows the missing-auth-code prompt when the auth code is a
					// blank marker, and the server's message otherwise.
					case 1:
						view.hideLoadingDialog();
						if (Validator.isBlankMarker(registerEntity.getAuth_code())) {
							view.showNoAuthCode();
						} else {
							view.showRegisterError(e.getErrorMsg());
						}
						break;
					case RetCode.AlreadySignedUp:
						// the error response still carries a login token
						RegisterResp loginResult1 = (RegisterResp) e.getEntity();
						registerEntity.setLogin_token(loginResult1.getLogin_token());
						// The card type is "101" without NIA data, or the NIA id type when that
						// data is present.
						String t1 = registerEntity.getNia_id_data() == null ? "101" : registerEntity.getNia_id_data().getId_type();
						saveRegisterInfo(registerEntity,t1);
						break;
					case RetCode.WRONG_RZM_PASSWORD:
						view.hideLoadingDialog();
						view.showLoginError(e.getErrorMsg());
						break;
					default:
						view.hideLoadingDialog();
						view.showRegisterError(e.getErrorMsg());
						break;
				}
			}

			@Override
			public void onSuccess(RegisterResp data) {
				registerEntity.setLogin_token(data.getLogin_token());
				String t = registerEntity.getNia_id_data() == null ? "101" : registerEntity.getNia_id_data().getId_type();
				saveRegisterInfo(registerEntity,t);
			}
		});
	}




	private void saveRegisterInfo(NewRegisterEntity registerEntity, String type) {
		String idNum, fullName, userType;
		// NIA data, when present, takes priority as the source of id number and name and marks the
		// user type "user_nia".
		if (registerEntity.getNia_id_data() == null) {
			userType = "user_id_card";
			idNum = registerEntity.getId_num();
			fullName = registerEntity.getFull_name();
		} else {
			userType = "user_nia";
			idNum = registerEntity.getNia_id_data().getId_number();
			fullName = registerEntity.getNia_id_data().getName();
		}

		Map<String, String> prefs = new HashMap<>();
		prefs.put("lastID", idNum);
		prefs.put("Wz_last_full_name", fullName);
		prefs.put("user_type", userType);
		prefs.put("card_type", type);
		prefs.put("Wz_last_login_token", registerEntity.getLogin_token());
		// The token is stored in prefs and LoginState, while LoginUtils' token is set to null and
		// loggedIn to false, so registering alone does not leave the state logged in.
		SecurePrefs.putAll(prefs);
		LoginUtils.setLoginToken(null);

		LoginState loginState = LoginState.getInstance();
		loginState.setIdNum(idNum);
		loginState.setFullName(fullName);
		loginState.setCardType(type);
		loginState.setLoggedIn(false);
		loginState.setLoginToken(registerEntity.getLogin_token());

		// Navigation happens only after all state is written.
		view.hideLoadingDialog();
		view.navigateNext();
	}




	/**
	 * Only hands both objects to the view, which opens the SMS dialog.
	 */
	public void showSmsVerification(NewRegisterEntity registerEntity, SmsPinBean smsBean){
		view.showSmsDialog(registerEntity,smsBean);
	}

	public void requestSmsPin(final SmsPinBean smsBean) {
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().smsPin(JsonUtils.obtain().toJson(smsBean)), new BaseObserver<SmsPinResp>(view,true) {
			@Override
			public void onSuccess(SmsPinResp data) {
				// The mobile number and identify code from the response go straight to the view.
				view.showSmsCode(data.getMobile_num(),data.getIdentify_code());
			}

			@Override
			public void onFailure(NetErrorException e) {
				view.showSmsError(e.getErrorMsg());
			}
		});
	}
}
