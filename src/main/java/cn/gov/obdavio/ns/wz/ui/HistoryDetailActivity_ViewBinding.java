/*
 * Binds the views of HistoryDetailActivity in the ButterKnife manner. The constructor finds each
 * required view in source, casts it to the field's type and assigns it to the target's public
 * field. It also wires the nav_back view to onBackNav. unbind clears every field and the click
 * listener and then drops the target, so the binding can be cleared only once.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

/**
 * @param <T> The type of the activity
 */
public class HistoryDetailActivity_ViewBinding<T extends HistoryDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind uses null as its "already cleared" marker.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View navBackView;

    public HistoryDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from source or the view has the wrong
        // class. The quoted text names the field in that error.
        target.wayTv = Utils.findRequiredViewAsType(source, R.id.tv_auth_way, "field 'wayTv'", TextView.class);
        target.sourceTv = Utils.findRequiredViewAsType(source, R.id.tv_detect_source, "field 'sourceTv'", TextView.class);
        target.himNameTv = Utils.findRequiredViewAsType(source, R.id.tv_him_name, "field 'himNameTv'", TextView.class);
        target.sfInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_sf_info, "field 'sfInfoTv'", TextView.class);
        target.modeTv = Utils.findRequiredViewAsType(source, R.id.tv_detect_mode, "field 'modeTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_detect_time, "field 'timeTv'", TextView.class);
        target.resultIv = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'resultIv'", ImageView.class);
        target.titleNav = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'titleNav'", TextView.class);
        target.navMore = Utils.findRequiredViewAsType(source, R.id.nav_more, "field 'navMore'", ImageView.class);
        View view;
        // nav_back is fetched once as a plain View. That one view serves both the cast into the
        // navBack field and the click listener.
        view = Utils.findRequiredView(source, R.id.nav_back, "field 'navBack' and method 'onBackNav'");
        target.navBack = Utils.castView(view, R.id.nav_back, "field 'navBack'", LinearLayout.class);
        navBackView = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast
        // double tap calls onBackNav only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackNav(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wayTv = null;
        target.sourceTv = null;
        target.himNameTv = null;
        target.sfInfoTv = null;
        target.modeTv = null;
        target.timeTv = null;
        target.resultIv = null;
        target.titleNav = null;
        target.navMore = null;
        target.navBack = null;

        // Removing the listener stops the view from keeping the activity reachable through the
        // anonymous class.
        navBackView.setOnClickListener(null);
        navBackView = null;

        this.target = null;
    }
}
