// Stand-in for the Dravelin CTID SDK's liveness capture screen
// (com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity).
// No liveness engine ships here, so the screen returns at once with an unpassed result and the
// engine's failure message. No portrait is produced.
package com.dravelin.CTID.facelivedetection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravelin.CTID.FaceSDK.FaceLiveDetect;

public class CTIDLiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        result.putBoolean("check_pass", false);
        result.putString("mBadReason", FaceLiveDetect.messagesZh[FaceLiveDetect.FAILURE]);
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
