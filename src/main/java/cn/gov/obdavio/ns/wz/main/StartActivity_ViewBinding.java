/*
 * ButterKnife binding for StartActivity. The constructor finds the countdown text and welcome
 * image in the given view tree and routes the countdown's clicks to StartActivity.onClick; unbind
 * clears both fields and the listener.
 */
package cn.gov.obdavio.ns.wz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;
    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewTime;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        // Binds against the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.time, "field 'tvTime' and method 'onClick'");
        target.tvTime = Utils.castView(view, R.id.time, "field 'tvTime'", TextView.class);
        viewTime = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks, which limits repeated
        // launchTargetActivity calls from quick taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.welcomeImage = Utils.findRequiredViewAsType(source, R.id.welcome_image, "field 'welcomeImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTime = null;
        target.welcomeImage = null;

        viewTime.setOnClickListener(null);
        viewTime = null;
    }
}
