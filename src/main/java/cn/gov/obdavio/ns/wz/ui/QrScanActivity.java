/*
 * Runs a continuous camera barcode scan in one of two modes, picked with a radio group, and
 * returns the outcome to the calling screen with a result code. In the normal mode, the first QR
 * code whose text starts with the app scheme is parsed into an AuthQrCode and returned in the
 * result Intent. In the express mode, a scheme QR code and a barcode of another format are
 * collected from separate scans. Once both are held, the details are written into the
 * ExpScanResBean singleton and only the result code is returned. The resultSent flag keeps the
 * continuous decoder from returning a result twice.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import app.util.Base64Utils;
import cn.gov.obdavio.ns.wz.entity.ExpScanResBean;
import cn.gov.obdavio.ns.wz.auth.entity.AuthQrCode;
import cn.gov.obdavio.ns.wz.ui.widget.viewgroup.CoverQrScanAuth;
import cn.gov.obdavio.ns.wz.ui.widget.viewgroup.CoverQrScanExpress;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;

import java.util.List;
import app.util.Logger;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import app.util.DensityUtils;

public class QrScanActivity extends PushMsgActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String SCHEME_PREFIX = "NSIdentifyApp://";
    /**
     * Accepts the same scheme when the text begins with a U+FEFF byte-order mark; parsing still
     * works because parseAuthContent looks for the // separator.
     */
    private static final String BOM_SCHEME_PREFIX = "\uFEFFNSIdentifyApp://";

    /**
     * SCAN_REQUEST_CODE is the code QrMainActivity uses to start this screen; the three
     * RESULT_CODE values are the outcomes it relays.
     */
    public static final int SCAN_REQUEST_CODE = 1101;
    public static final int RESULT_CODE_AUTH = 1102;
    public static final int RESULT_CODE_EXPRESS = 1103;
    public static final int RESULT_CODE_RETRY = 1104;

    private static final String MODE_NORMAL = "QrNormal";
    private static final String MODE_EXPRESS = "QrExpress";
    public static final String EMPTY_STRING = "";
    /**
     * Scheme text of the accepted QR code; in express mode it is kept across scans until the other
     * barcode arrives.
     */
    private String scannedContent;
    /**
     * Text of the last non-QR barcode seen in express mode; a later one overwrites it.
     */
    private String expressCode;
    /**
     * Set before the first result is sent; decodeContinuous keeps calling back after that, and
     * this flag stops a second result and finish.
     */
    private boolean resultSent;

    @interface ScanMode {

    }
    /**
     * Carries the empty ScanMode marker and holds MODE_NORMAL or MODE_EXPRESS; handleBarcode
     * ignores results for any other value.
     */
    @ScanMode
    private String mode = MODE_NORMAL;

    private DecoratedBarcodeView barcodeView;
    @BindView(R.id.rg_scan_type)
    public RadioGroup scanTypeGroup;
    @BindView(R.id.rb_normal)
    public RadioButton authRb;
    @BindView(R.id.rb_express)
    public RadioButton expressRb;
    @BindView(R.id.fl_cover)
    public FrameLayout coverFl;
    private CoverQrScanAuth authCover;
    private CoverQrScanExpress expressCover;
    /**
     * Framing rectangles in pixels, computed in initFramingSizes from the screen density.
     */
    private Size expressFramingSize;
    private Size authFramingSize;
    private Handler handler = new Handler();

    /**
     * Receives every decoded result from decodeContinuous; the candidate result points are
     * ignored.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            Logger.debug("scanned format:" + result.getBarcodeFormat());
            handleBarcode(result);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    private void handleBarcode(BarcodeResult result) {
        switch (mode) {
            case MODE_NORMAL:
                // Normal mode rejects other formats with a hint to place a QR code inside the
                // window.
                if (result.getBarcodeFormat() != BarcodeFormat.QR_CODE) {
                    ToastUtils.show(R.string.please_put_qrcode_into_window);
                } else {
                    String content = result.getText();
                    if (content != null && (content.startsWith(SCHEME_PREFIX) || content.startsWith(BOM_SCHEME_PREFIX))) {
                        scannedContent = content;
                        initState();
                    } else {
                        ToastUtils.show(R.string.tips_qrcode_incorrect);
                    }
                }
                break;
            case MODE_EXPRESS:
                String content = result.getText();
                // Either kind of scan fills its own slot and then retries completion, so the two
                // codes can be scanned in either order.
                if (content != null) {
                    if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
                        // only a QR code carrying the app scheme is taken
                        if (content.startsWith(SCHEME_PREFIX) || content.startsWith(BOM_SCHEME_PREFIX)) {
                            scannedContent = content;
                        }
                    } else {
                        expressCode = content;
                    }
                    tryFinishExpress(result);
                }
                break;
        }
    }


    /**
     * Completes at most once, and only when both slots are non-empty. The bitmap passed on comes
     * from the scan that completed the pair: if the QR code was scanned first, it is the picture
     * of the express barcode.
     */
    private void tryFinishExpress(BarcodeResult result) {
        if (!TextUtils.isEmpty(scannedContent)
                && !TextUtils.isEmpty(expressCode)
                && !resultSent) {
            resultSent = true;
            submitExpressResult(result.getBitmap());
        }
    }

    /**
     * Finishes a normal-mode scan. The scheme text is parsed and set as the RESULT_CODE_AUTH
     * result under the EMPTY_STRING extra key, and the receiver must use that same key to read it.
     */
    private void initState() {
        if (!resultSent) {
            resultSent = true;
            Intent data = new Intent();
            AuthQrCode norRes = parseAuthContent(scannedContent);
            data.putExtra(EMPTY_STRING, norRes);
            setResult(RESULT_CODE_AUTH, data);
            finish();
        }
    }

    /**
     * Express results travel in the ExpScanResBean singleton rather than in the Intent. They hold
     * the express code, the parsed QR fields, the scan bitmap as Base64-encoded PNG, and the
     * current location, which is set empty when DeviceUtils has none.
     */
    private void submitExpressResult(Bitmap expqrcimg) {
        ExpScanResBean expScanRes = ExpScanResBean.getInstance();
        expScanRes.setExpodrid(expressCode);
        expScanRes.setQrContent(parseAuthContent(scannedContent));
        expScanRes.setPortrait_base64(EMPTY_STRING);
        expScanRes.setExpqrcimg(
                Base64Utils.encode(DensityUtils.toByteArray(expqrcimg, Bitmap.CompressFormat.PNG)));
        String current_loc = DeviceUtils.getLocation();
        if (!TextUtils.isEmpty(current_loc)) {
            expScanRes.setSendpos(current_loc);
            Logger.debug("use current location:" + current_loc);
        } else {
            Logger.debug("no location");
            expScanRes.setSendpos(EMPTY_STRING);
        }
        Logger.debug("res:" + expScanRes.toString());
        setResult(RESULT_CODE_EXPRESS);
        finish();
    }

    private AuthQrCode parseAuthContent(String content) {
        AuthQrCode norScanRes = new AuthQrCode();
        String paramsline = content.substring(content.indexOf("//") + 2, content.length());
        String[] params = paramsline.split("&");
        for (String param : params) {
            String[] kv = param.split("=");
            // Only pairs that split into exactly two parts are used. "mode=" splits into just
            // [mode] because split drops trailing empty strings, so mode stays unset. A value
            // containing = is skipped, and unknown keys are ignored.
            if (kv.length == 2) {
                switch (kv[0]) {
                    case "cert_token":
                        norScanRes.setToken(kv[1]);
                        break;
                    case "mode":
                        norScanRes.setMode(kv[1]);
                        break;
                    case "uid":
                        norScanRes.setUid(kv[1]);
                        break;
                }
            }
        }
        Logger.debug("norScanRes:" + norScanRes.toString());

        return norScanRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        ButterKnife.bind(this);
        // The sizes must exist before the framing rectangle is set below.
        initFramingSizes();
        scanTypeGroup.setOnCheckedChangeListener(this);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        authCover = new CoverQrScanAuth(this);
        expressCover = new CoverQrScanExpress(this);
        // Both covers share one frame; only the cover for the current mode is made visible.
        coverFl.addView(authCover);
        coverFl.addView(expressCover);
        authCover.setVisibility(View.GONE);
        expressCover.setVisibility(View.GONE);
        // Shows the auth cover because the screen starts in MODE_NORMAL with the auth framing
        // size.
        initLoading();
        barcodeView.getBarcodeView().setFramingRectSize(authFramingSize);
        // Continuous decoding keeps delivering results until the activity finishes, which is why
        // resultSent guards each way out.
        barcodeView.decodeContinuous(barcodeCallback);
    }

    private void initLoading() {
        authCover.clearAnimation();
        authCover.setVisibility(View.VISIBLE);
        authCover.startScanAnim();
    }

    private void showExpressCover() {
        expressCover.clearAnimation();
        expressCover.startScanAnim();
        expressCover.setVisibility(View.VISIBLE);
    }

    private void initFramingSizes() {
        // Sizes are given in density-independent units; for example, at density 2.0 the auth
        // rectangle is 400x400 px and the express rectangle is 500x680 px.
        float scale = DeviceUtils.getDensity();
        authFramingSize = new Size(
                (int) (200 * (scale)),
                (int) (200 * (scale)));
        expressFramingSize = new Size(
                (int) (250 * (scale)),
                (int) (340 * (scale)));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons are disabled for 1000 ms while the preview restarts. The framing size is
        // set between pause and resume so the restarted preview uses it. The new mode's cover
        // appears only when the buttons are enabled again.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_normal:
                //防抖
                authRb.setEnabled(false);
                expressRb.setEnabled(false);

                // The mode changes at once, so results decoded during the delay already follow the
                // new mode.
                mode = MODE_NORMAL;
                barcodeView.pause();
                barcodeView.getBarcodeView().setFramingRectSize(authFramingSize);
                barcodeView.resume();
                if (expressCover != null) {
                    expressCover.clearAnimation();
                    expressCover.setVisibility(View.GONE);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        authRb.setEnabled(true);
                        expressRb.setEnabled(true);
                        initLoading();
                    }
                }, 1000);
                break;
            case R.id.rb_express:
                //防抖
                authRb.setEnabled(false);
                expressRb.setEnabled(false);

                mode = MODE_EXPRESS;
                barcodeView.pause();
                barcodeView.getBarcodeView().setFramingRectSize(expressFramingSize);
                barcodeView.resume();
                if (authCover != null) {
                    authCover.clearAnimation();
                    authCover.setVisibility(View.GONE);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        authRb.setEnabled(true);
                        expressRb.setEnabled(true);
                        showExpressCover();
                    }
                }, 1000);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview follows the activity lifecycle: it starts here and stops in onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at each key press; keys it does not handle fall
        // through to the default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.nav_back)
    public void onBackBtn(View v) {
        finish();
    }
}
