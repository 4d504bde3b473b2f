/*
 * Lets the user pick a verification path: the online and badge options open their screens at once,
 * while the map and offline options first ask for location or camera permission. The request codes
 * tie onViewClicked to onPermissionGranted, which then opens the map or launches a QR scanner
 * through scanLauncher. A scanned string with the expected prefix is handed to the presenter after
 * a short delay with loading shown. The presenter answers through showCtidVersion, which opens the
 * V2 or V21 offline screen, or shows an error for any other version.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.badge.BadgeIntroduceActivity;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v2.CtidOfflineV2Activity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v21.CtidOfflineV21Activity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.online.CtidOnlineActivity;
import cn.gov.obdavio.ns.wz.newstyle.map.MapActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.common.imagepicker.QrScanContract;
import ctid.qrverify.QrVersionPresenter;
import ctid.qrverify.QrVersionView;

public class CtidChooseTypeActivity extends BaseMvpActivity<QrVersionPresenter> implements QrVersionView {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_ctid_online)
    public TextView tvCtidOnline;
    @BindView(R.id.tv_ctid_offline)
    public TextView tvCtidOffline;
    @BindView(R.id.tv_badge_introduce)
    public TextView tvBadgeIntroduce;
    @BindView(R.id.tv_map)
    public TextView tvMap;
    @BindView(R.id.copyright)
    public TextView copyright;

    /**
     * Request codes sent with requestPermissions and matched again in onPermissionGranted; they
     * must stay distinct or a grant would open the wrong screen.
     */
    private static final int REQUEST_CAMERA = 123;
    private static final int REQUEST_LOCATION = 124;

    /**
     * Registered while the field is initialised, before the activity starts, because the Activity
     * Result API rejects registration once the lifecycle has reached STARTED.
     */
    private final ActivityResultLauncher<Bundle> scanLauncher = registerForActivityResult(new QrScanContract(), this::handleScanResult);

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ctid_main;
    }

    @Override
    public QrVersionPresenter createPresenter() {
        return new QrVersionPresenter(this);
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(v -> onBackClicked(v));
        toolbar.setTitle(R.string.title_torvetor_register);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        copyright.setText(String.format(getString(R.string.copyright), "4.2.8"));
    }

    @OnClick({R.id.tv_ctid_online, R.id.tv_badge_introduce, R.id.tv_ctid_offline, R.id.tv_map})
    public void onViewClicked(View view) {
        // Branches on the clicked view's id; the map and offline options continue only in
        // onPermissionGranted once the permissions are granted, and unlisted ids do nothing.
        switch (view.getId()) {
            case R.id.tv_map:
                requestPermissions(REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case R.id.tv_ctid_offline:
                requestPermissions(REQUEST_CAMERA, Manifest.permission.CAMERA);
                break;
            case R.id.tv_badge_introduce:
                startActivity(new Intent(this, BadgeIntroduceActivity.class));
                break;
            case R.id.tv_ctid_online:
                startActivity(new Intent(this, CtidOnlineActivity.class));
                break;
        }
    }

    private void handleScanResult(String qrData) {
        // A null or empty result, for example a cancelled scan, ends here with no message.
        if (TextUtils.isEmpty(qrData)) {
            return;
        }
        // Only text starting with this exact prefix is accepted; anything else shows a prompt to
        // place the right code inside the scan window.
        if (!qrData.startsWith("https://auth.qrservice.example/cqrc/")) {
            showErrorMessage(getString(R.string.toast_put_torvetor_qrcode_into_window), null);
        } else {
            showDefaultLoading();
            // Loading is shown first and the query is posted 400 ms later on the base class's
            // messageHandler; the presenter's answer comes back through showCtidVersion.
            messageHandler.postDelayed(() -> submitQrCode(qrData), 400L);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The base class handles the grant first; this override only adds the screen to open for
        // each request code.
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_CAMERA) {
            Bundle args = new Bundle();
            // QrScanContract receives the scanner title under "titleKey" in the launch Bundle.
            args.putString("titleKey", getString(R.string.title_scan_torvetor_qrcode));
            scanLauncher.launch(args);
        } else if (requestCode == REQUEST_LOCATION) {
            // Copies this activity's own intent extras onto the map screen's intent.
            startActivity(new Intent(this, MapActivity.class).putExtras(getIntent()));
        }
    }

    private void submitQrCode(String qrData) {
        presenter.queryCtidVersion(qrData);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public void showCtidVersion(String ctidVersion, String prefixAuthBoard, String authBoard) {
        // Switching on a String calls its hashCode, so ctidVersion must not be null; "V2" passes
        // prefixAuthBoard and "V21" passes authBoard, both under the "IntentData" key.
        switch (ctidVersion) {
            case "V2": {
                Intent intent = new Intent(this, CtidOfflineV2Activity.class);
                intent.putExtra("IntentData", prefixAuthBoard);
                startActivity(intent);
                break;
            }
            case "V21": {
                Intent intent = new Intent(this, CtidOfflineV21Activity.class);
                intent.putExtra("IntentData", authBoard);
                startActivity(intent);
                break;
            }
            default:
                showErrorRes(R.string.text_not_support_auth_term, null);
                break;
        }
    }
}
