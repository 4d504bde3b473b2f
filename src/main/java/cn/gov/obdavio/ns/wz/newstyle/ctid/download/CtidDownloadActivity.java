/*
 * Runs the digital identity copy download screen, hosting a logo page and a password page in one
 * container and switching between them by hiding one and showing the other. The logo page's next
 * button leads to presenter.checkUserPeriod, onPeriodVerified opens the password page, the entered
 * password goes to presenter.downloadCtid, and onSaveSuccess returns to the logo page.
 * isCtidUpdated, taken from LoginUtils.hasCtidCopy, decides whether back and the dialog's later
 * button return to the logo page or close the screen. The visible page survives recreation through
 * an int written in onSaveInstanceState and read back in initData.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.AuthPswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import ctid.idcopy.IdCopyPresenter;
import ctid.idcopy.IdCopyView;
import app.util.ToastUtils;
import app.util.LoginUtils;

/**
 * <pre>
 *     desc   : 数字身份证下载
 * </pre>
 */
public class CtidDownloadActivity extends BaseMvpActivity<IdCopyPresenter<IdCopyView>> implements IdCopyView {

    /**
     * Bundle key for the visible page: 0 means the logo page, 1 the password page.
     */
    private static final String SAVE_CURRENT_FRAGMENT_KEY = "saveCurrentFragment";

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    private DowloadLogoFramgnet logoFragment;

    private AuthPswInputFragment authFragment;

    /**
     * 已有副本时为 true：返回时回到 LOGO 页，否则直接退出
     */
    private boolean isCtidUpdated = false;

