package cn.gov.obdavio.ns.wz.newstyle.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.setting.accountmanager.AccountManagerActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

import app.login.LoginState;
import app.setting.share.ShareBoardAdapter;
import app.setting.share.ShareBoardDialog;
import app.ui.base.BasePresenter;
import app.util.FileUtils;
import app.util.LoginUtils;
import app.util.ToastUtils;
import app.util.VersionUtils;

import java.util.HashMap;
import java.util.List;

public class SettingMainActivity extends BaseMvpActivity<BasePresenter> implements View.OnLongClickListener {
    /**
     * Result codes returned to whoever started this activity.
     */
    public static final int RESULT_LOGOUT = 101;
    public static final int RESULT_SIGNATURE_CHANGED = 103;
    public static final int RESULT_PROFILE_UPDATED = 105;
    private static final int SHARE_CANCEL_CODE = 102;
    private static final int SHARE_ERROR_CODE = 104;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.copyright)
    public TextView copyright;

    @BindView(R.id.group_login_item)
    public Group loginItem;

    @BindView(R.id.tv_accountManager)
    public TextView tvAccountManager;

    @BindView(R.id.tv_changPsw)
    public TextView tvChangPsw;

    @BindView(R.id.textView_accountLogout)
    public TextView textViewAccountLogout;

    @BindView(R.id.textView_share)
    public TextView textViewShare;

    @BindView(R.id.textView_protocol)
    public TextView textViewProtocol;

    /**
     * Built lazily by showShareDialog and dropped by releaseOnExit.
     */
    private ShareBoardDialog shareDialog;

    private final ActivityResultLauncher<Intent> changePswLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                result.getResultCode();
            });

    /**
     * Only RESULT_ACCOUNT_DELETED is acted on; any other result, including a plain back, leaves
     * this screen open.
     */
    private final ActivityResultLauncher<Intent> accountManagerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::
                    onAccountManagerResult);

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onAccountManagerResult(ActivityResult result) {
        if (result.getResultCode() == AccountManagerActivity.RESULT_ACCOUNT_DELETED) {
            // A deleted account removes the cached signature image, passes
            // RESULT_SIGNATURE_CHANGED up and closes this screen as well.
            FileUtils.deleteFromCache(WzApp.getContext(), "signature.jpg");
            setResult(RESULT_SIGNATURE_CHANGED);
            finish();
        }
    }

    /**
     * Runs only after the logout confirm dialog; logs out before setting the result and finishing.
     */
    private void onLogoutConfirmed(View view) {
        LoginUtils.logoutWithEvent(false);
        setResult(RESULT_LOGOUT);
        finish();
    }

    /**
     * Builds one ShareParams with a fixed title, text, share type, link and the app icon bitmap,
     * and hands it to JShareInterface under the chosen platform name; the outcome arrives in
     * shareListener.
     */
    private void shareApp(String PlatformType) {
        Bitmap shareImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_rect);

        ShareParams msg = new ShareParams();
        msg.setTitle("微警认证");                                   // 标题
        msg.setText("微警认证让您远离网络诈骗、虚假信息，让互联网更安全！");    // 文本
        msg.setShareType(3);                                       // 分享类型
        msg.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=cn.gov.obdavio.ns.wz");
        msg.setImageData(shareImage);                       // imagePath和imageData选一个参数赋值即可

        JShareInterface.share(PlatformType, msg, shareListener);
    }

    private void showShareDialog() {
        // An empty list shows a toast and no dialog.
        final List<String> platforms = JShareInterface.getPlatformList();
        if (platforms.size() == 0) {
            ToastUtils.showLongRes(R.string.toast_share_init_fail);
            return;
        }
        // The dialog and adapter are built once and reuse the platform list captured then.
        // releaseOnExit drops the dialog so the next open rebuilds it.
        if (shareDialog == null) {
            shareDialog = new ShareBoardDialog(this);
            ShareBoardAdapter adapter = new ShareBoardAdapter(new ShareBoardAdapter.OnShareTypeListener() {
                @Override
                public void onShareTypeClick(int index) {
                    // index is the adapter position, which maps into the platforms list captured
                    // when the dialog was first built.
                    shareApp(platforms.get(index));
                    // The board closes right after the share starts; the outcome still comes
                    // through shareListener.
                    shareDialog.cancel();
                }
            }, platforms);
            shareDialog.setAdapter(adapter);
        }
        // Skips show when the dialog is already visible.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    @Override
    public void onActivityMessage(Activity activity, Message msg) {
        super.onActivityMessage(activity, msg);
        // msg.obj is cast to String, so any message reaching here must carry a String or null;
        // each message from the share listener carries a String.
        ToastUtils.showLongText((String) msg.obj);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        // Cancels a visible dialog before dropping the reference, so it is not left showing on a
        // closing window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
        }
        shareDialog = null;
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.setting);
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        copyright.setOnLongClickListener(this);
        // Login-only rows are hidden when logged out; the state is read when initView runs and is
        // not refreshed on resume.
        loginItem.setVisibility(LoginState.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);

    }

    @Override
    public boolean onLongClick(View view) {
        showItemDialog("VersionInfo", 0, R.string.dialog_btn_confirm,
                false, null, null, VersionUtils.getBuildInfo());
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; this screen calls no presenter methods.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    //分享状态回调
    private final PlatActionListener shareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            // Message.obtain takes a pooled message; obj holds the text to toast.
            Message msg = Message.obtain();
            msg.obj = "分享成功";
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            Message msg = Message.obtain();
            // Example: a null error with code 5 gives "分享失败:---5".
            msg.obj = "分享失败:" + ((error != null) ? error.getMessage() : "") + "---" + errorCode;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = Message.obtain();
            msg.obj = "分享取消";
            messageHandler.sendMessage(msg);
        }
    };

    @OnClick({R.id.tv_accountManager, R.id.textView_accountLogout, R.id.textView_share, R.id.textView_protocol,
            R.id.tv_changPsw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_accountManager:
                // Launched for a result so that a deleted account also closes this screen.
                accountManagerLauncher.launch(new Intent(this, AccountManagerActivity.class));
                break;

            case R.id.tv_changPsw:
                changePswLauncher.launch(new Intent(this, ChangePswActivity.class));
                break;

            case R.id.textView_accountLogout:
                showConfirmDialogOnUi(null,
                        getString(R.string.tips_logout),
                        null, null, true,
                        this::onLogoutConfirmed, null);

                break;

            case R.id.textView_share:
                // Logged-in users get showPolicyDialog; only logged-out users reach the share
                // board from here.
                if (LoginUtils.isLoggedIn()) {
                    showPolicyDialog();
                } else {
                    showShareDialog();
                }
                break;

            case R.id.textView_protocol:
                startActivity(new Intent(this, WzProtocolActivity.class));
                break;
            default:
                break;
        }
    }
}
