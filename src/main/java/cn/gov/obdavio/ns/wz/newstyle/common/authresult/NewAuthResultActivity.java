/*
 * Shows the outcome of an identity check passed in through the launching Intent. A string of
 * per-item flags and a mode value decide which of four result rows appear and whether each gets a
 * pass or fail icon; the whole check passes only when every shown row passes. That passed flag and
 * an optional start extra then choose what the bottom button does: finish, log in through the
 * presenter, go to registration, or hand a token back to a third party. The user info read from
 * the Intent is kept across recreation through the saved instance state. The presenter calls back
 * into onLoginSuccess, showErrorTip and showCertRetry.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.authresult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.newstyle.complement.ComplementActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.register.RegisterActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.client.core.common.main.feature.auth.login2.LoginPresenter;
import app.client.core.common.main.feature.auth.login2.LoginView;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

/**
 * 认证结果页
 */
public class NewAuthResultActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {

    /**
     * Intent extra keys read by this screen; the result and mode extras must both be present, or a
     * fallback failure view is shown.
     */
    public static final String resultBundleKey = "result_bundle_key";
    public static final String modeBundleKey = "mode_bundle_key";
    public static final String errorBundleKey = "error_bundle_key";
    public static final String startBundleKey = "start_bundle_key";
    public static final String authInfoBundleKey = "auth_info_bundle_key";
    public static final String tpBundleKey = "tp_bundle_key";
    /**
     * Key used only inside this class to save and restore userInfo across recreation.
     */
    private static final String saveAuthInfoBundleKey = "save_auth_info_bundle_key";

    /**
     * Values of the start extra that pick the button action in setupNextButton; modeNone is also
     * used when the extra is missing.
     */
    public static final int modeRegister = 1002;
    public static final int modeLogin = 1003;
    public static final int modeThirdParty = 1004;
    public static final int modeNone = -1;

    /**
     * Set from the auth-info extra only when the start extra is present, or restored from saved
     * state; the register and login button actions rely on it.
     */
    private UnloginUserInfoBean userInfo;
    /**
     * Row icons, loaded and given bounds in initView; setCompoundDrawables draws with each
     * drawable's own bounds, so unbounded icons would not show at the right size.
     */
    private Drawable successIcon;
    private Drawable failIcon;

