/*
 * Runs the hotel staff home screen. A scan tap asks for camera and location permissions, and
 * onPermissionsGranted opens a QR scanner. A non-empty scan result is posted through
 * messageHandler back to onActivityMessage, which asks the presenter for occupant data. The
 * presenter answers through showOccupantInfo, which starts the check-in screen. waiterInfo is read
 * once from the launching intent in initData and is shared by the record and check-in paths; when
 * it is null, each path shows an error toast and closes the screen.
 */
package cn.gov.obdavio.ns.wz.newstyle.hotel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.imagepicker.QrScanContract;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetOccInfoResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.hotel.checkin.HotelCheckinActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.record.HotelRecordActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import hotel.occupant.OccupantPresenter;
import hotel.occupant.OccupantView;

public class HotelMainActivity extends BaseMvpActivity<OccupantPresenter> implements OccupantView {
    @Deprecated
    private static final int REQUEST_CODE_SCAN = 1001;
    @Deprecated
    private static final int REQUEST_CODE_CHECKIN = 1002;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_companyName)
    public TextView tvCompanyName;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.copyright)
    public TextView copyright;
    /**
     * Tag that onActivityMessage matches to tell a posted scan result apart from any other
     * message, so both sides must use this same field.
     */
    private final int scanMessageId = 0x3E9;
    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; the scanned text goes to handleScanResult.
     */
    private final ActivityResultLauncher<Bundle> scanLauncher = registerForActivityResult(new QrScanContract(), s -> handleScanResult(s));

    /**
     * Set only in initData from the "IntentData" extra, and passed on unchanged to the record and
     * check-in screens.
     */
    private GetWaiterInfoResp waiterInfo;

    private final ActivityResultLauncher<Intent> checkinLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
    });

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hotel_main;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onRecordClicked(View view) {
        if(null != waiterInfo) {
            Intent intent = new Intent(this, HotelRecordActivity.class);
            intent.putExtra("IntentData", waiterInfo);
            startActivity(intent);
        } else {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        }
    }

    private void handleScanResult(String content) {
        // Null or empty content is dropped, so no lookup is made.
        if(!TextUtils.isEmpty(content)) {
            Message msgScan = Message.obtain();
            msgScan.what = scanMessageId;
            msgScan.obj = content;
            // The lookup does not start here; it runs when messageHandler delivers this message to
            // onActivityMessage 200 ms later.
            messageHandler.sendMessageDelayed(msgScan, 200);
        }
    }

    @Override
    public void onActivityMessage(Activity activity, Message msg) {
        // The base handler still sees every message; only the scan tag starts a lookup here.
        super.onActivityMessage(activity, msg);
        if(msg.what == scanMessageId) {
            // obj is the non-empty String set in handleScanResult, so valueOf returns that text
            // unchanged.
            String result = String.valueOf(msg.obj);
            presenter.fetchOccupantInfo(result);
        }
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();

        // The "titleKey" entry carries the scanner screen's title string to QrScanContract.
        Bundle bundle = new Bundle();
        bundle.putString("titleKey", getString(R.string.title_scan_hotel_qrcode));
        scanLauncher.launch(bundle);
    }

    @Override
    public void showOccupantInfo(GetOccInfoResp.OccupantInfoBean dataInfo) {
        // Same guard as onRecordClicked: the check-in screen gets both the staff info and the
        // scanned occupant, and it is not opened without the staff info.
        if (null != waiterInfo) {
            Intent checkInIntent = new Intent(HotelMainActivity.this, HotelCheckinActivity.class);
            checkInIntent.putExtra("IntentData", waiterInfo);
            checkInIntent.putExtra("IntentData2", dataInfo);
            checkInIntent.putExtra("isFromRecord", false);
            checkinLauncher.launch(checkInIntent);
        } else {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        }
    }

    @Override
    public OccupantPresenter createPresenter() {
        return new OccupantPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (null != getIntent() && getIntent().hasExtra("IntentData")) {
            waiterInfo = getIntent().getParcelableExtra("IntentData");
            // Only the first hotel in the list is shown; with a null or empty list, the company
            // label keeps its layout text.
            if (null != waiterInfo && null != waiterInfo.getHotel_list() && waiterInfo.getHotel_list().size() > 0) {
                String hotelName = String.format(getString(R.string.text_hotel_company), waiterInfo.getHotel_list().get(0).getHotel_name());
                tvCompanyName.setText(hotelName);
            }
            // Set whenever the extra is present, even if it parsed to null.
            copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
        } else {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        }
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_hotel2);
        // The right title opens HotelRecordActivity through onRecordClicked, which needs
        // waiterInfo.
        toolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));
        toolbar.setOnRightTitleClickListener(view -> onRecordClicked(view));
    }

    @OnClick(R.id.tv_scan)
    public void onViewClicked() {
        // The camera and both location permissions are requested together; the scanner only opens
        // from onPermissionsGranted.
        requestPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
