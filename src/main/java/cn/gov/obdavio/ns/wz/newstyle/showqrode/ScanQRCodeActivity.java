/*
 * Runs a camera QR scanner and turns a scanned code into an activity result for the caller.
 * initView builds the scan callback, adds a scanning overlay, then starts continuous decoding;
 * each decoded barcode is ignored until a location fix exists, then checked for QR format, a kiosk
 * URL prefix and a query string whose cert_token parseQrCode reads. A valid code finishes with
 * RESULT_CERT_OK and an intent carrying the token, the raw text, the coordinates and an optional
 * mac; a missing query or token finishes with RESULT_INVALID_QRCODE, while a wrong format or kiosk
 * code keeps scanning. The camera is paused and resumed with the activity's lifecycle, and a tap
 * on the flash label toggles the torch.
 */
package cn.gov.obdavio.ns.wz.newstyle.showqrode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.AuthQrCode;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.CoverScanF2F;

import com.amap.api.maps.model.LatLng;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import app.ui.base.BasePresenter;
import app.util.Logger;
import app.util.ToastUtils;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class ScanQRCodeActivity extends BaseMvpActivity {

    private static final int REQUEST_CODE_CAMERA = 101;

    /**
     * Sent to messageHandler four seconds after the no-location toast; onActivityMessage uses it
     * to clear locationPending.
     */
    private static final int MSG_CLEAR_PENDING = 1001;
    public static final int MSG_RESUME_SCAN  = 1001;
    /**
     * Result codes handed back to the caller through setResult in dispatchScanResult.
     */
    public static final int RESULT_CERT_OK   = 1004;
    public static final int RESULT_INVALID_QRCODE = 1005;

    @BindView(R.id.layout_activity)
    public RelativeLayout layoutActivity;
    @BindView(R.id.barcode_view)
    public DecoratedBarcodeView mBarcodeView;
    @BindView(R.id.light_flash_textView)
    public TextView lightFlashTextView;
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;

    private BarcodeCallback barcodeCallback;

    /**
     * Lets the kiosk-code error message appear only for the first such code in this activity
     * instance.
     */
    private boolean showNetworkHint = true;
    private boolean lightOn = false;
    private CoverScanF2F coverScanView;
    /**
     * True while a no-location toast is recent, so a burst of scans without a fix shows one toast
     * instead of one per decoded frame.
     */
    private boolean locationPending = false;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onActivityMessage(Activity activity, Message msg) {
        super.onActivityMessage(activity, msg);

        // Clearing locationPending lets the next scan without a location fix show the toast again.
        int msgId = msg.what;
        switch (msgId) {
            case MSG_CLEAR_PENDING:
                locationPending = false;
                break;
        }
    }

    @Override
    public void releaseOnExit() {
        super.releaseOnExit();

        // coverScanView stays null until setupScanner runs in initView, so an exit before then
        // skips stopScan.
        if (coverScanView != null) {
            coverScanView.stopScan();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * ========== < 初始化UI > ==========
     */
    @Override
    public void initView() {
        toolbar.setTitle(getString(R.string.title_scan_qrcode_2_auth));
        toolbar.setOnLeftButtonClickListener(view -> onBackClicked(view));

        stopLocation2();
        // Must run before mBarcodeView.decodeContinuous(...) at the end of initView, otherwise a null callback
        // would be handed over.
        createScanCallback();

        // The overlay is added as the last child of the root layout, so it is drawn above the
        // scanner view.
        setupScanner();

        mBarcodeView.decodeContinuous(barcodeCallback);
    }

    private void createScanCallback() {
        barcodeCallback = new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result)
            {
                Logger.log("QRCode:" + result.getText());

                // A latitude or longitude of exactly 0 counts as no fix. The result is dropped
                // without pausing, so continuous decoding keeps retrying; with 10 seconds of
                // scanning and no fix the toast appears at about 0, 4 and 8 seconds.
                if (getLatitude() == 0 || getLongitude() == 0) {
                    if (!locationPending) {
                        ToastUtils.showShortText(getString(R.string.toast_no_location_data_check_network));

                        locationPending = true;
                        messageHandler.sendEmptyMessageDelayed(MSG_CLEAR_PENDING, 4000);
                    }

                    return;
                }

                // true means the activity is finishing with a result, so the camera stays paused;
                // false means the code was rejected and scanning resumes.
                if (dispatchScanResult(result)) {
                    if (mBarcodeView != null) {
                        mBarcodeView.pauseAndWait();
                    }
                } else {
                    if (mBarcodeView != null) {
                        mBarcodeView.resume();
                    }
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        };
    }

    private boolean dispatchScanResult(BarcodeResult result) {
        // Any barcode that is not a QR code, such as a product barcode, is rejected with a toast
        // and scanning continues.
        if (result.getBarcodeFormat() != com.google.zxing.BarcodeFormat.QR_CODE) {
            ToastUtils.showLongCenterRes(R.string.toast_put_qrcode_into_windows_please);

            return false;
        }

        String codeText = result.getText();
        String queryString = extractQuery(codeText);

        // Kiosk codes are rejected and scanning goes on; showNetworkHint limits the explanatory
        // error to the first one.
        if (codeText.startsWith("https://kiosk.idservice.example:8505/cqrc/")) {
            if (showNetworkHint) {
                showErrorMessage("该二维码为网证机二维码，如需开通易证凭证，请使用“网证机”功能扫描此二维码", null);

                showNetworkHint = false;
            }

            return false;
        }

        // An empty query means the text lacked both accepted host substrings or had no '?'; the
        // caller gets RESULT_INVALID_QRCODE and no data.
        if (TextUtils.isEmpty(queryString)) {
            setResult(RESULT_INVALID_QRCODE);

            finish();

            return true;
        }

        AuthQrCode qrCode = parseQrCode(codeText, queryString);

        // A query with no usable cert_token pair, such as "mode=1&mac=ab", also ends as invalid.
        if (TextUtils.isEmpty(qrCode.getToken())) {
            setResult(RESULT_INVALID_QRCODE);

            finish();

            return true;
        }

        Intent intent = new Intent();

        intent.putExtra("cert_token",     qrCode.getToken());
        intent.putExtra("qr_code_content", codeText);
        // Coordinates are read again from the same getters the callback checked before calling
        // this method.
        intent.putExtra("lat_lng", new LatLng(getLatitude(), getLongitude()));

        // mac is added only when the code carried a non-empty value, so the caller must treat that
        // extra as optional.
        if (!TextUtils.isEmpty(qrCode.getMac())) {
            intent.putExtra("mac", qrCode.getMac());
        }

        setResult(RESULT_CERT_OK, intent);

        finish();

        return true;
    }

    /**
     * Returns the text after the first '?' only when the URL contains one of the two accepted host
     * substrings, otherwise null; for "<accepted host>/p?cert_token=T&mode=1" it returns
     * "cert_token=T&mode=1".
     */
    private String extractQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        boolean isRelatedUrl = url.contains("scanpartner.example") || url.contains("idservice.example");

        if (isRelatedUrl && url.split("[?]").length > 1) {
            return url.split("[?]")[1];
        }

        return null;  //视为无效二维码
    }

    private AuthQrCode parseQrCode(String url, String queryString) {
        // Reads cert_token, mode and mac from the key=value pairs of the query string
        String[] params = queryString.split("&");

        AuthQrCode qrCode = new AuthQrCode();
        for (String param : params) {
            String[] kvPairs = param.split("=");

            if (kvPairs.length != 2) continue;

            if (TextUtils.isEmpty(kvPairs[0])) continue;

            switch (kvPairs[0]) {
                case "cert_token":
                    qrCode.setToken(kvPairs[1]);
                    break;
                case "mode":
                    qrCode.setMode(kvPairs[1]);
                    break;
                case "mac":
                    qrCode.setMac(kvPairs[1]);
                    break;
            }
        }

        // The full scanned text is stored as the source next to the parsed fields.
        qrCode.setSource(url);

        return qrCode;
    }

    private void setupScanner() {
        coverScanView = new CoverScanF2F(this);
        coverScanView.startScan();

        layoutActivity.addView(coverScanView);
    }

    @Override
    public void onBackPressed() {
        if (mBarcodeView != null) {
            // pauseAndWait blocks until the camera has been closed, so the camera is released
            // before the activity leaves.
            mBarcodeView.pause();
            mBarcodeView.pauseAndWait();
        }

        super.onBackPressed();
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    @Override
    public boolean shouldWatchProviders() {
        return true;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOnceMode() {
        return false;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    @OnClick(R.id.light_flash_textView)
    public void onViewClicked() {
        // Does nothing when the scanner view is not bound.
        if (mBarcodeView == null) return;

        // lightOn records the torch state set here, and the label is switched to the caption for
        // the opposite action after each toggle.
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
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBarcodeView != null) {
            mBarcodeView.pause();
            mBarcodeView.pauseAndWait();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBarcodeView != null) {
            // Restarts the camera preview that onPause stopped.
            mBarcodeView.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBarcodeView != null) {
            // The scanner view gets first chance at each key; normal handling runs only when it
            // does not consume the key.
            return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_auth_qrcode;
    }
}
