/*
 * Connects CommonResultActivity's annotated view fields and its click method to the views in the
 * activity's window. The constructor looks up each view by id, casts it to the field's type, and
 * gives the login button a debounced click listener that calls onViewClicked. unbind reverses all
 * of this exactly once, clearing the fields and detaching the listener.
 */
package cn.gov.obdavio.ns.wz.newstyle.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommonResultActivity_ViewBinding implements Unbinder {
    private CommonResultActivity target;

    private View btnLoginView;

    @UiThread
    public CommonResultActivity_ViewBinding(CommonResultActivity target) {
        // The one-argument form searches the window's decor view, so the activity's content layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonResultActivity_ViewBinding(final CommonResultActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.imageResult = Utils.findRequiredViewAsType(source, R.id.image_result, "field 'imageResult'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        View view;
        // One lookup serves both the field and the click wiring. The view is also kept in
        // btnLoginView so that unbind can detach its listener after the target's field has been
        // cleared.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap calls
        // onViewClicked, and so finish, only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonResultActivity target = this.target;
        // A second unbind call fails here instead of quietly working on a target that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.imageResult = null;
        target.tvTitle = null;
        target.tvReason = null;
        target.btnLogin = null;
        target.copyright = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
