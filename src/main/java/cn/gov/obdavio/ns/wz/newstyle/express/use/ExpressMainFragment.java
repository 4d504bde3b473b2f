/*
 * Main courier screen. Its three clickable labels start the QR scan, open the courier info page,
 * or start a printer search. On each resume it shows the company and bound printer from the host
 * activity's record. Scanning and printer work are passed to ExpressMainActivity, so this fragment
 * must live inside that activity.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import app.ui.base.BaseMvpFragment;
import cn.gov.obdavio.ns.wz.newstyle.express.apply.ExpressUserInfoActivity;

public class ExpressMainFragment extends BaseMvpFragment {

    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.tv_expressInfo)
    public TextView tvExpressInfo;
    @BindView(R.id.tv_deviceId)
    public TextView tvDeviceId;
    @BindView(R.id.tv_switchBound)
    public TextView tvSwitchBound;

    @OnClick({R.id.tv_scan, R.id.tv_expressInfo, R.id.tv_switchBound})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                ((ExpressMainActivity) activity).requestCameraPermission();
                break;
            case R.id.tv_expressInfo:
                // Opens the info page only when the activity holds a record, and passes that
                // record under IntentData.
                ExpUserResp expUserResp = ((ExpressMainActivity) activity).getExpUserResp();
                if (expUserResp != null) {
                    Intent intent = new Intent(activity, ExpressUserInfoActivity.class);
                    intent.putExtra("IntentData", expUserResp);
                    startActivity(intent);
                }
                break;
            case R.id.tv_switchBound:
                // Location permissions are requested before the Bluetooth printer search can
                // start.
                requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
        }
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        ((ExpressMainActivity) activity).startPrinterScan();
    }

    @Override
    public void initData(Bundle arguments) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        ExpUserResp expUserResp = ((ExpressMainActivity) activity).getExpUserResp();
        tvExpressInfo.setText(expUserResp.getCompany());
        // An empty or null printer name shows the unbound label and leaves tvDeviceId untouched,
        // so it keeps whatever it showed before. A set name shows the change-binding label and
        // puts the name in tvDeviceId.
        if (TextUtils.isEmpty(expUserResp.getPrinter())) {
            tvSwitchBound.setText(getString(R.string.text_unbound));
        } else {
            tvSwitchBound.setText(getString(R.string.tx_bind_change));
            tvDeviceId.setText(expUserResp.getPrinter());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_main;
    }

    @Override
    public void onFragmentShow() {

    }
}
