/*
 * Activity Result contract that launches ReadyLvdtActivity and yields a byte array. The
 * exit-dialog text is added as an extra only when it is non-empty. On success the bytes are read
 * from ByteArrayStore's cache, not from the returned Intent.
 */
package app.common.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;

import app.license.ByteArrayStore;
import app.util.ToastUtils;

public class LvdtContract extends ActivityResultContract<String, byte[]> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String exitDialogText) {
        Intent intent = new Intent(context, ReadyLvdtActivity.class);
        if (!TextUtils.isEmpty(exitDialogText)) {
            intent.putExtra("LVDT_EXIT_DIALOG_TEXT", exitDialogText);
        }
        return intent;
    }

    @Override
    public byte[] parseResult(int resultCode, @Nullable Intent intent) {
        // On RESULT_OK, a null or empty cache shows a failure toast and returns null. Any other
        // result code returns null with no toast.
        if (resultCode == Activity.RESULT_OK) {
            byte[] bytes = ByteArrayStore.getCache();
            if (bytes != null && bytes.length != 0) {
                return bytes;
            }

            ToastUtils.showShortCenterRes(R.string.text_lvdt_fail);
        }

        return null;
    }
}
