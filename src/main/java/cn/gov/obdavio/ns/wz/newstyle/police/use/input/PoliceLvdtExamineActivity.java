/*
 * Runs a check of identity data with a liveness photo, then shows the result for confirmation and
 * submits it. startCameraForEntity stores the request entity and asks for camera permission. Once
 * permission is granted, the liveness SDK starts, loading a licence first through the presenter if
 * needed. A successful liveness image is put into the entity and sent with the current location to
 * checkCertInfo. onCertCheckSuccess then either shows the info fragment and keeps the record id,
 * or opens the result screen. The info fragment's submit goes through submitInfo to
 * submitExamineRecord. examineEntity and examineRecordId are saved and restored across recreation.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.base.BaseActivity;
import cn.gov.obdavio.ns.wz.career.police.entity.request.GeneralCheckByCertInfoEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.GeneralCheckByCertInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineInfoShowFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineUploadSuccessActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceBaseActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.police.certcheck.CertCheckPresenter;
import app.police.certcheck.CertCheckView;
import app.police.examine.LocationHolder;
import app.util.LocationUtils;
import app.util.ToastUtils;

import liveness.verify.LivenessVerifier;

import java.util.Locale;

public class PoliceLvdtExamineActivity extends PoliceBaseActivity<CertCheckPresenter> implements CertCheckView {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;

    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;

    /**
     * Both fragments sit in the same container at the same time. showFragment toggles which one is
     * visible instead of replacing it, so each keeps its state.
     */
    private ExamineInfoShowFragment examineInfoFragment;
    private InputInfoExamineFragment inputFragment;

    private static final String SAVE_EXAMINE_ID_INFO_KEY_FIELD = "saveExamineIdInfoKey";
    private static final String SAVE_EXAMINE_RECORD_ID_KEY_FIELD = "saveExamineRecordIdKey";

    /**
     * This field is set by startCameraForEntity, given the portrait in submitPortrait, and saved
     * in onSaveInstanceState.
     */
    private GeneralCheckByCertInfoEntity examineEntity;
    /**
     * This stays 0 until a cert check succeeds with auth code 0. submitInfo later sends it back in
     * submitExamineRecord.
     */
    private long examineRecordId;

    @Deprecated
    private static final int REQUEST_CODE_CAMERA = 10086;
    @Deprecated
    private static final int REQUEST_CODE_RETRY = 10010;

    /**
     * Registering in a field initializer means registration happens while the activity is being
     * constructed. The Activity Result API requires that it happen before the activity reaches
     * STARTED.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onActivityResultReceived);


    @Override
    public CertCheckPresenter createPresenter() {
        return new CertCheckPresenter(this);
    }

    public GeneralCheckByCertInfoEntity getExamineEntity() {
        return examineEntity;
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
    public void onAfterInit() {

        // This needs initData to have set examineInfoFragment. After recreation that value comes
        // from the tag lookup.
        examineInfoFragment.setSubmitListener((name, id) -> submitInfo(name, id));

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // On a fresh start both fragments are added with their simple class names as tags, and
        // only the input fragment is shown. After recreation the fragment manager restores them on
        // its own, so they are looked up by the same tags rather than created again.
        if (savedInstanceState == null) {
            inputFragment = new InputInfoExamineFragment();
            examineInfoFragment = new ExamineInfoShowFragment();
            addFragment(R.id.fragment_container, inputFragment, InputInfoExamineFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, examineInfoFragment, ExamineInfoShowFragment.class.getSimpleName());
            showFragment(inputFragment);

        } else {
            inputFragment = (InputInfoExamineFragment) getSupportFragmentManager().findFragmentByTag(InputInfoExamineFragment.class.getSimpleName());
            examineInfoFragment = (ExamineInfoShowFragment) getSupportFragmentManager().findFragmentByTag(ExamineInfoShowFragment.class.getSimpleName());

            // getLong returns 0 when the key is absent, so a state saved before any successful
            // check restores the record id as 0.
            examineEntity = savedInstanceState.getParcelable(SAVE_EXAMINE_ID_INFO_KEY_FIELD);
            examineRecordId = savedInstanceState.getLong(SAVE_EXAMINE_RECORD_ID_KEY_FIELD);
        }


    }

    /**
     * Hides whichever of the two fragments is not the one requested, then shows the requested one.
     * For example, showing examineInfoFragment hides only inputFragment, using the
     * right-in/left-out animations. Showing inputFragment hides only examineInfoFragment, using
     * left-in/right-out. currentFragment is updated so onBackPressed can tell which screen is
     * visible.
     */
    public void showFragment(Fragment fragment) {

        androidx.fragment.app.FragmentTransaction transaction = beginFragmentTransaction();

        if (!(fragment instanceof InputInfoExamineFragment)) {
            if (inputFragment != null) {
                transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
                transaction.hide(inputFragment);
            }
        }
        if (!(fragment instanceof ExamineInfoShowFragment)) {
            if (examineInfoFragment != null) {
                transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
                transaction.hide(examineInfoFragment);
            }
        }

        transaction.show(fragment);
        transaction.commit();

        currentFragment = fragment;

    }

    public void startCameraForEntity(GeneralCheckByCertInfoEntity entity) {

        // The entity is stored before the permission request because the liveness success path
        // later reads examineEntity in submitPortrait.
        examineEntity = entity;

        requestPermissions(android.Manifest.permission.CAMERA);
    }

    @Override
    public void initView() {

        toolbar.setTitle(R.string.text_police_input_lvdt_title_first);
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClicked);
        toolbar.setShowButtonLine(true);

        stepIndicator.setVisibility(View.GONE);

    }

    private void onToolbarBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Result code 1002 reports RESULT_RECORD_PAGE to this activity's caller and closes. Code 1001
     * returns to the input fragment, but only if it is still attached. Any other code, including a
     * cancelled result, just closes this activity.
     */
    private void onActivityResultReceived(ActivityResult result) {
        if (result.getResultCode() == 1002) {
            setResult(PoliceMainActivity.RESULT_RECORD_PAGE);
            finish();
        } else if (result.getResultCode() == 1001) {
            if (inputFragment != null && inputFragment.isAdded()) {
                showFragment(inputFragment);
            }

        } else {
            //直接退出
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //核查信息显示界面退出时，需要提示
        if (currentFragment instanceof ExamineInfoShowFragment) {
            // The confirm action is onExitConfirmed, which finishes the activity. If the dialog is
            // dismissed, the activity stays on the info screen.
            showConfirmDialogOnUi(null,
                    getString(R.string.text_police_examine_exit_tips),
                    null,
                    null,
                    true,
                    this::onExitConfirmed,
                    null
            );
        } else {
            super.onBackPressed();
        }
    }

    private void onExitConfirmed(View view) {
        finish();
    }

    private void submitInfo(String name, String idNumber) {

        // Location counts as available only if it is enabled and both stored coordinates are
        // non-zero. A latitude or longitude of exactly 0 is treated as missing.
        if (LocationUtils.isLocationEnabled(activityRef.get()) &&
                LocationHolder.getLatitude() != 0 && LocationHolder.getLongitude() != 0) {
            presenter.submitExamineRecord(examineRecordId,
                    idNumber,
                    name,
                    getLatitude(),
                    getLongitude());
        } else {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are written so that initData can read them back under the same keys after
        // recreation.
        outState.putParcelable(SAVE_EXAMINE_ID_INFO_KEY_FIELD, examineEntity);
        outState.putLong(SAVE_EXAMINE_RECORD_ID_KEY_FIELD, examineRecordId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        //启动活体检测
        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())) {
            LivenessVerifier.getInstance()
                    .setLivenessCallback(licenseCallback)
                    .startWithFacing(PoliceLvdtExamineActivity.this, false);
        } else {
            presenter.loadLicense();
        }
    }

    /**
     * One callback object is shared by both start paths, from onPermissionsGranted and from
     * onLicenseAvailable.
     */
    public LivenessVerifier.VerifyCallback licenseCallback = new LivenessVerifier.VerifyCallback() {

        @Override
        public void onFailure(int code, String message) {
            // This guard stops a late callback from showing a toast or submitting once the
            // activity is finishing.
            if (isFinishing()){
                return;
            }
            if (code == 712 || code == 711) {
                //不做处理
                return;
            }
            // The toast is posted through the activity's message handler instead of being shown
            // directly from inside the callback.
            getHandler(PoliceLvdtExamineActivity.this).post(() -> {
                showFailureToast(code);
            });
        }

        private void showFailureToast(int code) {
            // The message is the failure text followed by the code in parentheses, for example
            // "<text>(705)" for code 705. Locale.CHINA fixes how the number is formatted.
            ToastUtils.showLongText(String.format(Locale.CHINA, "%s(%d)", getString(R.string.text_lvdt_fail), code));
        }

        @Override
        public void onSuccess(String image) {
            if (isFinishing()){
                return;
            }
            //校验活体成功之后，再使用 portrait 再调用一次验证
            forwardPortrait(PoliceLvdtExamineActivity.this, image);
        }
    };

    /**
     * These two static helpers let the callback object reach the activity's private submitPortrait
     * method and its message handler.
     */
    public static void forwardPortrait(PoliceLvdtExamineActivity examineActivity, String image) {
        examineActivity.submitPortrait(image);
    }

    public static BaseActivity.ActivityMessageHandler getHandler(PoliceLvdtExamineActivity examineActivity) {
        return examineActivity.messageHandler;
    }

    /**
     * This uses the same location check as submitInfo. examineEntity must be non-null here, set
     * either by startCameraForEntity or by the state restore.
     */
    private void submitPortrait(String image) {
        if (LocationUtils.isLocationEnabled(activityRef.get()) &&
                LocationHolder.getLatitude() != 0 && LocationHolder.getLongitude() != 0) {
            examineEntity.setPortrait(image);
            presenter.checkCertInfo(examineEntity,
                    LocationHolder.getLatitude(),
                    LocationHolder.getLongitude());
        } else {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
        }
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void onLicenseAvailable() {
        LivenessVerifier.getInstance().setLivenessCallback(licenseCallback).startWithFacing(this, false);
    }

    @Override
    public void onLicenseMissing() {
        showErrorMessage(getString(R.string.text_lvdt_license_fail), null);
    }

    @Override
    public void onCertCheckSuccess(GeneralCheckByCertInfoResp info) {
        // An auth code of 0 keeps the record id and copies name, id number, sex and portrait into
        // an IdInfo for the info fragment. That fragment is filled and shown only if it is
        // attached.
        if (info.getAuth_result().getCode() == 0) {
            //成功，展示核查信息
            examineRecordId = info.getExamine_record_basic_info_id();

            IdInfo data = new IdInfo();
            data.setFullName(info.getFull_name());
            data.setIdNum(info.getId_num());
            data.setSex(info.getSex());
            data.setHeadStr(info.getPortrait());

            if (examineInfoFragment != null && examineInfoFragment.isAdded()) {
                examineInfoFragment.showExamineInfo(data, info.getAddressSet());
                showFragment(examineInfoFragment);
            }

        } else {
            //失败，直接进入结果页
            Intent intent = new Intent(this, ExamineUploadSuccessActivity.class);
            // The failure message goes to the result screen under "failResultKey". Whatever that
            // screen returns is handled in onActivityResultReceived.
            intent.putExtra("failResultKey", info.getAuth_result().getMsg());

            activityResultLauncher.launch(intent);
        }
    }

    @Override
    public void onExamineRecordSuccess() {
        // The result screen is opened without the failure extra. Its result goes through the same
        // onActivityResultReceived branches.
        Intent intent = new Intent(this, ExamineUploadSuccessActivity.class);

        activityResultLauncher.launch(intent);
    }

}
