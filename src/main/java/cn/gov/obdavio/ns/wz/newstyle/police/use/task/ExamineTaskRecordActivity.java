/*
 * Shows a paged list of QR-code scan records whose page requests carry the current coordinates
 * from LocationHolder. Refresh, load-more, item taps and every resume go ahead only when location
 * is enabled and both coordinates are non-zero; otherwise the page shows a toast and calls
 * stopLocation2. A list tap asks the presenter to fetch the record, and the presenter answers
 * through updateRecordItem, which opens the detail page through resultLauncher. When the detail
 * page finishes with RESULT_RECORD_PAGE, this page finishes with the same code so the caller can
 * react to it too.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.record.BaseRecordActivity;

import app.police.examine.LocationHolder;
import app.police.examinetask.QrScanRecordAdapter;
import app.police.examinetask.QrScanRecordPresenter;
import app.police.examinetask.QrScanRecordView;
import app.util.LocationUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 二维码扫描记录
 */

public class ExamineTaskRecordActivity extends BaseRecordActivity<QrScanRecordPresenter, QrScanRecordAdapter, QrCodeScannedBean>
        implements QrScanRecordView {
    @Deprecated
    private static final int REQUEST_CODE = 10086;
    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is STARTED; every detail page opened through it reports back to onQrCodeResult.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onQrCodeResult(result));

    /**
     * 二维码扫描
     */
    private void openQrCodeScan(View view) {
        // The scan page is started with startActivity, not resultLauncher, so its result code
        // never reaches onQrCodeResult.
        Intent intent = new Intent(this, ExamineTaskQrCodeActivity.class);
        startActivity(intent);
    }

    // 详情页返回100时, 同样以100结束本页
    private void onQrCodeResult(ActivityResult result) {
        int code = result.getResultCode();
        // Only RESULT_RECORD_PAGE is passed on; any other code, such as 0 from a back press,
        // leaves this list open.
        if (code == PoliceMainActivity.RESULT_RECORD_PAGE) {
            setResult(PoliceMainActivity.RESULT_RECORD_PAGE);
            finish();
        }
    }

    @Override
    public boolean isLoadMoreBlocked() {
        if (null == presenter) return false;

        // Exactly 0 counts as having no fix: with latitude 31.2 and longitude 0 the else branch
        // shows the toast, calls stopLocation2 and returns false without asking for a page.
        if (LocationUtils.isLocationEnabled(activityRef.get())
                && LocationHolder.getLatitude() != 0
                && LocationHolder.getLongitude() != 0) {
            presenter.loadNextPage(LocationHolder.getLatitude(), LocationHolder.getLongitude());
        } else {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return false;
        }
        // true is returned only after loadNextPage has been requested.
        return true;
    }

    @Override
    public boolean isRefreshAllowed() {
        // Same location rule as load-more, but it restarts from the first page; there is no null
        // check on presenter here.
        if (LocationUtils.isLocationEnabled(activityRef.get())
                && LocationHolder.getLatitude() != 0
                && LocationHolder.getLongitude() != 0) {
            presenter.reloadFirstPage(LocationHolder.getLatitude(), LocationHolder.getLongitude());
        } else {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
            return false;
        }
        return true;
    }

    @Override
    public QrScanRecordAdapter createAdapter() {
        return new QrScanRecordAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null bundle means first creation, so a recreated activity, for example after rotation,
        // does not fetch the passed record again.
        if (savedInstanceState == null) {
            if (!getIntent().hasExtra("IntentData2")) {
                return;
            }
            QrCodeScannedBean bean = getIntent().getParcelableExtra("IntentData2");
            if (null == bean) {
                return;
            }
            // This path checks only the stored coordinates, not whether location services are
            // enabled.
            if (LocationHolder.getLatitude() != 0 && LocationHolder.getLongitude() != 0) {
                // A record handed in by the caller is fetched at once with the flag false, while
                // list taps pass true.
                presenter.fetchAvatar(bean, false, LocationHolder.getLatitude(), LocationHolder.getLongitude());
            } else {
                ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
                stopLocation2();
            }
        }
    }

    @Override
    public QrScanRecordPresenter createPresenter() {
        return new QrScanRecordPresenter(this);
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Items that are not QrCodeScannedBean are ignored.
        if (adapter.getData().get(position) instanceof QrCodeScannedBean) {
            QrCodeScannedBean item = (QrCodeScannedBean) adapter.getData().get(position);
            if (LocationUtils.isLocationEnabled(activityRef.get())
                    && LocationHolder.getLatitude() != 0
                    && LocationHolder.getLongitude() != 0) {
                // The guard reads LocationHolder, but the call passes getLatitude() and
                // getLongitude() from the base class.
                presenter.fetchAvatar(item, true, getLatitude(), getLongitude());
            } else {
                ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
                stopLocation2();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setTitle(R.string.title_police_qr_scanned_record);
        toolbar.setOnRightTitleClickListener(view -> openQrCodeScan(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, including the return from the detail page,
        // so the list is reloaded from its first page each time.
        if (LocationUtils.isLocationEnabled(activityRef.get())
                && LocationHolder.getLatitude() != 0
                && LocationHolder.getLongitude() != 0) {
            presenter.reloadFirstPage(getLatitude(), getLongitude());
        } else {
            ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));
            stopLocation2();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart always runs before onResume, so stopLocation2 is called before onResume's
        // location check and reload.
        stopLocation2();
    }

    @Override
    public void updateRecordItem(QrCodeScannedBean item, boolean isOnline) {
        resultLauncher.launch(new Intent(this, ExamineTaskDetailActivity.class)
                .putExtra("data", item)
        );
        // Called just after the launch, overridePendingTransition(0, 0) turns off the opening
        // animation when isOnline is false.
        if(!isOnline) {
            overridePendingTransition(0,0);
        }
    }

    @Override
    public boolean isItemChildClickEnabled() {
        return false;
    }

    @Override
    public boolean isItemClickEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_task_main;
    }
}
