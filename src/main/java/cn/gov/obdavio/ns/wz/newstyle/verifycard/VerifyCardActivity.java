/*
 * Runs the card-verification flow by hosting two fragments in one container: a reading-progress
 * fragment first, and a success fragment after it. initData creates or restores both, shows the
 * reader, and registers a listener that hands each IdInfo the reader produces to the presenter
 * through saveIdCardRecord. showAuthResult, the view callback, then switches to the success
 * fragment. Back presses are ignored while the reader is reading.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import app.auth.idcard.IdCardAuthPresenter;
import app.auth.idcard.IdCardAuthView;
import app.auth.idcard.VerifySuccessFragment;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class VerifyCardActivity extends BaseMvpActivity<IdCardAuthPresenter> implements IdCardAuthView {

    @Override
    public void showAuthResult() {
        this.switchFragment(identifyFragment);
    }

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    @BindView(R.id.copyright)
    public TextView copyright;

    private BadgeReadProgressFragment badgeReadFragment;
    private VerifySuccessFragment identifyFragment;
    private IdInfo idInfo;

    @Override
    public IdCardAuthPresenter createPresenter() {
        return new IdCardAuthPresenter(this);
    }

    /**
     * Hides the fragment not requested instead of removing it, so both keep their state and can be
     * shown again without being recreated. Both must already be added to the container.
     */
    public void switchFragment(Fragment fg) {
        FragmentTransaction ft = this.beginFragmentTransaction();
        // The instanceof tests decide what gets hidden. For example,
        // switchFragment(identifyFragment) hides only badgeReadFragment, and
        // switchFragment(badgeReadFragment) hides only identifyFragment.
        if (!(fg instanceof BadgeReadFragment) && this.badgeReadFragment != null) {
            ft.setTransition(4097); // TRANSIT_FRAGMENT_OPEN
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            ft.hide(this.badgeReadFragment);
        }
        if (!(fg instanceof VerifySuccessFragment) && this.identifyFragment != null) {
            ft.setTransition(4097); // TRANSIT_FRAGMENT_OPEN
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            ft.hide(this.identifyFragment);
        }
        ft.show(fg);
        ft.commit();
        // currentFragment is inherited from the base class and records which fragment is now on
        // screen.
        this.currentFragment = fg;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start. Otherwise the fragment manager has already re-added
        // both fragments, and adding them again would create duplicates.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("isVerifyCardType", true);
            this.badgeReadFragment = new BadgeReadProgressFragment();
            badgeReadFragment.setArguments(args);
            this.identifyFragment = new VerifySuccessFragment();
            // These tags must match the ones used by findFragmentByTag in the restore branch
            // below, or restoration finds nothing.
            addFragment(R.id.fragment_container, this.badgeReadFragment,
                    BadgeReadProgressFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, this.identifyFragment,
                    VerifySuccessFragment.class.getSimpleName());
            this.switchFragment(this.badgeReadFragment);
        } else {
            this.badgeReadFragment = (BadgeReadProgressFragment) this.getSupportFragmentManager()
                    .findFragmentByTag(BadgeReadProgressFragment.class.getSimpleName());
            this.identifyFragment = (VerifySuccessFragment) this.getSupportFragmentManager()
                    .findFragmentByTag(VerifySuccessFragment.class.getSimpleName());
        }

        // Set on both paths because the listener is not saved state, and a restored fragment
        // instance would otherwise have none.
        this.badgeReadFragment.setProgressListener(
                (idInfo) -> this.onIdInfoReceived(idInfo));

        this.copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));

    }

    /**
     * Keeps the latest IdInfo, then asks the presenter to save a record of it, passing the flag
     * true.
     */
    private void onIdInfoReceived(IdInfo idInfo) {
        this.idInfo = idInfo;
        presenter.saveIdCardRecord(true,idInfo);
    }

    @Override
    public void initView() {
        this.stepIndicator.setVisibility(View.GONE);
        this.toolbar.setTitle(R.string.text_verify_card);
        this.toolbar.setShowButtonLine(true);
        this.toolbar.setOnLeftButtonClickListener((View v) -> onLeftButtonClick(v));
    }

    private void onLeftButtonClick(View v) {
        this.onBackPressed();
    }

    /**
     * Back, including the toolbar's left button that routes here, does nothing while the reader is
     * added and reports isReading, so a read in progress cannot be abandoned.
     */
    @Override
    public void onBackPressed() {
        if (this.badgeReadFragment != null && this.badgeReadFragment.isAdded()
                && this.badgeReadFragment.isReading()) {
            return;
        }

        super.onBackPressed();
    }


    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

}
