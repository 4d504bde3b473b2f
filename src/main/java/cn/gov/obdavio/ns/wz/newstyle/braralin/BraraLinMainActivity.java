/*
 * Entry screen for scanning. Its scan button requests camera and both location permissions, and
 * once the base class reports them granted, the scan activity starts. The toolbar's right title
 * opens the history list and its left button finishes the screen. There is no presenter and no
 * data to load.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import app.ui.base.BasePresenter;

public class BraraLinMainActivity extends BaseMvpActivity {

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    @BindView(R.id.btn_scan)
    public Button btnScan;

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Runs after the base class reports the permissions requested in onViewClicked as granted,
        // and then opens the scan screen.
        startActivity(new Intent(this, BraraLinScanActivity.class));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        // The right title click opens the history list and the left button closes this screen.
        toolbar.setShowTitleView(getString(R.string.title_trusted_label));
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setOnRightTitleClickListener(this::onHistoryClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onHistoryClicked(View view) {
        startActivity(new Intent(this, BraraLinHistoryActivity.class));
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trusted_label;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick(R.id.btn_scan)
    public void onViewClicked(View view) {
        requestPermissions(Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
