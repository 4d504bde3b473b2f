/*
 * Runs a registration flow that shows three fragments inside one container: personal info, SMS
 * code, then password, plus a portrait capture when no portrait was passed in. The presenter
 * answers through the RegisterView callbacks, which move the flow between fragments:
 * showSmsDialog, showSmsCode, onPasswordChecked, the error callbacks and navigateNext. The
 * fragments report back through the password and SMS callbacks. registerEntity collects every
 * answer on the way, and onSaveInstanceState stores it together with preInputEntity.
 * currentFragment, set only by switchFragment, decides both the step indicator position and what
 * back does.
 */
package cn.gov.obdavio.ns.wz.newstyle.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.NewRegisterEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.common.imagepicker.LvdtContract;
import auth.register.RegisterPresenter;
import auth.register.RegisterView;
import app.util.Base64Utils;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import app.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for both input fragments, which are attached to
 * it in onAfterInit.
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements RegisterView, PswInputFragment.PasswordCallback, SmsInputFragment.SmsCallback, PswInputFragment.WeakPasswordListener, View.OnLongClickListener {
    /**
     * Intent extra holding an UnloginUserInfoBean; when its head string is non-empty, the portrait
     * capture step is skipped and that string is sent as the portrait.
     */
    public static final String PREVIOUS_INPUT_DATA_KEY = "previousInputDataKey";
    // 注册实体
    private NewRegisterEntity registerEntity;
    // 已输入的数据实体
    private UnloginUserInfoBean preInputEntity;
    /**
     * Bundle keys that onSaveInstanceState writes and initData reads back after recreation.
     */
    private static final String KEY_SAVE_REGISTER_ENTITY = "saveRegisterEntity";
    private static final String KEY_SAVE_PRE_INPUT_ENTITY = "savePreInputEntity";

    private RegisterInfoFragment registerInfoFragment;

    private PswInputFragment pswInputFragment;
    private SmsInputFragment smsInputFragment;

    public static final int RESULT_CODE_SUCCESS = 401;
    @Deprecated
    private static final int REQUEST_CODE_LEGACY = 12306;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.btn)
    public Button btn;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.copyright)
    public TextView copyright;

    /**
     * Registered as a field initializer so that it exists before the activity starts. The callback
     * receives the captured portrait bytes, or null or empty when nothing was captured.
     */
    private final ActivityResultLauncher<String> portraitLauncher = registerForActivityResult(new LvdtContract(),
            bs -> onPortraitBytesReceived(bs));

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void initView() {
        // Routes the toolbar back button through onBackPressed so it steps back one fragment
        // instead of closing the screen.
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClick);

        // Only two step titles are added here; initData adds the third, the portrait title, when
        // no portrait was passed in.
        stepTitles.add(getString(R.string.title_register_input));
        stepTitles.add(getString(R.string.title_register_rzm));

        toolbar.setShowButtonLine(true);
        // Each fragment supplies its own input controls, so the shared bottom button stays hidden.
        btn.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.title_register));
        copyright.setOnLongClickListener(this);
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
    }

    private void onToolbarBackClick(View view) {
        onBackPressed();
    }

    /**
     * Filled by initView and initData, then handed to the step indicator once, at the end of
     * initData.
     */
    private final List<String> stepTitles = new ArrayList<>();

    /**
     * On a fresh start, creates the three fragments, adds them to the same container under their
     * simple class names, and shows the info step. After recreation the fragment manager has
     * already restored them, so they are found again by those same tags rather than added twice.
     */
    private void initFragments(final Bundle savedInstanceState) {

        if (null == savedInstanceState) {

            Bundle smsArgs = new Bundle();

            smsArgs.putBoolean("should_show_title", false);

            Bundle pswArgs = new Bundle();
            pswArgs.putBoolean("is_register_tips_type", true);
            pswArgs.putBoolean("should_show_title", false);
            // 注册的时候是否拉起软键盘
            pswArgs.putBoolean("should_pop_keyboard", false);

            registerInfoFragment = new RegisterInfoFragment();
            pswInputFragment = new PswInputFragment();
            smsInputFragment = new SmsInputFragment();


            pswInputFragment.setArguments(pswArgs);
            smsInputFragment.setArguments(smsArgs);

            addFragment(R.id.fragment_container, registerInfoFragment, RegisterInfoFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, pswInputFragment, PswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsInputFragment, SmsInputFragment.class.getSimpleName());
            // Hides the other two fragments and sets the indicator to step 0.
            switchFragment(registerInfoFragment, false);

        } else {
            registerInfoFragment = (RegisterInfoFragment) getSupportFragmentManager().findFragmentByTag(RegisterInfoFragment.class.getSimpleName());
            pswInputFragment = (PswInputFragment) getSupportFragmentManager().findFragmentByTag(PswInputFragment.class.getSimpleName());
            smsInputFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
        }
    }


    /**
     * 跳转到选择凭证页面
     *
     * @param view 当前的view
     */
    private void startCtidChooseTypeActivity(View view) {
        startActivity(new Intent(RegisterActivity.this, CtidChooseTypeActivity.class));
    }

    /////////////  Fragment.Callback start  //////////////

    @Override
    public void onPasswordConfirmed(final String plainPsw) {
        // Starts the server-side password check; the result comes back in onPasswordChecked,
        // showPasswordError or onWeakPassword.
        submitRegister(plainPsw);
    }

    /**
     * Needs registerEntity to have been stored by showSmsDialog first. The password tips shown
     * depend on whether the entity carries NIA identity data.
     */
    public void onIdentifyCodeInput(final String identifyCode) {

        registerEntity.setIdentify_code(identifyCode);

        if (null != pswInputFragment && pswInputFragment.isAdded()) {
            pswInputFragment.setNiaTipsType(null != registerEntity.getNia_id_data());
            switchFragment(pswInputFragment, false);
        }
    }

    @Override
    public void onResendRequested(final String id) {
        // Requests a new SMS code for the given mobile number; the reply arrives in showSmsCode or
        // showSmsError.
        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setMobile_num(id);
        presenter.requestSmsPin(smsPinBean);
    }
    /////////////  Fragment.Callback end  //////////////

    public void registerOnServer(NewRegisterEntity registerEntity, SmsPinBean smsPinBean) {
        // The loading dialog opened here is closed by showMessage, showSmsDialog or
        // showLoginError, depending on what the presenter answers.
        showDefaultLoading();
        presenter.showSmsVerification(registerEntity, smsPinBean);
    }

    @Override
    public void showMessage(String message) {
        hideLoadingDialog();
        // An empty message falls back to the "already registered" text.
        showErrorMessage(TextUtils.isEmpty(message) ? getString(R.string.text_already_register) : message, null);
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    public FrameLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public NewRegisterEntity getRegisterEntity() {
        return registerEntity;
    }

    @Override
    public void onPasswordChecked(String plainPsw) {

        // Stores the password string that the check just accepted.
        registerEntity.setHash_pswd(plainPsw);

        // 已有头像时直接提交，否则先采集头像
        if (null != preInputEntity && !TextUtils.isEmpty(preInputEntity.getHeadStr())) {
            // If a portrait is already known, it goes straight to submission after a 500 ms delay
            // on messageHandler; otherwise the portrait capture is launched and submission waits
            // for its bytes.
            showDefaultLoading();
            registerEntity.setPortrait(preInputEntity.getHeadStr());

            messageHandler.postDelayed(this::submitRegisterWithHeadPortrait, 500);

        } else {
            // The contract takes no input, so null is passed.
            portraitLauncher.launch(null);
        }
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    private void onPortraitBytesReceived(final byte[] portraitBytes) {
        // If capture returns null or no bytes, nothing happens: no loading dialog is shown and the
        // flow stays on the password step.
        if (null == portraitBytes || 0 == portraitBytes.length)
            return;

        showDefaultLoading();
        // Position 2 is the third title, the portrait step, which exists only when no portrait was
        // passed in.
        stepIndicator.setCurrentStepPosition(2);
        // The portrait is sent as a Base64 string of the raw captured bytes.
        registerEntity.setPortrait(Base64Utils.encode(portraitBytes));

        messageHandler.postDelayed(this::submitRegisterWithPortrait, 500);
    }

    /**
     * Both submit methods send the same registerEntity; they differ only in which path posted
     * them.
     */
    private void submitRegisterWithPortrait() {
        presenter.submitRegister(registerEntity);
    }

    private void submitRegisterWithHeadPortrait() {
        presenter.submitRegister(registerEntity);
    }


    public UnloginUserInfoBean getPreInputEntity() {
        return preInputEntity;
    }

    @Override
    public void showPasswordError(final String message) {
        showErrorMessage(message, null);

        if (null != pswInputFragment && pswInputFragment.isAdded()) {
            pswInputFragment.clearInputs();
        }
    }

    @Override
    public void showSmsDialog(NewRegisterEntity registerEntity, SmsPinBean smsPinBean) {
        // Keeps the entity handed back by the presenter; later steps add the code, password and
        // portrait to it.
        this.registerEntity = registerEntity;
        //倒计时重新发送
        if (null != smsInputFragment && smsInputFragment.isAdded() && !smsInputFragment.isResendEnabled()) {
            hideLoadingDialog();
            switchFragment(smsInputFragment, false);
            return;
        }

        presenter.requestSmsPin(smsPinBean);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Relies on initData having filled the fragment fields, whether newly created or found by
        // tag.
        pswInputFragment.setPasswordCallback(this);
        pswInputFragment.setWeakPasswordListener(this);
        smsInputFragment.setSmsCallback(this);
    }

    @Override
    public void resetRegisterForm() {
        // Offers a jump to credential-type selection. The form switches back to the info step
        // whatever the user picks.
        showSimpleConfirmDialog(getString(R.string.resp_mismatch), getString(R.string.dialog_btn_go_register), getString(R.string.dialog_btn_cancel), this::startCtidChooseTypeActivity, null);

        if (null != registerInfoFragment && registerInfoFragment.isAdded()) {
            switchFragment(registerInfoFragment, true);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initFragments(savedInstanceState);

        // A fresh start reads only the caller's pre-input data; recreation restores both entities
        // from the saved bundle instead.
        if (null == savedInstanceState) {
            if (null != getIntent()) {
                if (getIntent().hasExtra(PREVIOUS_INPUT_DATA_KEY)) {
                    preInputEntity = getIntent().getParcelableExtra(PREVIOUS_INPUT_DATA_KEY);
                }
            }
        } else {
            registerEntity = savedInstanceState.getParcelable(KEY_SAVE_REGISTER_ENTITY);
            preInputEntity = savedInstanceState.getParcelable(KEY_SAVE_PRE_INPUT_ENTITY);
        }

        // 已有头像时不显示头像采集步骤，并重设stepIndicator的边距
        if (null != preInputEntity && !TextUtils.isEmpty(preInputEntity.getHeadStr())) {
            // With only two steps, the indicator gets 80 dp margins on each side, so two or three
            // titles end up in setTitles.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stepIndicator.getLayoutParams();
            layoutParams.setMarginStart(DensityUtils.dp2px(this, 80.0F));
            layoutParams.setMarginEnd(DensityUtils.dp2px(this, 80.0F));
        } else {
            stepTitles.add(getString(R.string.title_register_lvdt));
        }
        stepIndicator.setTitles(stepTitles);
    }

    @Override
    public void showSmsCode(final String smsCode, String interval) {

        // Starts the countdown with the interval from the server, and switches to the SMS step
        // only if it is not already showing.
        if (null != smsInputFragment && smsInputFragment.isAdded()) {
            smsInputFragment.startResendCountDown(smsCode, interval);
            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsInputFragment, false);
            }
        }
    }

    @Override
    public void showSmsError(String error) {
        showErrorMessage(error, null);
    }

    /**
     * 验证码接口请求参数组装
     */
    public void prepareSmsPin() {
        new SmsPinBean().setMobile_num(TextUtils.isEmpty(registerEntity.getMobile_num()) ? registerEntity.getPhone_num() : registerEntity.getMobile_num());
    }


    @Override
    public void onCodeVerified(final String id, final String smsCode) {
        onIdentifyCodeInput(smsCode);
    }

    public void submitRegister(String plainPsw) {
        // Without NIA data, the plain id number is sent with the literal type "101"; with it, the
        // NIA id number and its own id type are used.
        if (null == registerEntity.getNia_id_data()) {
            presenter.checkPassword(registerEntity.getId_num(), plainPsw, "101");
        } else {
            presenter.checkPassword(registerEntity.getNia_id_data().getId_number(), plainPsw, registerEntity.getNia_id_data().getId_type());
        }
    }

    @Override
    public void showLoginError(final String message) {
        // Resets the resend state and returns to the password step with the backward animation.
        hideLoadingDialog();
        showErrorMessage(message, null);

        if (null != smsInputFragment) {
            smsInputFragment.resetResendState();
        }
        if (null != pswInputFragment && pswInputFragment.isAdded()) {
            pswInputFragment.setNiaTipsType(null != registerEntity.getNia_id_data());
            switchFragment(pswInputFragment, true);
        }
    }

    /**
     * 注册失败
     */
    @Override
    public void showRegisterError(String message) {
        // A failed registration resets the SMS resend state and returns to the first step with the
        // backward animation.
        showErrorMessage(message, null);

        if (null != smsInputFragment) {
            smsInputFragment.resetResendState();
        }
        if (null != registerInfoFragment && registerInfoFragment.isAdded()) {
            switchFragment(registerInfoFragment, true);
        }
    }

    @Override
    public void navigateNext() {
        ToastUtils.showLongCenterRes(R.string.tips_register_success);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP plus finish() keeps back from returning to this screen after success; the
        // "NewIntent" extra is read by MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("NewIntent", 53);
        startActivity(intent);
        finish();
    }


    @Override
    public void onWeakPassword() {
        // The dialog's retry action lets the password fragment run its show logic again.
        showErrorRes(R.string.text_psw_too_weak, this::onPswTooWeakRetry);
    }

    private void onPswTooWeakRetry(View view) {
        if (null != pswInputFragment && pswInputFragment.isAdded()) {
            pswInputFragment.onFragmentShow();
        }
    }

    @Override
    public void showNoAuthCode() {
        // The only action offered for this error clears the app's data and restarts it.
        showErrorRes(R.string.str_auth_code_encode_error, view -> {
            DeviceUtils.clearAppData();
            DeviceUtils.restartApp();
        });
    }


    // ////////////////////////////////////////////////
    //          Fragment切换
    // ////////////////////////////////////////////////

    public void switchFragment(Fragment fragment, boolean turnBackward) {
        // Every existing fragment other than the target is hidden, and each hide sets the same
        // animations, so the direction depends only on turnBackward: backward slides in from the
        // left, forward from the right. The target is then shown, the transaction committed, and
        // currentFragment recorded for the indicator and for back handling.
        FragmentTransaction transaction = beginFragmentTransaction();

        if (!(fragment instanceof RegisterInfoFragment) && null != registerInfoFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (turnBackward) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(registerInfoFragment);
        }

        if (!(fragment instanceof PswInputFragment) && null != pswInputFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (turnBackward) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(pswInputFragment);
        }

        if (!(fragment instanceof SmsInputFragment) && null != smsInputFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (turnBackward) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(smsInputFragment);
        }

        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;

        updateStepIndicatorPosition();
    }

    private void updateStepIndicatorPosition() {

        // Info and SMS both map to position 0 and password to 1; position 2 is set only in
        // onPortraitBytesReceived.
        if (currentFragment instanceof RegisterInfoFragment
                || currentFragment instanceof SmsInputFragment) {
            stepIndicator.setCurrentStepPosition(0);
        } else if (currentFragment instanceof PswInputFragment) {
            stepIndicator.setCurrentStepPosition(1);
        }
    }


    @Override
    public void onBackPressed() {
        // Back steps password → SMS → info and leaves the screen only from info or an unknown
        // state. If the target fragment is not added, back does nothing.
        if (currentFragment instanceof RegisterInfoFragment) {
            super.onBackPressed();
        } else if (currentFragment instanceof PswInputFragment) {
            if (null != smsInputFragment && smsInputFragment.isAdded()) {
                switchFragment(smsInputFragment, true);
            }
        } else if (currentFragment instanceof SmsInputFragment) {
            if (null != registerInfoFragment && registerInfoFragment.isAdded()) {
                switchFragment(registerInfoFragment, true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onLongClick(View view) {

        // Returning false leaves the long press unconsumed.
        showItemDialog("VersionInfo", 0, R.string.dialog_btn_confirm, false, null, null, VersionUtils.getBuildInfo());
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both entities are written before super so they travel in the same bundle that initData
        // reads.
        outState.putParcelable(KEY_SAVE_REGISTER_ENTITY, registerEntity);
        outState.putParcelable(KEY_SAVE_PRE_INPUT_ENTITY, preInputEntity);
        super.onSaveInstanceState(outState);
    }
}
