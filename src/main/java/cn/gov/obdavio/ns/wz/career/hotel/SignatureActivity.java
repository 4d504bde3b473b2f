/*
 * Full-screen screen that lets a user draw on a SignaturePad and hands the result back through
 * SignatureHolder's static setters. Submitting a drawing stores the normal and transparent bitmaps
 * and finishes with RESULT_OK. Submitting an empty pad clears both bitmaps and finishes with
 * RESULT_FIRST_USER. When the pad reports it was cleared, the holder is reset as well.
 */
package cn.gov.obdavio.ns.wz.career.hotel;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;

import com.github.gcacace.signaturepad.views.SignaturePad;

import app.signature.result.SignatureHolder;
import app.ui.base.BasePresenter;
import app.util.Logger;

public class SignatureActivity extends BaseMvpActivity {
    /**
     * Public request code for callers that start this screen for a result; nothing in this class
     * reads it.
     */
    public static final int REQUEST_CODE=233;
    @BindView(R.id.submit)
    public Button submit;
    @BindView(R.id.clean)
    public Button clean;
    @BindView(R.id.signature_pad)
    public SignaturePad signaturePad;

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                Logger.log("onClear");
                // Stops the holder from keeping an earlier signature once the pad reports it is
                // empty.
                SignatureHolder.setSignatureBitmap(null);
                SignatureHolder.setTransparentSignatureBitmap(null);
            }

            @Override
            public void onStartSigning() {
                Logger.log("onStartSigning");
            }
        });
    }

    private void submitSignature() {
        // An empty pad maps to RESULT_FIRST_USER, so the caller can tell "nothing drawn" apart
        // from RESULT_OK. Both bitmaps are nulled so that stale ones are not read.
        if (signaturePad.isEmpty()) {
            SignatureHolder.setSignatureBitmap(null);
            SignatureHolder.setTransparentSignatureBitmap(null);
           setResult(RESULT_FIRST_USER);
        } else {
            // Both bitmaps are stored before setResult and finish, so they are in place by the
            // time the result is delivered.
            SignatureHolder.setSignatureBitmap(signaturePad.getSignatureBitmap());
            SignatureHolder.setTransparentSignatureBitmap(signaturePad.getTransparentSignatureBitmap());
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already on the window when the base class runs
        // its setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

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
        return R.layout.activity_signature;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }


    @OnClick({R.id.submit, R.id.clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit:
                Logger.log("submit");
                submitSignature();
                break;
            case R.id.clean:
                // Clears only the drawing; the holder is reset in onClear once the pad reports the
                // change.
                signaturePad.clear();
                break;
        }
    }
}
