/*
 * Binds Auth22Activity's three @BindView fields to views found in the activity's window, and
 * clears them again in unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class Auth22Activity_ViewBinding implements Unbinder {
    private Auth22Activity target;

    @UiThread
    public Auth22Activity_ViewBinding(Auth22Activity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Auth22Activity_ViewBinding(Auth22Activity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source,
                R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Auth22Activity target = this.target;
        // A second call to unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }
}
