/*
 * Runs the examine-record check screen from one QrCodeScannedBean passed under "data", and
 * finishes with an error toast if that extra is absent or null. On a fresh start it copies the
 * bean's identity fields into an IdInfo and hands it, with the bean's address list, to one
 * ExamineInfoShowFragment. After recreation it finds that fragment again by tag. Submitting from
 * the fragment checks location and uploads through the presenter. A successful upload opens the
 * success screen, and that screen's result code becomes the result this screen hands back.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.task;

import android.app.Activity;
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
import app.util.LocationUtils;
import app.util.ToastUtils;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineInfoShowFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineUploadSuccessActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceBaseActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class ExamineTaskDetailActivity extends PoliceBaseActivity<BaseExamPresenter<ExamineRecordView>> implements ExamineRecordView {

    @Deprecated
    private static final int DEFAULT_REQUEST_CODE = 10010;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    private ExamineInfoShowFragment examineInfoFragment;

    private long examineRecordId;

    /**
     * The launcher is registered during construction, as AndroidX requires, and routes the success
     * screen's result to onResultReturned.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResultReturned);

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both a missing "data" extra and a null parcel under it lead to the same error toast and
        // finish.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            QrCodeScannedBean qrCodeInfo = getIntent().getParcelableExtra("data");
            if (qrCodeInfo == null) {
                ToastUtils.showErrorToast(R.string.text_unknow_error);
                finish();
                return;
            }
            // The record id is read outside the savedInstanceState check, so it is restored from
            // the Intent on every creation, including recreation.
            examineRecordId = qrCodeInfo.getId();
            if (savedInstanceState == null) {
                // Copies head, sex, id number and full name into an IdInfo; sex goes through
                // String.valueOf to become the string form IdInfo expects.
                IdInfo idInfo = new IdInfo();
                idInfo.setHeadStr(qrCodeInfo.getHeadStr());
                idInfo.setSex(String.valueOf(qrCodeInfo.getSex()));
                idInfo.setIdNum(qrCodeInfo.getIdNum());
                idInfo.setFullName(qrCodeInfo.getFullName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", idInfo);
                bundle.putStringArrayList("address", qrCodeInfo.getAddressSet());
                examineInfoFragment = new ExamineInfoShowFragment();
                examineInfoFragment.setArguments(bundle);
                addFragment(R.id.fragment_container, examineInfoFragment, ExamineInfoShowFragment.class.getSimpleName());
                // The tag given to addFragment is the one the restore branch below searches for.
                switchFragment(examineInfoFragment);
            } else {
                // This tag must match the one given to addFragment on the fresh-start path.
                examineInfoFragment = (ExamineInfoShowFragment) getSupportFragmentManager().findFragmentByTag(ExamineInfoShowFragment.class.getSimpleName());
            }
        } else {
            ToastUtils.showErrorToast(R.string.text_unknow_error);
            finish();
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
    public void onResume() {
        super.onResume();
        // Calls stopLocation2 every time the screen returns to the foreground, including the first
        // resume.
        stopLocation2();
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // examineInfoFragment must be non-null here, which means initData must have finished
        // without taking either finish path.
        examineInfoFragment.setSubmitListener((signData, signUnique) -> uploadExamineLocation(signData, signUnique));
    }

    private void uploadExamineLocation(String signData, String signUnique) {
        // Unlike the scan screen, this check reads the same getLatitude and getLongitude values
        // that are submitted; an exact 0.0 in either one blocks the upload.
        if (!LocationUtils.isLocationEnabled(activityRef.get()) || getLatitude() == 0.0D || getLongitude() == 0.0D) {
            ToastUtils.showToast(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return;
        }
        // The presenter takes signUnique before signData, so the listener's arguments are swapped
        // here.
        presenter.submitExamineRecord(examineRecordId, signUnique, signData, getLatitude(), getLongitude());
    }


    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Code 1002 maps to RESULT_RECORD_PAGE and 1001 maps to RESULT_SCAN_PAGE. Any other code sets
     * RESULT_CANCELED explicitly before finishing.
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
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public BaseExamPresenter<ExamineRecordView> createPresenter() {
        return new BaseExamPresenter<>(this);
    }


    @Override
    public void onExamineRecordSuccess() {
        // Opens the success screen through the launcher so that its result code comes back to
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
     * The info fragment is only ever shown. A different target would hide the info fragment with
     * the slide animations before being shown, and the transaction is committed asynchronously.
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
        fragmentTransaction.commit();
    }
}
