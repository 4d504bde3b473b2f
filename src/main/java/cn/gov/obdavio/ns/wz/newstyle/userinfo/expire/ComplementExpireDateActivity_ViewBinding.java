/*
 * Binds ComplementExpireDateActivity's fields to views under a root view and routes clicks on the
 * start-date row, the end-date row and the Next button to onViewClicked, which tells them apart by
 * view id. The clickable views are also kept here, so that unbind can detach their listeners after
 * clearing the activity's fields. unbind may run only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.userinfo.expire;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class ComplementExpireDateActivity_ViewBinding implements Unbinder {
    private ComplementExpireDateActivity target;

    /**
     * These are held only so unbind can remove the click listeners, since the activity's own
     * fields are nulled first and can no longer be used for that.
     */
    private View startDateView;
    private View endDateView;
    private View nextButtonView;

    @UiThread
    public ComplementExpireDateActivity_ViewBinding(ComplementExpireDateActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComplementExpireDateActivity_ViewBinding(final ComplementExpireDateActivity target, View source) {
        this.target = target;

        View view;
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.swLongTime = Utils.findRequiredViewAsType(source, R.id.sw_long_time, "field 'swLongTime'", Switch.class);
        // findRequiredView and castView check separately that the view exists and that it has the
        // right type; each throws with this description, which names the field and the method.
        view = Utils.findRequiredView(source, R.id.rl_start_date, "field 'rlStartDate' and method 'onViewClicked'");
        target.rlStartDate = Utils.castView(view, R.id.rl_start_date, "field 'rlStartDate'", RelativeLayout.class);
        startDateView = view;
        // DebouncingOnClickListener drops any click that follows an accepted one until the main
        // thread has moved on, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_end_date, "field 'rlEndDate' and method 'onViewClicked'");
        target.rlEndDate = Utils.castView(view, R.id.rl_end_date, "field 'rlEndDate'", RelativeLayout.class);
        endDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The toolbar gets no click binding here; its back action is set in initView.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplementExpireDateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartTime = null;
        target.tvEndTime = null;
        target.swLongTime = null;
        target.rlStartDate = null;
        target.rlEndDate = null;
        target.btnNext = null;
        target.toolbar = null;

        // Removing the listeners stops the views from keeping the anonymous listeners, which hold
        // the activity.
        startDateView.setOnClickListener(null);
        startDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
