/*
 * Handles the account-settings actions of deleting the account and unbinding or binding WeChat,
 * each as one server call whose result goes back to the view. Binding takes two steps.
 * requestWeChatAuth sets _isFromWX and sends a WeChat SendAuth request. A later call to
 * onWeChatAuthResult reads the outcome from ResultCache and, on code 0, passes the cached message
 * to bindWeChatAccount. Bind and unbind write status 1 or 0 to both LoginState and the stored
 * "bound_wechat_status" value, and only on success.
 */
package app.setting.accountmanager.presenter;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ChangeWeChatBoundStatusBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.DeleteUserRequestEntity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.cache.ResultCache;
import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.JsonUtils;
import app.util.SecurePrefs;
import app.util.ToastUtils;

public class WeChatBindPresenter extends BasePresenter<WeChatBindView> {
	public WeChatBindPresenter(WeChatBindView view) {
		super(view);
	}

	/**
	 * Builds the delete request from the app client credentials and the identity held in
	 * LoginState, with resutl sent as the portrait field; the server must accept all of these
	 * together.
	 */
	public void deleteAccount(String resutl){
		DeleteUserRequestEntity requestEntity = new DeleteUserRequestEntity();
		requestEntity.setClient_id(WzApp.getClientId());
		requestEntity.setClient_secret(WzApp.getClientSecret());
		requestEntity.setLogin_token(LoginState.getInstance().getLoginToken());
		requestEntity.setFull_name(LoginState.getInstance().getFullName());
		requestEntity.setId_num(LoginState.getInstance().getIdNum());
		requestEntity.setPortrait(resutl);
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().deleteUserCall(JsonUtils.obtain().toJson(requestEntity)), new BaseObserver(view,true) {
			@Override
			public void onFailure(NetErrorException e) {
				// Failures in this presenter go to showErrorAlert with the error message. There is
				// no separate error callback.
				view.showErrorAlert(e.getErrorMsg());
			}

			@Override
			public void onSuccess(Object data) {
				// Local login state, then stored prefs, are cleared and logout fired with false
				// before the view is told, so the view callback runs after the session is gone.
				LoginState.reset();
				LoginUtils.clearPrefs();
				LoginUtils.logoutWithEvent(false);
				view.onAccountDeleted();
			}
		});
	}

	/**
	 * Set true only just before sendReq and cleared by onWeChatAuthResult, so an auth result is
	 * acted on at most once per request and ignored when no request was made.
	 */
	private boolean _isFromWX = false;
	public void unbindWeChatAccount() {
		// Status 0 asks the server to unbind; bindWeChatAccount builds the same bean with 1.
		ChangeWeChatBoundStatusBean statusBean = new ChangeWeChatBoundStatusBean(LoginState.getInstance().getLoginToken(), 0);
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().unbindWeChat(JsonUtils.obtain().toJson(statusBean)), new BaseObserver(view,true) {
			@Override
			public void onFailure(NetErrorException e) {
				view.showErrorAlert(e.getErrorMsg());
			}

			@Override
			public void onSuccess(Object data) {
				LoginState.getInstance().setWeChatBind(0);
				SecurePrefs.putValue("bound_wechat_status", "0");
				view.onWeChatUnbound();
			}
		});
	}




	/**
	 * Acts on the cached auth outcome by code: 0 binds using the message taken from the cache, -1
	 * does nothing, and any other code shows the cancelled toast.
	 */
	public void onWeChatAuthResult() {
		if (!_isFromWX){
			return;
		}
		// Cleared before the code is read, so a repeated call without a new request returns at the
		// guard.
		_isFromWX = false;
		if (ResultCache.getCode() == 0) {
			Logger.debug("zca", "code received");
			bindWeChatAccount(ResultCache.takeMessage());

		} else if (ResultCache.getCode() != -1) {
			ToastUtils.showShortRes(R.string.loading_wechat_authoriz_cancel);
		}
	}



	public void requestWeChatAuth() {
		if (!WzApp.getWxApi().isWXAppInstalled()) {
			// Returns before the flag is set, so a later result callback is ignored.
			view.showErrorAlert(R.string.no_install_wechat);
			return;
		}

		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wz_app_login";
		// Must be set before sendReq so the result handling passes its guard.
		_isFromWX = true;
		WzApp.getWxApi().sendReq(req);
	}



	private void bindWeChatAccount(String auth_code){
		ChangeWeChatBoundStatusBean statusBean = new ChangeWeChatBoundStatusBean(LoginState.getInstance().getLoginToken(), 1);
		// The WeChat auth code travels in the union_id_code field of a status-1 bean.
		statusBean.setUnion_id_code(auth_code);
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().boundWeChatCall(JsonUtils.obtain().toJson(statusBean)), new BaseObserver(view, true) {
			@Override
			public void onFailure(NetErrorException e) {
				view.showErrorAlert(e.getErrorMsg());
			}

			@Override
			public void onSuccess(Object result) {
				LoginState.getInstance().setWeChatBind(1);
				SecurePrefs.putValue("bound_wechat_status", "1");
				view.onWeChatBound();
			}
		});
	}



}
