/*
 * Serves as the police home screen: it shows the staff member's work unit and four entry tiles,
 * and routes each tile to a card reading, manual input, scanning or task record page. The
 * authority entity read in initData drives everything afterwards, because staff of type
 * activityCanceler get fewer tiles, no toolbar record title and a reservation page in place of
 * card reading. A QR scan runs a camera permission request, the scan contract, a location check
 * and then the presenter, whose view callbacks open an examine or reservation page through
 * examineResultLauncher. Result codes from launched pages come back here to open the record page
 * or to start another scan.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.newstyle.police.use.input.PoliceLvdtExamineActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.readcard.PoliceReadCardActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.record.PoliceRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.reserve.ReservationMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.scan.PoliceScanExamineActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.task.ExamineTaskRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.union.PoliceUnionExamineActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.common.imagepicker.QrScanContract;
import app.police.examine.CitizenInfoActionView;
import app.police.citizeninfo.CitizenInfoPresenter;
import app.util.LocationUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PoliceMainActivity extends PoliceBaseActivity<CitizenInfoPresenter> implements CitizenInfoActionView {
    /**
     * Set once in initData. Every click handler reads it without a null check, so they rely on
     * initData having completed rather than closing the activity.
     */
    private PoliceAuthorityResponseEntity authorityEntity;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_companyName)
    public TextView tvCompanyName;
    @BindView(R.id.rl_readCardExamine)
    public RelativeLayout rlReadCardExamine;
    @BindView(R.id.rl_inputLvdtExamine)
    public RelativeLayout rlInputLvdtExamine;
    @BindView(R.id.rl_scanExamine)
    public RelativeLayout rlScanExamine;
    @BindView(R.id.tv_wechat_scan_verify)
    public TextView tvWechatScanExamine;

    /**
     * Launched only from onPermissionsGranted, so a scan follows a granted permission request.
     */
    private final ActivityResultLauncher<Bundle> qrCodeScanLauncher = registerForActivityResult(new QrScanContract()
            , this::onQrCodeScanned);
    /**
     * Used for pages opened from the tiles. Only RESULT_RECORD_PAGE coming back is acted on.
     */
    private final ActivityResultLauncher<Intent> mainActionLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , this::onRecordResultReceived);
    /**
     * Used for pages opened from presenter callbacks. Besides the record code, it also handles
     * RESULT_SCAN_PAGE to start another scan.
     */
    private final ActivityResultLauncher<Intent> examineResultLauncher
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
            , this::onExamineResultReceived);

    /**
     * These are compared with what launched pages return. They differ from Activity.RESULT_OK (-1)
     * and RESULT_CANCELED (0), so a plain back press from those pages triggers neither branch.
     */
    public static final int RESULT_RECORD_PAGE = 100;
    public static final int RESULT_SCAN_PAGE = 101;

    /**
     * The presenter was created with this activity as its view, so its results come back through
     * the CitizenInfoActionView callbacks below.
     */
    private void submitWithLocation(String authorizationCode) {
        // Staff other than activity cancelers need a usable location before submitting
        if (!"activityCanceler".equals(authorityEntity.getOccupational_info().getStaffType())
                && (!LocationUtils.isLocationEnabled(activityRef.get()) ||
                getLatitude() == 0 || getLongitude() == 0)) {
            // A latitude or longitude of exactly 0 counts as having no fix. Location is then
            // stopped and nothing is sent, so this scan result is dropped.
            stopLocation2();
            return;
        }
        // Activity cancelers reach this line even with location off, so the coordinates sent may
        // be 0.
        presenter.fetchCitizenInfo(authorizationCode, getLatitude(),
                getLongitude());
    }

    private void onToolbarBackClicked(View v) {
        onBackPressed();
    }

    private void onRecordMenuClicked(View v) {
        Intent intent=new Intent(this, PoliceRecordActivity.class);
        // Activity cancelers get an extra boolean flag. Other staff open the record page with no
        // extras.
        if ("activityCanceler".equals(authorityEntity.getOccupational_info().getStaffType())){
            intent.putExtra("saveIsReservationCheckTypeKey",true);
        }
        startActivity(intent);
    }

    private void onQrCodeScanned(String authorizationCode) {
        // Null or empty scan results are ignored.
        if (!TextUtils.isEmpty(authorizationCode)) {
            submitWithLocation(authorizationCode);
        }
    }

    private void onRecordResultReceived(ActivityResult result) {
        if (result.getResultCode() == RESULT_RECORD_PAGE) {
            startActivity(new Intent(this, PoliceRecordActivity.class));
        }
    }

    private void onExamineResultReceived(ActivityResult result) {
        // Code 100 opens the record list. Code 101 replays the scan tile through onViewClicked,
        // which requests camera permission again. Any other code does nothing.
        if (result.getResultCode() == RESULT_RECORD_PAGE) {
            startActivity(new Intent(this, PoliceRecordActivity.class));
        } else if (result.getResultCode() == RESULT_SCAN_PAGE) {
            onViewClicked(rlScanExamine);
        }
    }

    private void onExitConfirmed(View v) {
        finish();
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Passes the screen title to QrScanContract under titleKey.
        Bundle bundle = new Bundle();
        bundle.putString("titleKey", getString(R.string.title_scan_police_qrcode));
        qrCodeScanLauncher.launch(bundle);
    }

    @Override
    public void showMemberIdInfo(IdInfo idInfoBean) {
        Intent intent = new Intent(this, PoliceUnionExamineActivity.class);
        intent.putExtra("examineIdInfoKey", idInfoBean);
        // The member identity goes to the union examine page, whose result is handled in
        // onExamineResultReceived.
        examineResultLauncher.launch(intent);
    }

    @Override
    public CitizenInfoPresenter createPresenter() {
        return new CitizenInfoPresenter(this);
    }

    @Override
    public void onIdInfoReady(IdInfo idInfoBean, long recordId, List<String> residentPlaceSet) {
        Intent intent = new Intent(this, PoliceScanExamineActivity.class);
        intent.putExtra("examineIdInfoKey", idInfoBean);
        // The cast selects the ArrayList<String> overload of putExtra. The presenter must
        // therefore supply an ArrayList or null, or a ClassCastException is thrown here.
        intent.putExtra("examineAddressSetKey", (ArrayList<String>) residentPlaceSet);
        intent.putExtra("examineRecordIdKey", recordId);
        examineResultLauncher.launch(intent);
    }

    @Override
    public void onExamineRecordSuccess() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Callers must pack every input into a bundle extra named IntentBundle. Without it, the
        // screen shows an error toast and closes at once.
        if (getIntent() == null ||
                !getIntent().hasExtra("IntentBundle") ||
                getIntent().getBundleExtra("IntentBundle") == null) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            finish();
            return;
        }
        Bundle bundle = getIntent().getBundleExtra("IntentBundle");
        authorityEntity = bundle.getParcelable("IntentData");
        int intent = bundle.getInt("StartIntent", -1);
        // Start code 105 together with a scanned QR payload opens the task record page straight
        // away, with no transition animation. This activity still continues its own setup
        // underneath.
        if (intent == 105 && bundle.getParcelable("IntentData2") != null) {
            Parcelable data = bundle.getParcelable("IntentData2");
            Intent intentN = new Intent(this, ExamineTaskRecordActivity.class)
                    .putExtra("IntentData2", (QrCodeScannedBean) data);
            startActivity(intentN);
            overridePendingTransition(0, 0);
        }
        // Occupational info is needed for the work unit text and for every staff type check in the
        // click handlers.
        if (authorityEntity == null || authorityEntity.getOccupational_info() == null) {
            ToastUtils.showShortRes(R.string.text_unknow_error);
            finish();
            return;
        }
        tvCompanyName.setText(getString(R.string.text_police_company_name
                , authorityEntity.getOccupational_info().getWork_unit()));

        // Activity cancelers lose the manual input tile, the scan verify text and the toolbar's
        // right title, which is the entry to the record menu.
        if ("activityCanceler".equals(authorityEntity.getOccupational_info().getStaffType())){
            rlInputLvdtExamine.setVisibility(View.GONE);
            tvWechatScanExamine.setVisibility(View.GONE);
            toolbar.setShowRightTitle(false);
        }
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_police);
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClicked);
        toolbar.setOnRightTitleClickListener(this::onRecordMenuClicked);
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly. finish runs only through onExitConfirmed, after the user
        // confirms in the dialog.
        showConfirmDialogOnUi(null,
                getString(R.string.format_str_if_need_exit, getString(R.string.title_police)),
                null, null, true, this::onExitConfirmed,
                null);
    }

    @OnClick({R.id.rl_readCardExamine, R.id.rl_inputLvdtExamine, R.id.rl_scanExamine, R.id.tv_wechat_scan_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_readCardExamine:
                // For activity cancelers, the read card tile doubles as the reservation entry.
                if ("activityCanceler".equals(authorityEntity.getOccupational_info().getStaffType())){
                    startActivity(new Intent(this, ReservationMainActivity.class));
                }else{
                    mainActionLauncher.launch(new Intent(this, PoliceReadCardActivity.class));
                }
                break;
            case R.id.rl_inputLvdtExamine:
                mainActionLauncher.launch(new Intent(this, PoliceLvdtExamineActivity.class));
                break;
            case R.id.rl_scanExamine:
                // Scanning begins only after the permission result reaches onPermissionsGranted.
                requestPermissions(Manifest.permission.CAMERA);
                break;
            case R.id.tv_wechat_scan_verify:
                mainActionLauncher.launch(new Intent(this, ExamineTaskRecordActivity.class));
                break;
        }
    }

    @Override
    public void onCitizenInfoLoaded(CitizenInfoResp citizenInfoResp, String imgBase64) {
        // The citizen record and its portrait, as a Base64 string, go to the reservation page. Its
        // result is handled like the other examine pages.
        Intent intent = new Intent(this, ReservationMainActivity.class);
        intent.putExtra("reservationInfoKey", citizenInfoResp);
        intent.putExtra("reservationPortraitKey", imgBase64);
        examineResultLauncher.launch(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_police_main;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }
}
