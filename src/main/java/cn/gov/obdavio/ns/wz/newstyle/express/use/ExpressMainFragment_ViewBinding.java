/*
 * Connects the four TextView fields of ExpressMainFragment to their views and sends clicks on the
 * scan, info and switch-bound labels to onViewClicked. unbind clears the fields and removes those
 * listeners.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExpressMainFragment_ViewBinding implements Unbinder {
    private ExpressMainFragment target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners.
     */
    private View scanView;
    private View expressInfoView;
    private View switchBoundView;

    @UiThread
    public ExpressMainFragment_ViewBinding(ExpressMainFragment target, View source) {
        this.target = target;

        View view;
        // The lookup is split into findRequiredView and castView so the same view can also be
        // given a click listener. Either step throws with the quoted description if the view is
        // missing or of another class.
        view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
        target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
        scanView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, then passes the
        // clicked view on so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_expressInfo, "field 'tvExpressInfo' and method 'onViewClicked'");
        target.tvExpressInfo = Utils.castView(view, R.id.tv_expressInfo, "field 'tvExpressInfo'", TextView.class);
        expressInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The device id label is bound but has no click listener.
        target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_deviceId, "field 'tvDeviceId'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_switchBound, "field 'tvSwitchBound' and method 'onViewClicked'");
        target.tvSwitchBound = Utils.castView(view, R.id.tv_switchBound, "field 'tvSwitchBound'", TextView.class);
        switchBoundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressMainFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvScan = null;
        target.tvExpressInfo = null;
        target.tvDeviceId = null;
        target.tvSwitchBound = null;

        // The listeners are removed so the views no longer hold the fragment through the anonymous
        // click handlers.
        scanView.setOnClickListener(null);
        scanView = null;
        expressInfoView.setOnClickListener(null);
        expressInfoView = null;
        switchBoundView.setOnClickListener(null);
        switchBoundView = null;
    }
}
