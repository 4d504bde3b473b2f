/*
 * Runs the two-step card-reading flow for a police examination, with a badge-reading fragment and
 * an examine-info fragment stacked in one container and shown one at a time. A badge read produces
 * an IdInfo, which submitIdInfo sends to the presenter's registerExam. The presenter answers
 * through onIdInfoReady, which stores the record id, fills the info fragment and brings it
 * forward. Submitting that fragment goes through submitWithLocation to submitExamineRecord under
 * the stored id, and onExamineRecordSuccess opens the success screen, whose result decides whether
 * to finish or read another card. Both submit steps are refused unless the location service is
 * available and both held coordinates are non-zero.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.readcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineInfoShowFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineUploadSuccessActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceBaseActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.police.examine.ExamView;
import app.police.examine.LocationHolder;
import app.police.exam.register.RegisterExamPresenter;
import app.util.LocationUtils;
import app.util.ToastUtils;

import java.util.List;

public class PoliceReadCardActivity extends PoliceBaseActivity<RegisterExamPresenter> implements ExamView {
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    /**
     * Set in initData, either newly created or found again by tag after recreation; onAfterInit
     * dereferences both without null checks.
     */
    private BadgeReadFragment badgeFragment;
    private ExamineInfoShowFragment examineInfoFragment;

    /**
     * Comes from onIdInfoReady and is sent with the examine record, so it must outlive recreation;
     * it is saved and restored under examineRecordIdKey.
     */
    private long examineRecordId;
    private static final String examineRecordIdKey = "saveExamineRecordIdKey";

    /**
     * Registered as a field initializer, so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            res -> handleResult(res)
    );

    private void submitIdInfo(IdInfo entity) {
        // A coordinate of exactly 0 counts as missing. For example, latitude 0.0 with longitude
        // 120.5 shows the toast and stops location without calling the presenter. The check reads
        // LocationHolder, but the values sent come from getLatitude and getLongitude.
        if (!(LocationUtils.isLocationAvailable(activityRef.get())
                && LocationHolder.getLatitude() != 0d
                && LocationHolder.getLongitude() != 0d)) {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return;
        }

        presenter.registerExam(entity, getLatitude(), getLongitude());
    }

    private void submitWithLocation(String jsonString, String imageUrl) {
        if (!LocationUtils.isLocationAvailable(activityRef.get())
                || LocationHolder.getLatitude() == 0d
                || LocationHolder.getLongitude() == 0d) {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return;
        }

        presenter.submitExamineRecord(examineRecordId, imageUrl, jsonString, getLatitude(), getLongitude());
    }

    private void onLeftButtonClick(View v) {
        onBackPressed();
    }

    private void onExitConfirmed(View v) {
        finish();
    }

    /**
     * Result code 1002 passes RESULT_RECORD_PAGE back to the caller and closes this screen. Code
     * 1001 returns to the badge fragment for another read. Every other code, including a cancelled
     * result, just finishes.
     */
    private void handleResult(ActivityResult result){
        if (result.getResultCode() == 1002) {
            setResult(PoliceMainActivity.RESULT_RECORD_PAGE);
            finish();
        } else if (result.getResultCode() == 1001) {
            if (badgeFragment != null && badgeFragment.isAdded()) {
                switchFragment(badgeFragment);
            }
        } else {
            finish();
        }
    }

    @Override
    public RegisterExamPresenter createPresenter() {
        return new RegisterExamPresenter(this);
    }

    @Override
    public void onIdInfoReady(IdInfo idInfo, long recordId, List<String> addressList) {
        // The id is stored before the added check, so a later submit still uses it even if the
        // info fragment cannot be shown.
        examineRecordId = recordId;

        if (examineInfoFragment != null && examineInfoFragment.isAdded()) {
            examineInfoFragment.showExamineInfo(idInfo, addressList);
            switchFragment(examineInfoFragment);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void onAfterInit() {
        // Both listeners close over this activity, so badge reads and info submits always come
        // back through the location-checked submit methods.
        badgeFragment.setListener(idInfo -> submitIdInfo(idInfo));
        examineInfoFragment.setSubmitListener((jsonString, imageUrl) -> submitWithLocation(jsonString, imageUrl));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            badgeFragment = new BadgeReadFragment();
            examineInfoFragment = new ExamineInfoShowFragment();
            // The tags are the simple class names, and the restore branch looks the fragments up
            // by the same names; changing one side breaks restoration.
            addFragment(R.id.fragment_container, badgeFragment, BadgeReadFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, examineInfoFragment, ExamineInfoShowFragment.class.getSimpleName());
            // Only a fresh start picks the visible fragment. After recreation the fragment manager
            // brings back the hidden or shown state it had.
            switchFragment(badgeFragment);
        } else {
            badgeFragment = (BadgeReadFragment) getSupportFragmentManager()
                    .findFragmentByTag(BadgeReadFragment.class.getSimpleName());
            examineInfoFragment = (ExamineInfoShowFragment) getSupportFragmentManager()
                    .findFragmentByTag(ExamineInfoShowFragment.class.getSimpleName());
        }

    }

    public void switchFragment(Fragment fragment) {
        final FragmentTransaction transaction = beginFragmentTransaction();

        // Only fragments other than the target pass through these calls. The target itself is only
        // handed to show().
        if (!(fragment instanceof BadgeReadFragment) && badgeFragment != null) {
            transaction.setTransition(4097);
            // setCustomAnimations applies to the operations added after it, including the show
            // below. Switching to the info fragment runs only this branch, so it slides in from
            // the right. Switching to the badge fragment runs only the next branch, so it slides
            // in from the left.
            transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            transaction.hide(badgeFragment);
        }

        if (!(fragment instanceof ExamineInfoShowFragment) && examineInfoFragment != null) {
            transaction.setTransition(4097);
            transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            transaction.hide(examineInfoFragment);
        }

        transaction.show(fragment);
        transaction.commit();
        // onBackPressed reads this to decide whether leaving needs a confirmation.
        currentFragment = fragment;
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.text_police_read_card_title_first);
        toolbar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        toolbar.setShowButtonLine(true);
        stepIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof ExamineInfoShowFragment) {
            // Confirming finishes the whole activity (onExitConfirmed) rather than going back to
            // the badge step.
            showConfirmDialogOnUi(null, getString(R.string.text_police_examine_exit_tips), null, null,
                    true, this::onExitConfirmed, null);

            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getLong returns 0 when the key is absent.
        examineRecordId = savedInstanceState.getLong(examineRecordIdKey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(examineRecordIdKey, examineRecordId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onExamineRecordSuccess() {
        // The result of the success screen is routed to handleResult.
        resultLauncher.launch(new Intent(this, ExamineUploadSuccessActivity.class));
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }
}
