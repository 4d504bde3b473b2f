/*
 * Runs a password reset in three steps that share one container: an identity input fragment, a
 * new-password fragment and a result fragment. All three are added on a fresh start and then
 * switched by hiding and showing them. The input fragment passes an UpdatedPswBean to
 * showNextStep. A confirmed password is stored in it, camera and phone-state permissions are
 * requested, and a portrait is captured once they are granted. The portrait is base64-encoded into
 * the same bean and sent through the presenter, which answers with showSuccess, showError or
 * showPasswordConflict. The bean is the shared state and is kept across recreation under
 * SAVE_ENTITY_KEY.
 */
package cn.gov.obdavio.ns.wz.newstyle.forgetpsw;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import account.password.PasswordUpdatePresenter;
import account.password.PasswordUpdateView;
import app.common.imagepicker.LvdtContract;
import app.util.Base64Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.CommonResultFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdatedPswBean;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class ForgetPswActivity extends BaseMvpActivity<PasswordUpdatePresenter> implements
        PasswordUpdateView,
        PswInputFragment.PasswordCallback,
        CommonResultFragment.ResultListener, PswInputFragment.WeakPasswordListener {

    /**
     * Bundle key under which pswBean is written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String SAVE_ENTITY_KEY = "saveEntity";

    /**
     * Registered as a field initializer because an activity-result launcher has to be registered
     * before the activity starts. The captured image comes back as a byte array to
     * onPortraitResult.
     */
    private final ActivityResultLauncher<String> portraitLauncher = registerForActivityResult(
            new LvdtContract(), this::onPortraitResult
    );

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.btn)
    public Button btn;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    private ForgetPswInputFragment inputFragment;
    private PswInputFragment pswInputFragment;
    private CommonResultFragment resultFragment;

    /**
     * Created by the input fragment and passed in through showNextStep. onPasswordConfirmed and
     * onPortraitResult then fill in its fields, so those callbacks depend on showNextStep having
     * run first.
     */
    private UpdatedPswBean pswBean;

    private void onBackClick(View view) {
        finish();
    }


    /**
     * Retry action for the weak-password message. It re-runs the password fragment's show hook,
     * but only while that fragment is attached.
     */
    private void onRetryClick(View view) {
        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.onFragmentShow();
        }
    }


    /**
     * A null or zero-length result does nothing, so the user stays on the password step with
     * nothing submitted.
     */
    private void onPortraitResult(byte[] portarit) {

        if (portarit != null && portarit.length != 0) {

            // 隐藏加载动画
            showDefaultLoading();

            // 对人像图片进行 base64 位编码
            String encodeImg = Base64Utils.encode(portarit);
            pswBean.setPortrait(encodeImg);

            // 向接口提交人像和新密码
            messageHandler.postDelayed(this::submitPswReset, 300);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    /**
     * Runs after recreation as well as on a fresh start, so restored fragments get this activity
     * back as their callback target. It needs initData to have set all three fragment fields.
     */
    @Override
    public void onAfterInit() {

        super.onAfterInit();

        pswInputFragment.setPasswordCallback(this);
        pswInputFragment.setWeakPasswordListener(this);
        resultFragment.setResultListener(this);
    }

    @Override
    public void initView() {
        // The step indicator in the shared layout is not used by this flow.
        stepIndicator.setVisibility(View.GONE);
        toolbar.setOnLeftButtonClickListener(this::onBackClick);
        toolbar.setTitle(R.string.title_reset_psw);
        toolbar.setShowButtonLine(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On a fresh start the three fragments are created, added under their class-name tags, and
        // only the input fragment is shown. After recreation the fragment manager already holds
        // them, so they are looked up by the same tags, and those tags must match.
        if (savedInstanceState == null) {

            inputFragment = new ForgetPswInputFragment();

            pswInputFragment = new PswInputFragment();
            // The boolean "IntentData" extra is passed on as ARG_HAD_CARD_TYPE. Without the extra
            // the input fragment gets no arguments and skips preselecting a card type.
            if (getIntent() != null && getIntent().hasExtra("IntentData")) {
                boolean cardType =
                        getIntent().getBooleanExtra("IntentData", false);
                Bundle bundle = new Bundle();
                bundle.putBoolean(ForgetPswInputFragment.ARG_HAD_CARD_TYPE, cardType);
                inputFragment.setArguments(bundle);
            }
            // Options for the password fragment: no title, register-style tips, no automatic
            // keyboard, and a next-button label that points to the portrait capture.
            Bundle bundle = new Bundle();
            bundle.putBoolean("should_show_title", false);
            bundle.putBoolean("is_register_tips_type", true);
            bundle.putString("next_btn_text", getString(R.string.label_capture_portrait));
            bundle.putBoolean("should_pop_keyboard", false);
            pswInputFragment.setArguments(bundle);

            resultFragment = new CommonResultFragment();

            addFragment(R.id.fragment_container, inputFragment,
                    ForgetPswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, pswInputFragment,
                    PswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, resultFragment,
                    CommonResultFragment.class.getSimpleName());
            // A false isForward selects the right-in/left-out animation pair.
            switchFragment(inputFragment, false);

        } else {
            inputFragment = (ForgetPswInputFragment) getSupportFragmentManager().findFragmentByTag
                    (ForgetPswInputFragment.class.getSimpleName());
            pswInputFragment = (PswInputFragment) getSupportFragmentManager().
                    findFragmentByTag(PswInputFragment.class.getSimpleName());
            resultFragment = (CommonResultFragment) getSupportFragmentManager().
                    findFragmentByTag(CommonResultFragment.class.getSimpleName());
        }

    }


    /**
     * Called by the input fragment. The tips flag is false only for id type "101". For example,
     * "516" gives true. Nothing is shown when the password fragment is not attached, although the
     * bean is still stored.
     */
    public void showNextStep(UpdatedPswBean pswBean) {
        this.pswBean = pswBean;

        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.setNiaTipsType(!"101".equals(pswBean.getId_type()));
            switchFragment(pswInputFragment, false);
        }
    }


    /**
     * Every fragment other than the target is hidden and the target is shown in one transaction,
     * so only one is visible. isForward true uses left_in/right_out and false uses
     * right_in/left_out. A null fragment field is skipped. currentFragment is updated after the
     * commit.
     */
    public void switchFragment(Fragment switchedFragment, boolean isForward) {
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        if (!(switchedFragment instanceof ForgetPswInputFragment) && inputFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isForward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(inputFragment);
        }
        if (!(switchedFragment instanceof PswInputFragment) && pswInputFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isForward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(pswInputFragment);
        }

        if (!(switchedFragment instanceof CommonResultFragment) && resultFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isForward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(resultFragment);
        }
        fragmentTransaction.show(switchedFragment);
        fragmentTransaction.commit();
        currentFragment = switchedFragment;
    }


    /**
     * Only records the password and asks for permissions. The portrait capture starts later, in
     * onPermissionsGranted.
     */
    @Override
    public void onPasswordConfirmed(String password) {

        pswBean.setNew_pswd(password);
        requestPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }


    private void submitPswReset() {
        presenter.updatePassword(pswBean);
    }


    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();

        // The launcher is started with no input; its result arrives in onPortraitResult.
        portraitLauncher.launch(null);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public PasswordUpdatePresenter createPresenter() {
        return new PasswordUpdatePresenter(this);
    }

    /**
     * Shows success with the forward animation, but only when the result fragment is attached.
     */
    @Override
    public void showSuccess() {

        if (resultFragment != null && resultFragment.isAdded()) {
            resultFragment.showResult(true, getString(R.string.text_psw_reset_success),
                    getString(R.string.text_old_rzm_had_unable));
            switchFragment(resultFragment, true);
        }
    }

    @Override
    public void showError(String errorMsg) {

        // Failure shows the presenter's message and uses the backward animation.
        if (resultFragment != null && resultFragment.isAdded()) {
            resultFragment.showResult(false, getString(R.string.text_psw_reset_fail), errorMsg);
            switchFragment(resultFragment, false);
        }
    }

    /**
     * A conflict keeps the user on the password step: the message is shown and the password inputs
     * are cleared so a new one can be entered.
     */
    @Override
    public void showPasswordConflict(String errorMsg) {
        showErrorMessage(errorMsg, null);
        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.clearInputs();
        }
    }

    /**
     * Confirming on the result screen closes the whole flow.
     */
    @Override
    public void onConfirm() {
        finish();
    }

    @Override
    public void onWeakPassword() {
        // The message's action is onRetryClick, which re-runs the password fragment's show hook.
        showErrorRes(R.string.text_psw_too_weak, this::onRetryClick);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This can restore null if the state was saved before showNextStep ran.
        pswBean = savedInstanceState.getParcelable(SAVE_ENTITY_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVE_ENTITY_KEY, pswBean);
        super.onSaveInstanceState(outState);
    }

}
