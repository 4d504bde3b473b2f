/*
 * Sends two requests, each carrying the current login token from LoginState. One fetches QR code
 * content for a mode and location, and the other changes the avatar. On success the view receives
 * the QR content, or the avatar is saved into LoginState before the view is told. On failure the
 * server's message goes to the matching error callback.
 */
package user.avatar;

import cn.gov.obdavio.ns.wz.main.entity.req.UpdateAvatarBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetCertTokenResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.UpdateAvatarResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.GetAuthQrCodeBean;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class AvatarPresenter extends BasePresenter<AvatarView> {
	public AvatarPresenter(AvatarView view) {
		super(view);
	}

	public void getQrCode(int num,
							   double longitude,
							   double latitude){
		GetAuthQrCodeBean authQrCodeBean = new GetAuthQrCodeBean();
		authQrCodeBean.setLogin_token(LoginState.getInstance().getLoginToken());
		// The mode and coordinates are sent as strings, so num 2 becomes "2" and latitude 30.5
		// becomes "30.5"; op is always "f2f".
		authQrCodeBean.setMode(String.valueOf(num));
		authQrCodeBean.setOp("f2f");
		authQrCodeBean.setLatitude(String.valueOf(latitude));
		authQrCodeBean.setLongitude(String.valueOf(longitude));
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().getAuthQrCode(JsonUtils.obtain().toJson(authQrCodeBean)), new BaseObserver<GetCertTokenResp>(view,true) {
			@Override
			public void onSuccess(GetCertTokenResp data) {
				view.showQrCode(data.getQrcode_content());
			}

			@Override
			public void onFailure(NetErrorException e) {
				view.showQrError(e.getErrorMsg());
			}
		});
	}

	public void updateAvatar(final String avatarUrl){
		UpdateAvatarBean updateAvatarBean = new UpdateAvatarBean();
		updateAvatarBean.setLogin_token(LoginState.getInstance().getLoginToken());
		updateAvatarBean.setAvatar_img(avatarUrl);
		subscribe(RetrofitApi.getInstance().getRetrofitNetService().updateAvatar(JsonUtils.obtain().toJson(updateAvatarBean)), new BaseObserver<UpdateAvatarResp>(view,true) {
			@Override
			public void onSuccess(UpdateAvatarResp data) {
				// 头像上传成功
				LoginState.getInstance().saveAvatar(avatarUrl, String.valueOf(data.getAvatar()));
				view.onAvatarUpdated();
			}

			@Override
			public void onFailure(NetErrorException e) {
				view.showAvatarError(e.getErrorMsg());
			}
		});
	}
}
