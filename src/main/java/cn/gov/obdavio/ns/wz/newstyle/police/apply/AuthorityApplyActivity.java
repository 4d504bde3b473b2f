/*
 * Runs a two-page police authority application in one container: a scan page that reads a code and
 * submits it, and a result page. initData first creates or recovers both fragments. It then picks
 * the starting page from a PoliceAuthorityResponseEntity passed in the intent under "IntentData",
 * or shows the scan page when there is none. The scan page calls submitAuthorization, which hands
 * the code to the presenter, and the presenter's onApplySuccess callback shows the result page.
 * Every page change goes through switchFragment, which hides the other page in the same
 * transaction.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.police.authority.AuthorityPresenter;
import app.police.authority.AuthorityView;

/**
 * Hosts the police authority apply flow. AuthorityFragment scans a code and submits it, and
 * AuthorityResultFragment shows the outcome. onApplySuccess is the AuthorityView callback for
 * a successful apply.
 */
public class AuthorityApplyActivity extends BaseMvpActivity<AuthorityPresenter> implements AuthorityView {
    /**
     * Assigned by AuthorityApplyActivity_ViewBinding from the layout returned by getLayoutId, and
     * set back to null by its unbind.
     */
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.btn)
    public Button btn;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    /**
     * Set in initFragments and read by switchFragment to decide what to hide, so both must be set
     * before any page switch.
     */
    private AuthorityFragment authorityFragment;
    private AuthorityResultFragment authorityResultFragment;

    private PoliceAuthorityResponseEntity authorityEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    /**
     * On a fresh start, both fragments are created and passed to addFragment with their simple
     * class names as tags. On restore, the same names are passed to q0, so the two tag strings
     * must stay identical.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            authorityFragment = new AuthorityFragment();
            authorityResultFragment = new AuthorityResultFragment();
            addFragment(R.id.fragment_container, authorityFragment, AuthorityFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, authorityResultFragment, AuthorityResultFragment.class.getSimpleName());
        } else {
            // On restore the fragment manager has already re-added both fragments, so they are
            // looked up by tag rather than created again, which would stack duplicates in the
            // container.
            authorityFragment = (AuthorityFragment) getSupportFragmentManager().findFragmentByTag(AuthorityFragment.class.getSimpleName());
            authorityResultFragment = (AuthorityResultFragment) getSupportFragmentManager().findFragmentByTag(AuthorityResultFragment.class.getSimpleName());
        }
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(this::onLeftClick);
        toolbar.setTitle(R.string.title_police);
        stepIndicator.setVisibility(View.GONE);
        toolbar.setShowButtonLine(true);
    }

    private void onLeftClick(View view) {
        finish();
    }

    @Override
    public AuthorityPresenter createPresenter() {
        return new AuthorityPresenter(this);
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
    public void initData(Bundle savedInstanceState) {
        // Must run before either branch below, because showPageByStatus and switchFragment use the
        // fragment fields it sets.
        initFragments(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().getParcelable("IntentData") != null) {
            authorityEntity = (PoliceAuthorityResponseEntity) getIntent().getExtras().getParcelable("IntentData");
            showPageByStatus();
        } else {
            switchFragment(authorityFragment);
        }
    }

    /**
     * Called by AuthorityFragment after the user confirms its dialog; the string is the decoded
     * JSON from the scanned code, not the raw scan text.
     */
    public void submitAuthorization(String code) {
        presenter.applyAuthority(code);
    }

    private void showPageByStatus() {
        if (authorityEntity == null) {
            switchFragment(authorityFragment);
            return;
        }
        // Only ret_code 3002 reads the verify status; any other code, like a null entity, opens
        // the scan page.
        if (authorityEntity.getRet_code() == 3002) {
            int status = authorityEntity.getOccupational_info().getManagerVerifyStatus();
            // Status 0 shows the result page without arguments, which AuthorityResultFragment
            // draws as success; status 1 passes the OccupationInfo, so that page draws the
            // non-success view; a value outside 0 to 2 matches no case, and no page is switched
            // here.
            switch (status) {
                case 0:
                    switchFragment(authorityResultFragment);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("IntentData", authorityEntity.getOccupational_info());
                    authorityResultFragment.setArguments(bundle);
                    switchFragment(authorityResultFragment);
                    break;
                case 2:
                    switchFragment(authorityFragment);
                    // A getFailVerifyView of 1 keeps the scan page and shows no error message.
                    if (authorityEntity.getOccupational_info().getFailVerifyView() == 1) {
                        return;
                    }
                    String errorMsg;
                    // TextUtils.isEmpty covers null too, so a missing or empty reason uses the
                    // no-reason string instead of the refuse template.
                    if (!TextUtils.isEmpty(authorityEntity.getOccupational_info().getManagerVerifyReason())) {
                        errorMsg = getString(R.string.text_police_authority_apply_refuse, authorityEntity.getOccupational_info().getManagerVerifyReason());
                    } else {
                        errorMsg = getString(R.string.text_police_authority_apply_refuse_no_reason);
                    }
                    showErrorMessage(errorMsg, null);
                    break;
            }
        } else {
            switchFragment(authorityFragment);
        }
    }

    @Override
    public void onApplySuccess() {
        // The isAdded check guards the view update, because showSuccessResult writes to bound
        // views; the page switch below still happens either way.
        if (authorityResultFragment != null && authorityResultFragment.isAdded()) {
            authorityResultFragment.showSuccessResult();
        }
        switchFragment(authorityResultFragment);
    }

    // Hides the other page and shows the requested one
    public void switchFragment(Fragment to) {
        // Example: switching to the result page runs only the first block, so the scan page is
        // hidden with the right-in/left-out animations, which then also apply to the show below;
        // switching to the scan page runs only the second block and reverses the direction.
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        if (!(to instanceof AuthorityFragment)) {
            if (authorityFragment != null) {
                fragmentTransaction.setTransition(4097);
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
                fragmentTransaction.hide(authorityFragment);
            }
        }
        if (!(to instanceof AuthorityResultFragment)) {
            if (authorityResultFragment != null) {
                fragmentTransaction.setTransition(4097);
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
                fragmentTransaction.hide(authorityResultFragment);
            }
        }
        fragmentTransaction.show(to);
        fragmentTransaction.commit();
        currentFragment = to;
    }
}
