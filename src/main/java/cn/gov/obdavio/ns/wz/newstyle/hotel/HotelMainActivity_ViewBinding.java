/*
 * Attaches HotelMainActivity's ButterKnife fields to views in its layout and routes scan-button
 * clicks to onViewClicked; unbind reverses each step and may run only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.hotel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class HotelMainActivity_ViewBinding implements Unbinder {
    private HotelMainActivity target;
    private View scanView;

    @UiThread
    public HotelMainActivity_ViewBinding(HotelMainActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must be in the
        // content the activity has set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotelMainActivity_ViewBinding(HotelMainActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
        // The scan view is found as a plain View first so it can be kept in scanView, which unbind
        // uses to remove the listener.
        View view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
        target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
        scanView = view;
        // DebouncingOnClickListener drops quick repeat taps, so a double tap does not start a
        // second permission request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotelMainActivity target = this.target;
        // A second unbind call fails at once instead of working on fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.tvCompanyName = null;
        target.tvScan = null;
        target.copyright = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
