/*
 * Hosts a flow that starts with a ConnBlueToothFragment placed into fragment_container_79, and
 * asks the user to confirm before leaving on back press. The public constants give an intent key,
 * three request codes and two mode values for callers. onActivityResult only logs the codes and
 * then passes them to the superclass.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import app.util.Logger;
import cn.gov.obdavio.ns.wz.ui.fragment.ConnBlueToothFragment;

public class AuthMode79Activity extends PushMsgActivity {
    public static final String AUTH_TYPE_KEY = "Auth79Type";
    public static final int REQUEST_CODE = 1130;
    public static final int REQUEST_CODE_SECOND = 1131;
    public static final int REQUEST_CODE_THIRD = 1132;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The later steps hold a live Bluetooth link that can't be saved, so no fragment is
        // restored and every start begins at the connection step.
        super.onCreate(null);
        setContentView(R.layout.activity_auth_mode79);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ConnBlueToothFragment connBlueToothFragment = new ConnBlueToothFragment();
        // The fragment is added rather than replaced. Because super.onCreate got null, no earlier
        // fragment is restored into the container.
        fragmentTransaction.add(R.id.fragment_container_79, connBlueToothFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("r79request:" + requestCode + ",resultCode:" + resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back press never finishes the activity directly. Only the confirm listener calls finish,
        // so dismissing the dialog keeps the flow running.
        DialogUtils.showConfirm(AuthMode79Activity.this, R.string.tips_exit_detect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
