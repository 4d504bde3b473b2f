/*
 * Callbacks for the QR code and avatar results from AvatarPresenter.
 */
package user.avatar;

import app.ui.base.BaseView;

public interface AvatarView extends BaseView {
	void showQrCode(String qrCodeSrc);
	void showQrError(String error);
	void onAvatarUpdated();
	void showAvatarError(String error);
}
