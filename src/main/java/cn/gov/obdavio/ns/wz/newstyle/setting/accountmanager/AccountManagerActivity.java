/*
 * Shows the account-management screen: the WeChat binding state plus an account-deletion action,
 * with the work handed to a WeChatBindPresenter that answers through the WeChatBindView callbacks.
 * Deletion runs in this order: a confirm dialog, then a launch of portraitLauncher, then
 * presenter.deleteAccount with the returned bytes Base64-encoded, then onAccountDeleted, which
 * closes the screen with RESULT_ACCOUNT_DELETED. Binding reads LoginState's WeChat flag, where 1
 * means bound; any other value requests WeChat authorisation, and 1 unbinds.
 */
package cn.gov.obdavio.ns.wz.newstyle.setting.accountmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.common.imagepicker.LvdtContract;
import app.login.LoginState;
import app.setting.accountmanager.presenter.WeChatBindPresenter;
import app.setting.accountmanager.presenter.WeChatBindView;
import app.util.Base64Utils;
import app.util.ToastUtils;

public class AccountManagerActivity extends BaseMvpActivity<WeChatBindPresenter> implements WeChatBindView {
    /**
     * 账号已删除
     */
    public static final int RESULT_ACCOUNT_DELETED = 203;

    @BindView(R.id.textView_deleteAccount)
    public TextView textViewDeleteAccount;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.tv_bound_status)
    public TextView tvBoundStatus;

    @BindView(R.id.copyright)
    public TextView copyright;

    @BindView(R.id.layout_main)
    public LinearLayout layoutMain;

    /**
     * Registered in a field initializer, so the launcher exists before the activity starts, as
     * registerForActivityResult requires; its byte[] result goes to onPortraitPicked.
     */
    private final ActivityResultLauncher<String> portraitLauncher =
        registerForActivityResult(new LvdtContract(), this::onPortraitPicked);

    private void finishWithDeleteResult() {
        setResult(RESULT_ACCOUNT_DELETED);
        finish();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onPortraitPicked(byte[] bytes) {
        // Null or empty bytes mean nothing came back, so no delete request is sent and the screen
        // stays as it was.
        if (bytes != null && bytes.length != 0) {
            presenter.deleteAccount(Base64Utils.encode(bytes));
        }
    }

    /**
     * Runs only after the confirm dialog and reads the binding flag at that moment, so the action
     * follows the state at confirm time, not at dialog-open time.
     */
    private void onBindStatusClicked(View view) {
        // 1 表示已绑定微信
        if (LoginState.getInstance().getWeChatBind() != 1) {
            presenter.requestWeChatAuth();
        } else {
            presenter.unbindWeChatAccount();
        }
    }

    private void onDeleteConfirmed(View view) {
        // The input is null; the result arrives later in onPortraitPicked, not here.
        portraitLauncher.launch(null);
    }

    @Override
    public void onWeChatBound() {
        tvBoundStatus.setText(R.string.text_hadBounded);
        ToastUtils.showShortCenterText(getText(R.string.bind_success));
    }

    @Override
    public WeChatBindPresenter createPresenter() {
        return new WeChatBindPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void onWeChatUnbound() {
        tvBoundStatus.setText(R.string.text_unbound);
        ToastUtils.showShortCenterText(getText(R.string.text_unbind_wechat_suc));
    }

    @Override
    public void initView() {
        this.toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        this.toolbar.setTitle(R.string.title_account_manager);
        this.tvBoundStatus
                .setText(LoginState.getInstance().getWeChatBind() == 1 ?
                        R.string.text_hadBounded : R.string.text_unbound);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which includes each return to this screen after requestWeChatAuth.
        presenter.onWeChatAuthResult();
    }

    @OnClick({R.id.textView_deleteAccount, R.id.tv_bound_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textView_deleteAccount:
                showConfirmDialogOnUi(
                        null,
                        getString(R.string.tips_delete_account),
                        null,
                        null,
                        true,
                        this::onDeleteConfirmed,
                        null);
                break;

            case R.id.tv_bound_status:
                // The dialog text is chosen from the flag now: 1 shows the unbind tip, any other
                // value shows the bind tip.
                showConfirmDialogOnUi(null,
                        getString(LoginState.getInstance().getWeChatBind() == 1 ?
                                R.string.text_unbound_wechat_tips : R.string.text_bound_wechat_tips), null, null,
                        true, this::onBindStatusClicked, null);
                break;
        }
    }

    @Override
    public void onAccountDeleted() {
        // Disabling the delete text stops a second delete request during the 300 ms before
        // finishWithDeleteResult sets the result and closes the screen.
        textViewDeleteAccount.setEnabled(false);
        ToastUtils.showShortCenterText(getText(R.string.text_delete_account_suc));
        messageHandler.postDelayed(this::finishWithDeleteResult, 300);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_account_manager;
    }
}
