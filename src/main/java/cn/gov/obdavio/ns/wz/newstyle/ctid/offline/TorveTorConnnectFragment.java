/*
 * Shows a connecting animation in a bound TorveTorConnAnimLayout, starting it once the view is set
 * up and letting the host turn it on or off through setAnimating. When the view is destroyed the
 * animation is stopped and the reference cleared. Each method checks the field for null, so calls
 * made before binding or after destruction do nothing.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline;

import android.os.Bundle;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.view.TorveTorConnAnimLayout;

import app.ui.base.BaseMvpFragment;

public class TorveTorConnnectFragment extends BaseMvpFragment {
    @BindView(R.id.img_torvetor_connect)
    public TorveTorConnAnimLayout imgTorvetorConnect;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_term_connect;
    }

    @Override
    public void initView() {
        if (imgTorvetorConnect != null) {
            imgTorvetorConnect.startConnectAnim();
        }
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Does nothing once onDestroyView has cleared the field, so the host may call it at any point
     * in the fragment's life.
     */
    public void setAnimating(boolean animating){
        if (imgTorvetorConnect ==null) return;
        if (animating) {
            imgTorvetorConnect.startConnectAnim();
        }
        else
        {
            imgTorvetorConnect.stopConnectAnim();
        }
    }


    @Override
    public void onDestroyView() {
        if (imgTorvetorConnect != null) {
            imgTorvetorConnect.stopConnectAnim();
        }
        // Once the field is null, later setAnimating calls return early.
        imgTorvetorConnect = null;
        super.onDestroyView();
    }


}
