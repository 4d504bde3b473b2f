/*
 * Hosts a ConnBlueToothFragment, built with its constructor flag set to true, in
 * fragment_container, and asks for confirmation before leaving on back press. Unlike the 79 flow,
 * saved state is passed on to the superclass.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.fragment.ConnBlueToothFragment;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

public class FubenDownActivity extends PushMsgActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuben_down);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ConnBlueToothFragment connBlueToothFragment = new ConnBlueToothFragment(true);
        // replace removes whatever the fragment manager restored into the container from saved
        // state, so each creation still begins with a fresh connection fragment.
        fragmentTransaction.replace(R.id.fragment_container, connBlueToothFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // finish runs only from the confirm listener. Cancelling the dialog keeps the download
        // screen open.
        DialogUtils.showConfirm(FubenDownActivity.this, R.string.tips_exit_fuben_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
