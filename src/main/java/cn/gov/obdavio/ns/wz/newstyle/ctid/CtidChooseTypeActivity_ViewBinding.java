/*
 * Binds the activity's layout views to its fields, finding each one by id in a root view and
 * casting it to the field's type. The four option views each get a debounced click listener that
 * passes the clicked view to onViewClicked, so the switch there can branch on its id. The
 * clickable views are also kept in this binder, so unbind can remove their listeners after it has
 * cleared the activity's fields. A second unbind throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class CtidChooseTypeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have already been cleared.
     */
    private CtidChooseTypeActivity target;

    /**
     * These references let unbind detach listeners without reading the target fields it has just
     * cleared.
     */
    private View tvCtidOnlineView;
    private View tvCtidOfflineView;
    private View tvBadgeIntroduceView;
    private View tvMapView;

    @UiThread
    public CtidChooseTypeActivity_ViewBinding(CtidChooseTypeActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CtidChooseTypeActivity_ViewBinding(final CtidChooseTypeActivity target, View source) {
        this.target = target;

        // Throws if no view has this id or it is not an AuthToolBar; the quoted description is
        // used in the exception message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        View view;
        // One lookup serves both the field and the click listener: findRequiredView gets the view,
        // then castView checks its type for the field.
        view = Utils.findRequiredView(source, R.id.tv_ctid_online, "field 'tvCtidOnline' and method 'onViewClicked'");
        target.tvCtidOnline = Utils.castView(view, R.id.tv_ctid_online, "field 'tvCtidOnline'", TextView.class);
        tvCtidOnlineView = view;
        // The debouncing listener ignores clicks that come right after one already being handled;
        // p0 is the clicked view, so onViewClicked can tell the options apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ctid_offline, "field 'tvCtidOffline' and method 'onViewClicked'");
        target.tvCtidOffline = Utils.castView(view, R.id.tv_ctid_offline, "field 'tvCtidOffline'", TextView.class);
        tvCtidOfflineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_badge_introduce, "field 'tvBadgeIntroduce' and method 'onViewClicked'");
        target.tvBadgeIntroduce = Utils.castView(view, R.id.tv_badge_introduce, "field 'tvBadgeIntroduce'", TextView.class);
        tvBadgeIntroduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_map, "field 'tvMap' and method 'onViewClicked'");
        target.tvMap = Utils.castView(view, R.id.tv_map, "field 'tvMap'", TextView.class);
        tvMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CtidChooseTypeActivity target = this.target;
        // Guards against a second unbind, which would otherwise fail on the listener views already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvCtidOnline = null;
        target.tvCtidOffline = null;
        target.tvBadgeIntroduce = null;
        target.tvMap = null;
        target.copyright = null;

        // Removing the listeners ends the views' hold on the anonymous classes that reference the
        // activity.
        tvCtidOnlineView.setOnClickListener(null);
        tvCtidOnlineView = null;

        tvCtidOfflineView.setOnClickListener(null);
        tvCtidOfflineView = null;

        tvBadgeIntroduceView.setOnClickListener(null);
        tvBadgeIntroduceView = null;

        tvMapView.setOnClickListener(null);
        tvMapView = null;

    }
}
