/*
 * Success callbacks that WeChatBindPresenter calls, one for each server action.
 */
package app.setting.accountmanager.presenter;

import app.ui.base.BaseView;

public interface WeChatBindView extends BaseView {
	void onWeChatUnbound();
	void onWeChatBound();
	void onAccountDeleted();
}
