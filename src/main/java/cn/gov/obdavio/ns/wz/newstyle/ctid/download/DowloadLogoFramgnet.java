/*
 * Logo page of the download screen: its next button and a completed permission grant both call
 * CtidDownloadActivity.onLogoNextClick, which starts the period check.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.download;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;

import app.ui.base.BaseMvpFragment;
import app.util.Logger;

/**
 * @desc LOGO画面
 */

public class DowloadLogoFramgnet extends BaseMvpFragment {

    @BindView(R.id.btn_next)
    public Button btnNext;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctid_download;
    }

    @Override
    public void initView() {
        Logger.log("dev", "DowloadLogoFramgnet initView");
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The instanceof check makes a click do nothing when the fragment sits in some other
        // activity.
        if (activity instanceof CtidDownloadActivity) {
            ((CtidDownloadActivity) activity).onLogoNextClick();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onFragmentShow() {
        Logger.log("dev", "DowloadLogoFramgnet lazyLoadData");
    }

    @Override
    public void onPermissionsGranted() {
        // A permission grant repeats the next-button action, so the flow continues once
        // permissions are given.
        super.onPermissionsGranted();

        if (activity instanceof CtidDownloadActivity) {
            ((CtidDownloadActivity) activity).onLogoNextClick();
        }
    }
}
