/*
 * Runs the change-password flow in one activity: a PswInputFragment collects the new password and
 * a CommonResultFragment shows the outcome, both added to one container and switched by hiding one
 * and showing the other. The password callback builds an UpdatedPswBean from LoginState and the
 * new password, keeps it in pendingPswBean, and launches portraitLauncher; the returned bytes are
 * Base64-encoded into the bean and sent through PasswordUpdatePresenter.updatePassword. The
 * presenter answers through showSuccess, showError or showPasswordConflict, and the result
 * fragment's confirm closes the screen. pendingPswBean is saved and restored with the instance
 * state.
 */
package cn.gov.obdavio.ns.wz.newstyle.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.CommonResultFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UpdatedPswBean;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.common.imagepicker.LvdtContract;
import app.login.LoginState;
import app.util.Base64Utils;
import account.password.PasswordUpdatePresenter;
import account.password.PasswordUpdateView;

public class ChangePswActivity extends BaseMvpActivity<PasswordUpdatePresenter> implements PasswordUpdateView, CommonResultFragment.ResultListener, PswInputFragment.WeakPasswordListener {

    /**
     * Bundle key under which pendingPswBean is saved and restored.
     */
    private static final String SAVE_ENTITY_KEY = "saveEntity";

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    @BindView(R.id.copyright)
    public TextView copyright;

    private PswInputFragment pswInputFragment;
    private CommonResultFragment resultFragment;
    /**
     * Set by submitNewPsw and read by onPortraitPicked; holds the request while it waits for the
     * launch result.
     */
    private UpdatedPswBean pendingPswBean;

    private final ActivityResultLauncher<String> portraitLauncher =
            registerForActivityResult(new LvdtContract(), this::onPortraitPicked);

    private void submitNewPsw(String newPsw) {
        // A new bean per submission, so fields from an earlier attempt never carry over.
        pendingPswBean = new UpdatedPswBean();
        pendingPswBean.setLogin_token(LoginState.getInstance().getLoginToken());
        pendingPswBean.setId_num(LoginState.getInstance().getIdNum());
        pendingPswBean.setId_type(LoginState.getInstance().getCardType());
        pendingPswBean.setNew_pswd(newPsw);
        // No request is sent here; sending waits for onPortraitPicked.
        portraitLauncher.launch(null);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Button callback of the weak-password dialog; calls the input fragment's onFragmentShow only
     * while that fragment is added.
     */
    private void onNextClicked(View view) {
        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.onFragmentShow();
        }
    }

    private void onPortraitPicked(byte[] bytes) {
        // Null or empty bytes send nothing, and the bean stays unsent.
        if (bytes != null && bytes.length != 0) {
            pendingPswBean.setPortrait(Base64Utils.encode(bytes));
            presenter.updatePassword(pendingPswBean);
        }
    }

    @Override
    public void showError(String msg) {
        if (resultFragment != null && resultFragment.isAdded()) {
            // A failure moves backward (isForward false) to the result fragment, with the
            // presenter's message as detail.
            resultFragment.showResult(false, getString(R.string.text_psw_reset_fail), msg);
            switchFragment(resultFragment, false);
        }
    }

    @Override
    public PasswordUpdatePresenter createPresenter() {
        return new PasswordUpdatePresenter(this);
    }

    @Override
    public void onConfirm() {
        finish();
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Dereferences both fragment fields, so they must be non-null by now; initData assigns
        // them on both the fresh and the restored path.
        pswInputFragment.setPasswordCallback(this::submitNewPsw);
        pswInputFragment.setWeakPasswordListener(this);
        resultFragment.setResultListener(this);
    }

    /**
     * Hides whichever of the two fragments is not target and shows target, all in one transaction.
     * Custom animations are set before hide because a FragmentTransaction applies them only to
     * operations added after the call. Example: switchFragment(resultFragment, true) runs only the
     * first block, sets left_in/right_out, hides pswInputFragment, then shows resultFragment.
     */
    public void switchFragment(Fragment target, boolean isForward) {
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        if (!(target instanceof PswInputFragment) && pswInputFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isForward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(pswInputFragment);
        }

        if (!(target instanceof CommonResultFragment) && resultFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isForward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(resultFragment);
        }

        fragmentTransaction.show(target);
        // commit is asynchronous; the switch takes effect when the main thread runs the pending
        // transaction.
        fragmentTransaction.commit();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only on a fresh start: a restored activity already has both fragments in the
        // FragmentManager, so creating them again would stack duplicates.
        if (savedInstanceState == null) {
            pswInputFragment = new PswInputFragment();
            resultFragment = new CommonResultFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("should_show_title", false);
            // True for any card type other than "101", including null, since "101".equals(null) is
            // false.
            bundle.putBoolean("is_psw_nia_tips_type", !"101".equals(LoginState.getInstance().getCardType()));
            bundle.putBoolean("is_register_tips_type", true);
            bundle.putString("next_btn_text", getString(R.string.label_capture_portrait));
            pswInputFragment.setArguments(bundle);
            // The class simple names are the tags the restore branch uses to look the fragments
            // up.
            addFragment(R.id.fragment_container, pswInputFragment, PswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, resultFragment, CommonResultFragment.class.getSimpleName());
            // Hides resultFragment so only the input step shows at start.
            switchFragment(pswInputFragment, false);
        } else {
            pswInputFragment = (PswInputFragment) getSupportFragmentManager().findFragmentByTag(PswInputFragment.class.getSimpleName());
            resultFragment = (CommonResultFragment) getSupportFragmentManager().findFragmentByTag(CommonResultFragment.class.getSimpleName());
            // Restores the bean that a launch result may still need after recreation.
            pendingPswBean = savedInstanceState.getParcelable(SAVE_ENTITY_KEY);
        }
    }

    @Override
    public void initView() {
        this.stepIndicator.setVisibility(View.GONE);
        this.toolbar.setShowButtonLine(false);
        this.toolbar.setTitle(getString(R.string.title_reset_psw));
        this.toolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    @Override
    public void showPasswordConflict(String msg) {
        // Stays on the input step, unlike showError, which moves to the result fragment.
        showErrorMessage(msg, null);
        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.clearInputs();
        }
    }

    @Override
    public void onWeakPassword() {
        showErrorRes(R.string.text_psw_too_weak, this::onNextClicked);
    }

    @Override
    public void showSuccess() {
        if (resultFragment != null && resultFragment.isAdded()) {
            // Success moves forward to the result fragment, with left_in/right_out animations.
            resultFragment.showResult(true, getString(R.string.text_psw_reset_success), getString(R.string.text_old_rzm_had_unable));
            switchFragment(resultFragment, true);
        }
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // pendingPswBean is null if no password was submitted; putParcelable stores the null, and
        // restore reads it back as null.
        outState.putParcelable(SAVE_ENTITY_KEY, pendingPswBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }
}
