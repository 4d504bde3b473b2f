/*
 * Scans QR codes with the camera and hands the decoded text back to the calling activity as an
 * activity result. initView reads an optional title, tip and empty-code text from the
 * EXTRA_BUNDLE_DATA_KEY bundle, builds the barcode callback and a scanning overlay, and then
 * starts continuous decoding. Each decode goes through dispatchScanResult to processScanResult.
 * That method either finishes with RESULT_SCAN_SUCCESS or RESULT_EMPTY_CODE, or shows a toast for
 * a format other than QR and lets scanning go on. Back handling and the lifecycle methods pause
 * and resume the scanner, and a text view switches the torch.
 */
package cn.gov.obdavio.ns.wz.newstyle.common;

import android.content.Intent;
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
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.CoverScanF2F;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.util.Logger;
import app.util.ToastUtils;

import app.ui.base.BasePresenter;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class CommonScanQRActivity extends BaseMvpActivity {

    /**
     * These custom result codes differ from the platform's RESULT_OK (-1) and RESULT_CANCELED (0);
     * back navigation uses RESULT_CANCELED.
     */
    public static final int RESULT_SCAN_SUCCESS = 1005;//扫描成功
    public static final int RESULT_EMPTY_CODE = 1006;//二维码没内容
    public static final String TITLE_KEY = "titleKey";
    public static final String TIPS_KEY = "tipsKey";
    public static final String EMPTY_CODE_KEY = "emptyCodeKey";
    /**
     * Key of the Bundle extra that carries the optional TITLE_KEY, TIPS_KEY and EMPTY_CODE_KEY
     * strings.
     */
    public static final String EXTRA_BUNDLE_DATA_KEY = "extraBundleDataKey";

    @BindView(R.id.barcode_view)
    public DecoratedBarcodeView mBarcodeView;
    @BindView(R.id.layout_activity)
    public RelativeLayout layoutActivity;
    @BindView(R.id.light_flash_textView)
    public TextView lightFlashTextView;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    /**
     * The torch state is tracked only here and the scanner is never asked for it. It starts off
     * and flips on each tap.
     */
    private boolean lightOn = false;
    private BarcodeCallback barcodeCallback;
    private CoverScanF2F coverView;
    private String tipsText; //提示信息
    private String emptyCodeText;//二维码没内容时的提示

    /**
     * Returns true when the activity has been finished with a result. Returns false when the code
     * was not a QR code, so scanning should go on.
     */
    private boolean processScanResult(BarcodeResult result) {
        if (result.getBarcodeFormat() == com.google.zxing.BarcodeFormat.QR_CODE) {
            String content = result.getText();
            // A QR code with null or empty text ends the scan with RESULT_EMPTY_CODE. The custom
            // empty-code message is attached only when one was supplied.
            if (TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(emptyCodeText)) {
                    setResult(RESULT_EMPTY_CODE, new Intent().putExtra(EMPTY_CODE_KEY, emptyCodeText));
                } else {
                    setResult(RESULT_EMPTY_CODE);
                }
                finish();
                return true;
            }
            Intent intent = new Intent();
            // The decoded text goes under "qr_code_content". The empty-code text is added as well
            // and may be null.
            intent.putExtra("qr_code_content", content);
            intent.putExtra(EMPTY_CODE_KEY, emptyCodeText);
            setResult(RESULT_SCAN_SUCCESS, intent);
            finish();
            return true;
        } else {
            // Any other barcode format, such as a one-dimensional code, only shows a toast and
            // does not end the scan.
            ToastUtils.showLongCenterRes(R.string.toast_put_qrcode_into_windows_please);
            return false;
        }
    }

    private void setupBarcodeCallback() {
        barcodeCallback = new BarcodeCallback() {
            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }

            @Override
            public void barcodeResult(BarcodeResult result) {
                Logger.debug("QRCode:" + result.getText());
                // Stop scanning once the result was handled, otherwise keep scanning
                if (dispatchScanResult(CommonScanQRActivity.this, result)) {
                    if (mBarcodeView != null) {
                        mBarcodeView.pause();
                    }
                } else {
                    if (mBarcodeView != null) {
                        mBarcodeView.resume();
                    }
                }
            }
        };
    }

    private void initCoverView() {
        // The overlay is created in code, its scan animation is started, and it is added as the
        // last child of layoutActivity, so it draws above the scanner view.
        coverView = new CoverScanF2F(CommonScanQRActivity.this);
        coverView.startScan();
        // tipsText is read in initView before this method runs, so the order of calls there
        // matters.
        if (!TextUtils.isEmpty(tipsText)) {
            coverView.getTipsTextView().setText(tipsText);
        }
        layoutActivity.addView(coverView);
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Stops the overlay scan that initCoverView started when the activity exits.
     */
    @Override
    public void releaseOnExit() {
        super.releaseOnExit();
        if (coverView != null) {
            coverView.stopScan();
        }
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(view -> onBackButtonClicked(view));
        // Each string is used only when present and non-empty. Otherwise the toolbar title and tip
        // keep their defaults and emptyCodeText stays null.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_BUNDLE_DATA_KEY)) {
            Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE_DATA_KEY);
            if (bundle.containsKey(TITLE_KEY) && !TextUtils.isEmpty(bundle.getString(TITLE_KEY))) {
                toolbar.setTitle(bundle.getString(TITLE_KEY));
            }
            if (bundle.containsKey(TIPS_KEY) && !TextUtils.isEmpty(bundle.getString(TIPS_KEY))) {
                tipsText = bundle.getString(TIPS_KEY);
            }
            if (bundle.containsKey(EMPTY_CODE_KEY) && !TextUtils.isEmpty(bundle.getString(EMPTY_CODE_KEY))) {
                emptyCodeText = bundle.getString(EMPTY_CODE_KEY);
            }
        }
        // The callback must exist before decodeContinuous receives it, and the tip text must
        // already be read before the overlay is built.
        setupBarcodeCallback();
        initCoverView();
        mBarcodeView.decodeContinuous(barcodeCallback);
    }

    @Override
    public void onBackPressed() {
        if (mBarcodeView != null) {
            mBarcodeView.pause();
            // pauseAndWait also waits for the camera to close before the activity finishes with
            // RESULT_CANCELED.
            mBarcodeView.pauseAndWait();
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBarcodeView != null) {
            // Keys that the barcode view consumes are not passed on to the default key handling.
            return (mBarcodeView.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBarcodeView != null) {
            // The camera is released while the activity is in the background and reopened in
            // onResume.
            mBarcodeView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mBarcodeView != null) {
            mBarcodeView.resume();
        }
    }

    @OnClick(R.id.light_flash_textView)
    public void onViewClicked() {
        if (mBarcodeView == null) {
            return;
        }
        // The label follows the new state, so the next tap reverses it.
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
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_auth_qrcode;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    /**
     * Sends a decode result from the callback to processScanResult and returns whether scanning
     * should stop.
     */
    public static boolean dispatchScanResult(CommonScanQRActivity activity, BarcodeResult result) {
        return activity.processScanResult(result);
    }
}
