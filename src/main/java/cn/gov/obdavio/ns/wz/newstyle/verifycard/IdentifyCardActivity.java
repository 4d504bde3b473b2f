/*
 * Runs the ID card identification flow as an MVP activity with two fragments stacked in one
 * container: the progress screen and the success screen. When the progress fragment's listener
 * fires, the IdInfo is stored and passed to IdCardAuthPresenter to save. showAuthResult then fills
 * the success fragment with that IdInfo and switches to it. switchFragment shows one fragment and
 * hides the other in a single transaction. Back presses, from the system or the toolbar, are
 * ignored while the progress fragment reports that it is reading.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.auth.idcard.IdCardAuthPresenter;
import app.auth.idcard.IdCardAuthView;

public class IdentifyCardActivity extends BaseMvpActivity<IdCardAuthPresenter> implements IdCardAuthView {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.copyright)
    public TextView copyright;


    /**
     * Set by the progress fragment's listener and null until then; showAuthResult passes it on as
     * it is.
     */
    private IdInfo idInfo;
    private BadgeReadProgressFragment progressFragment;
    private IdentifySuccessFragment successFragment;


    private void onIdInfoReceived(IdInfo idInfo) {
        this.idInfo = idInfo;
        // The success screen appears only later, when showAuthResult is called.
        presenter.saveIdCardRecord(false, idInfo);
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void showAuthResult() {
        // Does nothing if the success fragment is missing or not added, for example when the tag
        // lookup after recreation found nothing.
        if (successFragment != null && successFragment.isAdded()) {
            successFragment.showIdInfo(idInfo);
            switchFragment(successFragment);
        }
    }

    @Override
    public IdCardAuthPresenter createPresenter() {
        return new IdCardAuthPresenter(this);
    }

    public void switchFragment(Fragment to) {
        FragmentTransaction transaction = beginFragmentTransaction();
        // Every fragment other than the target is passed to hide() with the open transition and
        // slide animations.
        if (!(to instanceof BadgeReadProgressFragment)) {
            if (progressFragment != null) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
                transaction.hide(progressFragment);
            }
        }

        if (!(to instanceof IdentifySuccessFragment)) {
            if (successFragment != null) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
                transaction.hide(successFragment);
            }
        }


        // The target is shown and the transaction committed even if it is already visible;
        // currentFragment records which fragment is now on screen.
        transaction.show(to);
        transaction.commit();

        currentFragment = to;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On first creation both fragments are added with their simple class names as tags, and
        // switching to the progress fragment hides the success fragment. Passing false selects the
        // else branch of texts in BadgeReadProgressFragment.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean(BadgeReadProgressFragment.VERIFY_CARD_TYPE_KEY, false);
            progressFragment = new BadgeReadProgressFragment();
            progressFragment.setArguments(args);
            successFragment = new IdentifySuccessFragment();
            addFragment(R.id.fragment_container, progressFragment, BadgeReadProgressFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, successFragment, IdentifySuccessFragment.class.getSimpleName());
            switchFragment(progressFragment);
        } else {
            // The simple class names given to q0 must match the tags passed to addFragment
            // above. Renaming either class changes its tag.
            progressFragment = (BadgeReadProgressFragment) getSupportFragmentManager().findFragmentByTag(BadgeReadProgressFragment.class.getSimpleName());
            successFragment = (IdentifySuccessFragment) getSupportFragmentManager().findFragmentByTag(IdentifySuccessFragment.class.getSimpleName());
        }

        // Set on both paths because the listener is not kept across recreation.
        progressFragment.setProgressListener(this::onIdInfoReceived);
        // 设置版权版本
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @Override
    public void initView() {
        stepIndicator.setVisibility(View.GONE);
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(R.string.text_identify_card);
        // The toolbar's left button goes through onBackPressed, so the reading check applies to it
        // as well.
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    @Override
    public void onBackPressed() {
        // While a read is in progress the back press is dropped, and the activity stays open.
        if (progressFragment != null && progressFragment.isAdded() && progressFragment.isReading()) {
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
