/*
 * Runs the check screen for one examine record whose id, identity data and address list arrive as
 * three Intent extras, and finishes with an error toast if any of them is absent. initData passes
 * the identity data and addresses to a single ExamineInfoShowFragment, or finds that fragment
 * again after recreation. onAfterInit then attaches the fragment's submit listener, so it depends
 * on examineInfoFragment already being set. On submit, the location check must pass before the
 * presenter uploads the record. The presenter's onExamineRecordSuccess opens the upload-success
 * screen, and that screen's result code decides the result this screen hands back to its caller.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import app.police.examine.BaseExamPresenter;
import app.police.examine.ExamineRecordView;
import app.police.examine.LocationHolder;
import app.util.LocationUtils;
import app.util.ToastUtils;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineInfoShowFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineUploadSuccessActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceBaseActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import java.util.ArrayList;

/**
 * 警察扫码网证点验界面
 *
 */
public class PoliceScanExamineActivity extends PoliceBaseActivity<BaseExamPresenter<ExamineRecordView>> implements ExamineRecordView {


    /**
     * The extras initData requires; all three must be present, or the screen shows an error toast
     * and closes.
     */
    public static final String EXTRA_EXAMINE_RECORD_ID_KEY = "examineRecordIdKey";
    public static final String EXTRA_EXAMINE_ID_INFO_KEY = "examineIdInfoKey";
    public static final String EXTRA_EXAMINE_ADDRESS_SET_KEY = "examineAddressSetKey";

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;


    /**
     * The next three fields are filled once from the Intent in initData and are read later, when
     * the fragment is built and when the record is submitted.
     */
    private ArrayList<String> addressSet;
    private IdInfo idInfo;
    private long examineRecordId;

    /**
     * This fragment is created on a fresh start and looked up by tag after recreation; the submit
     * listener in onAfterInit is attached to it.
     */
    private ExamineInfoShowFragment examineInfoFragment;

    /**
     * The launcher is registered as a field initializer because AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED; its results
     * arrive in onResultReturned.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResultReturned);


    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getLongExtra's default of 0 is never used here, because hasExtra has already confirmed
        // that the record id is present.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_EXAMINE_RECORD_ID_KEY) && getIntent().hasExtra(EXTRA_EXAMINE_ID_INFO_KEY) && getIntent().hasExtra(EXTRA_EXAMINE_ADDRESS_SET_KEY)) {
            examineRecordId = getIntent().getLongExtra(EXTRA_EXAMINE_RECORD_ID_KEY, 0);
            addressSet = getIntent().getStringArrayListExtra(EXTRA_EXAMINE_ADDRESS_SET_KEY);
            idInfo = getIntent().getParcelableExtra(EXTRA_EXAMINE_ID_INFO_KEY);
            showExamineInfoFragment(savedInstanceState);
        } else {
            ToastUtils.showErrorToast(R.string.text_unknow_error);
            finish();
        }
    }


    /**
     * On a fresh start, builds the fragment's arguments under the keys "data" and "address" and
     * then adds and shows the fragment. After recreation, the fragment manager restores the
     * fragment itself, so adding another one here would stack a duplicate in the container.
     */
    private void showExamineInfoFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", idInfo);
            bundle.putStringArrayList("address", addressSet);
            examineInfoFragment = new ExamineInfoShowFragment();
            examineInfoFragment.setArguments(bundle);
            addFragment(R.id.fragment_container, examineInfoFragment, ExamineInfoShowFragment.class.getSimpleName());
            switchFragment(examineInfoFragment);
        } else {
            // This tag must match the one given to addFragment on the fresh-start path.
            examineInfoFragment = (ExamineInfoShowFragment) getSupportFragmentManager().findFragmentByTag(ExamineInfoShowFragment.class.getSimpleName());
        }
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.label_police_net_card_info);
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setShowButtonLine(true);
        stepIndicator.setVisibility(View.GONE);
    }


    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The fragment supplies signData and signUnique when the user submits, and each submit
        // triggers one location check and upload attempt.
        examineInfoFragment.setSubmitListener((signData, signUnique) -> uploadExamineLocation(signData, signUnique));
    }

    private void uploadExamineLocation(String signData, String signUnique) {
        // Stops the submission when location services are off or when either stored coordinate is
        // exactly 0.0; for example, latitude 0.0 with any longitude still counts as missing.
        if (!LocationUtils.isLocationEnabled(activityRef.get()) || LocationHolder.getLatitude() == 0.0D || LocationHolder.getLongitude() == 0.0D) {
            ToastUtils.showToast(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return;
        }
        // The presenter takes signUnique before signData, which is the reverse of the order the
        // listener receives them in.
        presenter.submitExamineRecord(examineRecordId, signUnique, signData, getLatitude(), getLongitude());
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the system back action and the toolbar's left button land here; the screen closes
        // only when the user confirms the dialog through onExitConfirmed.
        showConfirmDialogOnUi(null, getString(R.string.text_police_examine_exit_tips), null, null, true, this::onExitConfirmed, null);
    }

    /**
     * Code 1002 maps to RESULT_RECORD_PAGE and 1001 maps to RESULT_SCAN_PAGE. Any other code
     * finishes without calling setResult, so the caller receives Android's default
     * RESULT_CANCELED.
     */
    private void onResultReturned(ActivityResult result) {
        // Pass the upload page's outcome on to this screen's caller
        if (result.getResultCode() == 1002) {
            setResult(PoliceMainActivity.RESULT_RECORD_PAGE);
            finish();
        } else if (result.getResultCode() == 1001) {
            setResult(PoliceMainActivity.RESULT_SCAN_PAGE);
            finish();
        } else {
            finish();
        }
    }

    private void onExitConfirmed(View view) {
        finish();
    }


    @Override
    public BaseExamPresenter<ExamineRecordView> createPresenter() {
        return new BaseExamPresenter<>(this);
    }


    @Override
    public void onExamineRecordSuccess() {
        // Starting the screen through resultLauncher is what sends its result code to
        // onResultReturned.
        resultLauncher.launch(new Intent(this, ExamineUploadSuccessActivity.class));
    }


    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    /**
     * When the target is the info fragment itself, this only shows it and commits. Any other
     * target first hides the info fragment, using the custom slide animations, if that fragment
     * exists.
     */
    public void switchFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();
        if (!(targetFragment instanceof ExamineInfoShowFragment)) {
            if (examineInfoFragment != null) {
                fragmentTransaction.setTransition(4097);
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in,
                        R.anim.anim_fragment_right_out);
                fragmentTransaction.hide(examineInfoFragment);
            }
        }
        fragmentTransaction.show(targetFragment);
        // commit schedules the transaction asynchronously, so the fragment is not yet visible when
        // this method returns.
        fragmentTransaction.commit();
    }

}