    /**
     * On a fresh start both fragments are created and added, tagged with their simple class names;
     * after recreation the fragment manager has already restored them, so they are looked up by
     * those same tags instead of being added a second time.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            logoFragment = new DowloadLogoFramgnet();
            authFragment = new AuthPswInputFragment();

            addFragment(R.id.fragment_container, logoFragment, logoFragment.getClass().getSimpleName());
            addFragment(R.id.fragment_container, authFragment, authFragment.getClass().getSimpleName());
        } else {
            logoFragment = (DowloadLogoFramgnet) getSupportFragmentManager()
                    .findFragmentByTag(DowloadLogoFramgnet.class.getSimpleName());
            authFragment = (AuthPswInputFragment) getSupportFragmentManager()
                    .findFragmentByTag(AuthPswInputFragment.class.getSimpleName());
        }
    }

    @Override
    public void showErrorRes(int errMsgRes) {
        // Error dialog with two choices: go to the choose-type screen or postpone, each handled by
        // a private method below.
        showConfirmDialogOnUi(
                null,
                getString(errMsgRes),
                getString(R.string.dialog_btn_go_open),
                getString(R.string.dialog_btn_later),
                true,
                this::gotoChooseType,
                this::onDialogLaterClick);
    }

    private void gotoChooseType(View view) {
        startActivity(new Intent(this, CtidChooseTypeActivity.class));
        // finish closes this screen, so backing out of the choose-type screen does not return
        // here.
        finish();
    }

    private void onDialogLaterClick(View view) {
        // With a copy already on the device the user goes back to the logo page; without one the
        // screen closes.
        if (isCtidUpdated) {
            switchFragment(logoFragment);
        } else {
            finish();
        }
    }

    @Override
    public void showErrorAlert(String errorMsg) {
        showErrorMessage(errorMsg, this::onErrorRetryClick);
    }

    private void onPasswordEntered(String password) {
        // The keyboard is hidden before the download request starts.
        hideSoftInput();
        presenter.downloadCtid(password);
    }

    @Override
    public void onPeriodVerified() {
        // Drops the bundle that initData may have set with should_pop_keyboard false, so the
        // password page opened from here no longer carries that flag.
        authFragment.setArguments(null);
        switchFragment(authFragment);
    }

    @Override
    public void onSaveSuccess() {
        // The message is chosen before isCtidUpdated is set: a first download shows the download
        // text, any later save shows the updated text.
        ToastUtils.showToast(getString(isCtidUpdated ? R.string.text_ctid_updated_suc : R.string.text_ctid_download_suc));

        // From here on, back and the later button return to the logo page.
        isCtidUpdated = true;

        if (currentFragment instanceof AuthPswInputFragment && authFragment != null) {
            // The typed code is cleared only when the password page is the one shown.
            authFragment.getEdtRzm().clear();
        }

        if (logoFragment != null) {
            switchFragment(logoFragment);
        }
    }

    @Override
    public IdCopyPresenter<IdCopyView> createPresenter() {
        return new IdCopyPresenter<>(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void initView() {
        stepIndicator.setVisibility(View.GONE);
        toolbar.setTitle(R.string.title_ctid_download);
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClick);

        toolbar.setShowButtonLine(true);
    }

    private void onToolbarBackClick(View view) {
        onBackPressed();
    }

    private void onErrorRetryClick(View view) {
        if (currentFragment instanceof AuthPswInputFragment && authFragment != null) {
            authFragment.onFragmentShow();
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // authFragment is assigned in initFragments, which initData calls, so this line needs
        // initData to have run first.
        authFragment.setListener(this::onPasswordEntered);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initFragments(savedInstanceState);

        // Fresh start: with a copy, open on the logo page and keep the password page from popping
        // the keyboard when it is shown later; without one, go straight to the password page.
        if (savedInstanceState == null) {
            if (LoginUtils.hasCtidCopy()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("should_pop_keyboard", false);
                authFragment.setArguments(bundle);

                isCtidUpdated = true;

                switchFragment(logoFragment);
            } else {
                isCtidUpdated = false;

                switchFragment(authFragment);
            }
        } else {
            // After recreation isCtidUpdated is recomputed and the saved index picks the page;
            // getInt returns 0 for a missing key, so a bundle without it lands on the logo page.
            isCtidUpdated = LoginUtils.hasCtidCopy();

            int saveCurrentFragment = savedInstanceState.getInt(SAVE_CURRENT_FRAGMENT_KEY);
            if (saveCurrentFragment == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("should_pop_keyboard", false);
                authFragment.setArguments(bundle);
                switchFragment(logoFragment);
            } else {
                switchFragment(authFragment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the password page with a copy, back returns to the logo page instead of leaving; on
        // any other page, or without a copy, the default back runs.
        if (currentFragment instanceof AuthPswInputFragment) {
            if (isCtidUpdated) {
                switchFragment(logoFragment);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Anything other than the logo page, including no page set yet, is saved as 1.
        if (currentFragment instanceof DowloadLogoFramgnet) {
            outState.putInt(SAVE_CURRENT_FRAGMENT_KEY, 0);
        } else {
            outState.putInt(SAVE_CURRENT_FRAGMENT_KEY, 1);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides whichever of the two fragments is not the target and shows the target in one committed
     * transaction. setCustomAnimations applies to operations added after it, so the last block
     * that runs sets the animation for show: opening the password page runs only the logo-hide
     * block, giving right-in and left-out, while opening the logo page runs only the password-hide
     * block, giving left-in and right-out.
     */
    public void switchFragment(Fragment target) {
        FragmentTransaction transaction = beginFragmentTransaction();

        // 4097：fragment 打开过渡
        if (!(target instanceof DowloadLogoFramgnet)) {
            if (logoFragment != null) {
                transaction.setTransition(4097);
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
                transaction.hide(logoFragment);
            }
        }

        if (!(target instanceof AuthPswInputFragment)) {
            if (authFragment != null) {
                transaction.setTransition(4097);
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
                transaction.hide(authFragment);
            }
        }

        transaction.show(target);
        transaction.commit();

        // onBackPressed, onSaveInstanceState and the error handlers test currentFragment to learn
        // which page is visible.
        currentFragment = target;
    }

    /**
     * Called from the logo fragment; onPeriodVerified is the callback here that switches to the
     * password page.
     */
    public void onLogoNextClick() {
        presenter.checkUserPeriod();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

}