    /**
     * Views assigned by the generated binding class, which writes these fields directly, so they
     * cannot be private.
     */
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.img_result)
    public ImageView imgResult;
    @BindView(R.id.tv_main_result)
    public TextView tvMainResult;
    @BindView(R.id.tv_auth64)
    public TextView tvAuth64;
    @BindView(R.id.tv_auth66)
    public TextView tvAuth66;
    @BindView(R.id.tv_auth22)
    public TextView tvAuth22;
    @BindView(R.id.tv_auth79)
    public TextView tvAuth79;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.tv_error_result)
    public TextView tvErrorResult;
    @BindView(R.id.ll_result_item)
    public RelativeLayout llResultItem;
    @BindView(R.id.copyright)
    public TextView copyright;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without both extras the screen shows a failure: "XXXX" has no '0' at index 0, and mode
        // 64 shows only the first row, so that row gets the fail icon and passed is false.
        if (null != intent &&
                intent.hasExtra(resultBundleKey) &&
                intent.hasExtra(modeBundleKey)) {
            String result = intent.getStringExtra(resultBundleKey);
            // Because hasExtra was checked, the default 64 is used only if the stored value is not
            // an int.
            int mode = intent.getIntExtra(modeBundleKey, 64);
            String error = intent.getStringExtra(errorBundleKey);
            showAuthResult(result, mode, error);
        } else {
            showAuthResult("XXXX", 64, getString(R.string.text_unknow_error));
        }
        // This runs after showAuthResult, which may already have set userInfo from the Intent, so
        // a saved value overrides it.
        if (null != savedInstanceState) {
            userInfo = savedInstanceState.getParcelable(saveAuthInfoBundleKey);
        }
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClick);
        toolbar.setTitle(R.string.title_auth_result);
        successIcon = ContextCompat.getDrawable(this, R.drawable.ic_auth_result_item_success);
        failIcon = ContextCompat.getDrawable(this, R.drawable.ic_auth_result_item_fail);
        // Both icons get the same 17dp square bounds, so the rows' left icons line up whatever the
        // images' own sizes are.
        int size = DensityUtils.dp2px(this, 17.0F);
        successIcon.setBounds(0, 0, size, size);
        failIcon.setBounds(0, 0, size, size);
        // setupNextButton also sets text and a listener on this button, so whichever of the two
        // runs last decides the action.
        btnNext.setOnClickListener(this::onFinishButtonClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_auth_result;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void showCertRetry(String certToken, String certId) {
        // Confirming the dialog opens the complement screen with the given token and id and closes
        // this one.
        showConfirmDialogOnUi(null, getString(R.string.resp_mobile_occupied),
                null, null, true,
                v -> goComplementClick(certId, certToken, v), null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that loginClick and goRegisterClick still have the user info after recreation.
        outState.putParcelable(saveAuthInfoBundleKey, userInfo);
        super.onSaveInstanceState(outState);
    }


    /*登录成功后跳转到主页*/
    @Override
    public void onLoginSuccess() {
        ToastUtils.show(getString(R.string.text_login_success));
        // With CLEAR_TOP, if MainActivity is already in the task, everything above it, this screen
        // included, is closed; otherwise a new MainActivity starts on top.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showErrorTip(int errorCode, String errorMsg) {
        // A non-empty message is wrapped into the login-failure text; an empty or null one falls
        // back to the error code.
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorMessage(String.format(getString(R.string.text_login_fail), errorMsg), null);
        } else {
            showErrorRes(errorCode, null);
        }
    }

    /**
     * Each finish handler here and below only closes this screen.
     */
    private void onToolbarBackClick(View view) {
        finish();
    }

    private void onFinishButtonClick(View view) {
        finish();
    }

    private void onFinishThirdPartyClick(View view) {
        finish();
    }

    private void onFinishRegisterClick(View view) {
        finish();
    }

    private void goRegisterClick(View view) {
        // Passes the verified user info on to registration, then finishes so going back does not
        // return to this result.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("previousInputDataKey", userInfo);
        startActivity(intent);
        finish();
    }

    private void onFinishLoginClick(View view) {
        finish();
    }


    private void loginClick(View view) {
        // ID type "101" takes the face login path and any other type uses loginByNia; the outcome
        // comes back through onLoginSuccess or showErrorTip.
        if ("101".equals(userInfo.getIdType())) {
            presenter.loginByFace(userInfo);
        } else {
            presenter.loginByNia(userInfo);
        }
    }

    private void onFinishDefaultClick(View view) {
        finish();
    }

    private void goComplementClick(String certId, String certToken, View view) {
        // The certificate id goes into idType and the token into userId before the bean is handed
        // to the complement screen with type 110.
        BoundUserBean boundUserEntity = new BoundUserBean();
        boundUserEntity.setIdType(certId);
        boundUserEntity.setUserId(certToken);
        Intent intent = new Intent(this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUserEntity);
        intent.putExtra("complementTypeKey", 110);
        startActivity(intent);
        finish();
    }

    private void onFinishNullInfoClick(View view) {
        finish();
    }

    private void onFinishUnknownTypeClick(View view) {
        finish();
    }

    /*result 中每一位为 '0' 表示对应项认证通过*/
    private void showAuthResult(String result, int mode, String error) {
        // Flags start false; rows a mode hides are then set true so they do not block the overall
        // pass.
        boolean c64 = false;
        boolean c66 = false;
        boolean c22 = false;
        boolean c79 = false;
        // Modes 144, 64 and 16 show one row, 18, 146 and 66 two, 22 three, and 31, 15 and 79 four;
        // any other mode leaves every flag false, so passed is false.
        switch (mode) {
            case 144:
            case 64:
            case 16:
                // Requires length above 1 though only index 0 is read: "0" alone fails this test,
                // while "01" passes the first row.
                if (!TextUtils.isEmpty(result) && result.length() > 1 && result.charAt(0) == '0') {
                    c64 = true;
                }
                tvAuth64.setCompoundDrawables(c64 ? successIcon : failIcon, null, null, null);
                tvAuth66.setVisibility(View.GONE);
                tvAuth22.setVisibility(View.GONE);
                tvAuth79.setVisibility(View.GONE);
                c66 = c22 = c79 = true;
                break;
            case 18:
            case 146:
            case 66:
                // With "010" the length test passes, index 0 gives the first row pass and index 1
                // gives the second row fail.
                if (!TextUtils.isEmpty(result) && result.length() > 2) {
                    if (result.charAt(0) == '0') {
                        c64 = true;
                    }
                    if (result.charAt(1) == '0') {
                        c66 = true;
                    }
                }
                tvAuth64.setCompoundDrawables(c64 ? successIcon : failIcon, null, null, null);
                tvAuth66.setCompoundDrawables(c66 ? successIcon : failIcon, null, null, null);
                tvAuth22.setVisibility(View.GONE);
                tvAuth79.setVisibility(View.GONE);
                c22 = c79 = true;
                break;
            case 22:
                if (!TextUtils.isEmpty(result) && result.length() > 3) {
                    if (result.charAt(0) == '0') {
                        c64 = true;
                    }
                    if (result.charAt(1) == '0') {
                        c66 = true;
                    }
                    if (result.charAt(2) == '0') {
                        c22 = true;
                    }
                }
                tvAuth64.setCompoundDrawables(c64 ? successIcon : failIcon, null, null, null);
                tvAuth66.setCompoundDrawables(c66 ? successIcon : failIcon, null, null, null);
                tvAuth22.setCompoundDrawables(c22 ? successIcon : failIcon, null, null, null);
                tvAuth79.setVisibility(View.GONE);
                c79 = true;
                break;
            case 31:
            case 15:
            case 79:
                // Four rows are shown but only three characters are read; the fourth row always
                // gets the success icon and c79 is forced true.
                if (!TextUtils.isEmpty(result) && result.length() > 3) {
                    if (result.charAt(0) == '0') {
                        c64 = true;
                    }
                    if (result.charAt(1) == '0') {
                        c66 = true;
                    }
                    if (result.charAt(2) == '0') {
                        c22 = true;
                    }
                }
                tvAuth64.setCompoundDrawables(c64 ? successIcon : failIcon, null, null, null);
                tvAuth66.setCompoundDrawables(c66 ? successIcon : failIcon, null, null, null);
                tvAuth22.setCompoundDrawables(c22 ? successIcon : failIcon, null, null, null);
                tvAuth79.setCompoundDrawables(successIcon, null, null, null);
                c79 = true;
                break;
        }
        // Example: mode 22 with "0010" sets c64 and c66 true, c22 false and c79 true, so passed is
        // false.
        boolean passed = c64 && c66 && c22 && c79;
        imgResult.setSelected(passed);
        tvMainResult.setText(getString(passed ? R.string.dialog_title_auth_succ : R.string.tips_auth_fail));
        // The error line is only ever made visible here; nothing hides it when error is empty.
        if (!TextUtils.isEmpty(error)) {
            tvErrorResult.setVisibility(View.VISIBLE);
            tvErrorResult.setText(error);
        }
        // A null or empty result hides the whole row block, even though icons were already set
        // above.
        if (TextUtils.isEmpty(result)) {
            llResultItem.setVisibility(View.GONE);
        }
        setupNextButton(passed);
    }

    private void setupNextButton(boolean passed) {
        int start = modeNone;
        TPAuthInfo tpAuthInfo;
        // userInfo is read only when the start extra is present; otherwise it keeps whatever value
        // it already had.
        boolean hasStartKey = getIntent().hasExtra(startBundleKey);
        if (hasStartKey) {
            start = getIntent().getIntExtra(startBundleKey, modeNone);
            userInfo = getIntent().getParcelableExtra(NewAuthResultActivity.authInfoBundleKey);
        }
        switch (start) {
            case modeLogin:
                // Only a passed check offers login; a failed one gets the finish text instead.
                if (passed) {
                    btnNext.setText(getString(R.string.text_unlogin_2_login));
                    btnNext.setOnClickListener(this::loginClick);
                } else {
                    btnNext.setText(getString(R.string.police_finish));
                    btnNext.setOnClickListener(this::onFinishLoginClick);
                }
                break;
            case modeRegister:
                if (passed){
                    btnNext.setText(getString(R.string.text_unlogin_2_register));
                    btnNext.setOnClickListener(this::goRegisterClick);
                }else {
                    btnNext.setText(getString(R.string.police_finish));
                    btnNext.setOnClickListener(this::onFinishRegisterClick);
                }
                break;
            case modeThirdParty:
                // Third-party mode ignores passed: whenever the tp extra is present, the token is
                // sent back as soon as the button is set up.
                if (getIntent().hasExtra(tpBundleKey)) {
                    tpAuthInfo =
                            getIntent().getParcelableExtra(tpBundleKey);
                    handleThirdPartyAuth(tpAuthInfo);
                } else {
                    btnNext.setText(getString(R.string.police_finish));
                    btnNext.setOnClickListener(this::onFinishThirdPartyClick);
                }
                break;
            case modeNone:
            default:
                btnNext.setText(getString(R.string.police_finish));
                btnNext.setOnClickListener(this::onFinishDefaultClick);
                break;
        }
    }

    private void handleThirdPartyAuth(TPAuthInfo tpAuthInfo) {
        // A null info object gets a plain finish button; nothing is sent back.
        if (null == tpAuthInfo) {
            btnNext.setText(getString(R.string.police_finish));
            btnNext.setOnClickListener(this::onFinishNullInfoClick);
            return;
        }
        // Types 1 and 2 send the cert token at once with code 10000 and leave the button as it
        // was; any other type gets a finish button.
        switch (tpAuthInfo.getType()) {
            case 2:
                // Type 2 reports twice: a broadcast to the caller's receive action, then
                // sendAuthResult with the same code and token.
                CommonUtils.sendBroadcastResult(tpAuthInfo.getTp_rec_action(), 10000,
                        tpAuthInfo.getCert_token());
                CommonUtils.sendAuthResult(10000,
                        tpAuthInfo.getCert_token());
                break;
            case 1:
                // Type 1 returns the result through the caller's scheme instead of a broadcast.
                CommonUtils.sendSchemeResult(tpAuthInfo.getScheme(), 10000,
                        tpAuthInfo.getCert_token());
                break;
            default:
                btnNext.setText(getString(R.string.police_finish));
                btnNext.setOnClickListener(this::onFinishUnknownTypeClick);
                break;
        }

    }

}
