/*
 * Scans QR codes with a barcode view that decodes continuously and a scanning overlay on top,
 * hands each valid code's text to the presenter, and shows label data it receives in a dialog. The
 * handlingResult flag gates the decode callback. Any result pauses the camera and the overlay. A
 * rejected code restarts them at once, but an accepted one keeps results blocked until the dialog
 * is cancelled or the error retry is clicked; then the camera restarts and the flag clears one
 * second later. Tapping the flash text toggles the torch.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetLabelbyCertTokenResp;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.CoverScanF2F;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.setting.share.BraraLinDialog;
import app.braralin.CertTokenLabelPresenter;
import app.braralin.CertTokenLabelView;
import app.util.Logger;
import app.util.ToastUtils;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class BraraLinScanActivity extends BaseMvpActivity<CertTokenLabelPresenter> implements CertTokenLabelView {
    @BindView(R.id.barcode_view)
    public DecoratedBarcodeView mBarcodeView;
    @BindView(R.id.layout_activity)
    public RelativeLayout layoutActivity;
    @BindView(R.id.light_flash_textView)
    public TextView lightFlashTextView;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    private BraraLinDialog labelDialog;
    /**
     * True from an accepted code until one second after a dialog cancel or retry; while true,
     * every decode result is dropped.
     */
    private boolean handlingResult = false;
    private BarcodeCallback barcodeCallback;
    private CoverScanF2F coverScan;
    /**
     * Tracked here rather than read from the view; it starts off, so the first tap turns the torch
     * on and sets the "tap to close" label.
     */
    private boolean lightOn = false;

    @OnClick(R.id.light_flash_textView)
    public void onViewClicked() {
        // The view field is null once the bindings are cleared.
        if (mBarcodeView == null) return;
        if (lightOn) {
            mBarcodeView.setTorchOff();
            lightOn = false;
            lightFlashTextView.setText("轻触照亮");
        } else {
            mBarcodeView.setTorchOn();
            lightOn = true;
            lightFlashTextView.setText("轻触关闭");
        }
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public CertTokenLabelPresenter createPresenter() {
        return new CertTokenLabelPresenter(this);
    }

    /**
     * 处理条码扫描结果
     */
    private boolean handleQrCode(BarcodeResult result) {
        // 条形码检查
        if (result.getBarcodeFormat() != com.google.zxing.BarcodeFormat.QR_CODE) {
            ToastUtils.show(R.string.toast_put_qrcode_into_windows_please);
            return false;
        }
        // 二维码内容检查
        String qrCode = result.getText();
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.show(R.string.toast_invalid_qrcode);
            return false;
        }

        // Returning true only after the query is handed off tells the callback to keep scanning
        // blocked while it runs; a 1D barcode or an empty text returns false and the callback
        // restarts scanning.
        presenter.queryByQrCode(qrCode);
        return true;
    }

    private void initScanCallback() {
        // decodeContinuous keeps delivering results, so this callback must pause the view itself
        // and ignore results while one is in hand.
        barcodeCallback = new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult barcodeResult) {
                Logger.log("QRCode:" + barcodeResult.getText());

                // 正在处理，或者对话框弹出，什么都不做。
                if (handlingResult)
                    return;

                // Pause before handling so no more frames are decoded while the query runs.
                if (mBarcodeView != null)
                    mBarcodeView.pause();

                if (coverScan != null)
                    coverScan.stopScan();

                if (handleQrCode(barcodeResult)) {
                    handlingResult = true;
                } else {
                    // For a rejected code, restart right away so the user can re-aim without
                    // waiting.
                    handlingResult = false;
                    if (mBarcodeView != null)
                        mBarcodeView.resume();

                    if (coverScan != null)
                        coverScan.startScan();
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> list) {

            }
        };
    }

    private void setupCoverScan() {
        // addView appends the overlay as the last child, so it draws above the barcode view.
        coverScan = new CoverScanF2F(this);
        coverScan.startScan();
        layoutActivity.addView(coverScan);
    }

    private void resumeScan() {
        handlingResult = false;
    }

    @Override
    public void showCertLabel(GetLabelbyCertTokenResp certTokenLabel) {
        // One dialog is reused across scans and only built on first use.
        if (labelDialog == null)
            labelDialog = new BraraLinDialog(activityRef.get());

        labelDialog.setOnCancelListener(this::onDialogCancel);
        labelDialog.bindData(certTokenLabel);

        // If it is already showing, bindData has refreshed its contents in place.
        if (!labelDialog.isShowing())
            labelDialog.show();
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public void releaseOnExit() {
        // Stop the overlay and dismiss the dialog before the base release so neither outlives the
        // screen.
        if (coverScan != null)
            coverScan.stopScan();

        if (labelDialog != null && labelDialog.isShowing())
            labelDialog.dismiss();

        labelDialog = null;

        super.releaseOnExit();
    }

    @Override
    public void showErrorAlert(String message) {
        // The retry action restarts scanning through onRetryClicked.
        showErrorMessage(message, view -> onRetryClicked(view));
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    private void onRetryClicked(View view) {
        // The camera and overlay restart at once, but handlingResult stays true for one second, so
        // a code still in view is decoded and dropped instead of being queried again immediately.
        if (coverScan != null)
            coverScan.startScan();

        if (mBarcodeView != null)
            mBarcodeView.resume();

        // 一秒后才重新接受扫描结果
        messageHandler.postDelayed(() -> resumeScan(), 1000);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void initView() {
        toolbar.setTitle(getString(R.string.title_scan_police_qrcode));
        toolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));

        // The callback must exist before decodeContinuous runs below, or a null callback would be
        // registered.
        initScanCallback();
        setupCoverScan();

        mBarcodeView.decodeContinuous(barcodeCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_auth_qrcode;
    }

    @Override
    public void onBackPressed() {
        if (mBarcodeView != null) {
            // pauseAndWait blocks until the camera has closed before the activity finishes.
            mBarcodeView.pause();
            mBarcodeView.pauseAndWait();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBarcodeView != null) {
            // The barcode view gets first chance at the key; the activity handles it only if the
            // view does not.
            return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releases the camera while the screen is hidden; onResume reopens it.
        if (mBarcodeView != null)
            mBarcodeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mBarcodeView != null)
            mBarcodeView.resume();
    }

    private void onDialogCancel(DialogInterface dialog) {
        // Same restart as retry: the camera runs again now, but results are ignored for one more
        // second.
        if (coverScan != null)
            coverScan.startScan();

        if (mBarcodeView != null)
            mBarcodeView.resume();

        // 一秒后才重新接受扫描结果
        messageHandler.postDelayed(() -> resumeScanAfterDialog(), 1000);
    }

    private void resumeScanAfterDialog() {
        handlingResult = false;
    }
}
