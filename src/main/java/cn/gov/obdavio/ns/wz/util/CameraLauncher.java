package cn.gov.obdavio.ns.wz.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;

/**
 * Opens the liveness capture; its result comes back to the activity under the request code.
 */
public class CameraLauncher {

    private CameraLauncher() {
    }

    public static void startCapture(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CTIDLiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mIdCodStr", "");
        intent.putExtra("mSet", bundle);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}
