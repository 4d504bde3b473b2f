/*
 * Runs the scan step of the authority application. A button click asks for camera permission, a
 * granted permission launches a QR scan, and handleScanResult checks the scanned text. The token
 * after '=' is decoded from Base64 into JSON, and its object name is shown in a confirm dialog.
 * Confirming sends the decoded JSON to AuthorityApplyActivity.submitAuthorization.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.AuthorityQrCodeEntity;

import app.ui.base.BaseMvpFragment;
import app.common.imagepicker.QrScanContract;
import app.util.JsonUtils;
import app.util.ToastUtils;

public class AuthorityFragment extends BaseMvpFragment {

    private static final String registerUrlPrefix = "https://auth.example/trusted-auth-mgmt-test/register-trusted-auth?";
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created.
     */
    private final ActivityResultLauncher<Bundle> scanLauncher = registerForActivityResult(new QrScanContract(), this::handleScanResult);
    @BindView(R.id.btn_login)
    public Button btnLogin;

    @Deprecated
    private static final int scanRequestCode = 1001;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_police_authority_apply;
    }

    @Override
    public void initView() {

    }

    // The part of the QR code after '=' is Base64-encoded JSON
    private void showApplyDialog(String[] tokenUrl) {
        final byte[] decodeBytes;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught here to show the
            // same wrong-code toast as an unrecognised scan.
            decodeBytes = Base64.decode(tokenUrl[1], Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            ToastUtils.showToast(getString(R.string.text_police_authority_scan_wrong_qr_code));
            return;
        }
        String decodeStr = new String(decodeBytes);
        AuthorityQrCodeEntity entity = JsonUtils.getInstance().fromJsonClass(decodeStr, AuthorityQrCodeEntity.class);
        activity.showConfirmDialogOnUi(getString(R.string.title_police_authority_apply),
                getString(R.string.text_police_authority_apply_content, entity.getObjectName()),
                getString(R.string.text_apply), "", true,
                view -> onApplyConfirmed(decodeStr, view), null);
    }

    /**
     * The cast requires this fragment to be hosted by AuthorityApplyActivity.
     */
    private void onApplyConfirmed(String decodeStr, View view) {
        ((AuthorityApplyActivity) activity).submitAuthorization(decodeStr);
    }

    private void handleScanResult(String code) {
        // An empty or null scan result is ignored with no toast; only non-empty text that fails
        // the checks below gets the wrong-code toast.
        if (!TextUtils.isEmpty(code)) {
            if (code.contains(registerUrlPrefix)) {
                // Example: "<prefix>t=abc" splits into two parts and "abc" is decoded; text with
                // no '=' gives one part and falls through to the toast.
                final String[] tokenUrl = code.split("=");
                if (tokenUrl.length > 1) {
                    handler.postDelayed(() -> showApplyDialog(tokenUrl), 200);
                    return;
                }
            }
            ToastUtils.showToast(getString(R.string.text_police_authority_scan_wrong_qr_code));
        }
    }

    @OnClick(R.id.btn_login)
    public void onViewClicked() {
        requestPermissions("android.permission.CAMERA");
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        Bundle bundle = new Bundle();
        // The wrong-code message goes to QrScanContract in the launch Bundle under "emptyCodeKey".
        bundle.putString("emptyCodeKey", getString(R.string.text_police_authority_scan_wrong_qr_code));
        scanLauncher.launch(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
