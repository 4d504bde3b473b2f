package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.view.View;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.c_2;
import d.c.g_2;

/**
 * Binds four views and routes clicks on three of them to onViewClicked. Those three views are kept
 * so their listeners can be removed on unbind.
 */
public class ExpressMainFragment_ViewBinding implements Unbinder {
    private ExpressMainFragment target;

    private View scanView;
    private View expressInfoView;
    private View switchBoundView;

    @y0
    public ExpressMainFragment_ViewBinding(ExpressMainFragment target, View source) {
        this.target = target;

        View view;
        view = g_2.e(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
        target.tvScan = g_2.c(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
        scanView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = g_2.e(source, R.id.tv_expressInfo, "field 'tvExpressInfo' and method 'onViewClicked'");
        target.tvExpressInfo = g_2.c(view, R.id.tv_expressInfo, "field 'tvExpressInfo'", TextView.class);
        expressInfoView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tvDeviceId has no click handler, so no view reference is kept for it.
        target.tvDeviceId = g_2.f(source, R.id.tv_deviceId, "field 'tvDeviceId'", TextView.class);
        view = g_2.e(source, R.id.tv_switchBound, "field 'tvSwitchBound' and method 'onViewClicked'");
        target.tvSwitchBound = g_2.c(view, R.id.tv_switchBound, "field 'tvSwitchBound'", TextView.class);
        switchBoundView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Nulls target first, so a second call throws IllegalStateException. Then it clears the
     * fields, removes each click listener and drops the kept views.
     */
    @Override
    @i_2
    public void a() {
        ExpressMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvScan = null;
        target.tvExpressInfo = null;
        target.tvDeviceId = null;
        target.tvSwitchBound = null;

        scanView.setOnClickListener(null);
        scanView = null;
        expressInfoView.setOnClickListener(null);
        expressInfoView = null;
        switchBoundView.setOnClickListener(null);
        switchBoundView = null;
    }
}
