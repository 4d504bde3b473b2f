/*
 * Activity Result contract that starts CommonScanQRActivity with the caller's Bundle under
 * extraBundleDataKey and turns the returned code and extras into the scanned text. Only the
 * success code with qr_code_content yields a string. Every other case yields null, with a toast
 * for the two scan-result codes and none for other codes.
 */
package app.common.imagepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;

import app.util.ToastUtils;

public class QrScanContract extends ActivityResultContract<Bundle, String> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Bundle extraData) {
        Intent intent = new Intent(context, CommonScanQRActivity.class);
        intent.putExtra("extraBundleDataKey", extraData);
        return intent;
    }

    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode == CommonScanQRActivity.RESULT_SCAN_SUCCESS) {
            // A success code that arrives without the content extra is reported as an invalid QR
            // code.
            if (intent != null && intent.hasExtra("qr_code_content")) {
                return intent.getStringExtra("qr_code_content");
            }
            ToastUtils.showShortText(WzApp.getContext().getString(R.string.toast_invalid_qrcode));
        } else if (resultCode == CommonScanQRActivity.RESULT_EMPTY_CODE) {
            // Prefers the message the scan activity put under EMPTY_CODE_KEY, and falls back to
            // the generic invalid-code text.
            if (intent != null && intent.hasExtra(CommonScanQRActivity.EMPTY_CODE_KEY)) {
                ToastUtils.showShortText(intent.getStringExtra(CommonScanQRActivity.EMPTY_CODE_KEY));
            } else {
                ToastUtils.showShortText(WzApp.getContext().getString(R.string.toast_invalid_qrcode));
            }
        }

        return null;
    }
}
