/*
 * Binds the result screen's toolbar, image, two text views and Next button to the activity's
 * fields, each found by id in a root view and checked for type. Only the button gets a debounced
 * click listener, which calls the no-argument onViewClicked. unbind clears the fields and the
 * listener, and throws if called a second time.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class CtidResultActivity_ViewBinding implements Unbinder {
    private CtidResultActivity target;

    /**
     * Kept so unbind can remove the button's listener after the target's fields have been cleared.
     */
    private View btnNextView;

    @UiThread
    public CtidResultActivity_ViewBinding(CtidResultActivity target) {
        // Uses the window's decor view as the root, so the layout must already be inflated before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CtidResultActivity_ViewBinding(final CtidResultActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.imgResult = Utils.findRequiredViewAsType(source, R.id.img_result, "field 'imgResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        View view;
        // One lookup serves both the btnNext field and the listener; the description string names
        // both in any failure message.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on because onViewClicked here takes no arguments.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CtidResultActivity target = this.target;
        // A second call throws instead of failing later on the already-cleared btnNextView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.imgResult = null;
        target.tvResult = null;
        target.tvTips = null;
        target.btnNext = null;

        // Detaching the listener ends the button's hold on the anonymous class that references the
        // activity.
        btnNextView.setOnClickListener(null);
        btnNextView = null;

    }
}
