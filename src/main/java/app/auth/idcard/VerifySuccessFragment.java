/*
 * A fragment that only inflates the verification success layout. Its view setup, data loading and
 * on-show hooks do nothing.
 */
package app.auth.idcard;

import android.os.Bundle;

import cn.gov.obdavio.ns.wz.R;

import app.ui.base.BaseMvpFragment;

public class VerifySuccessFragment extends BaseMvpFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_verifiy_success;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentShow() {

    }
}
