package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import butterknife.internal.Utils;

public class ExpressMainActivity_ViewBinding implements Unbinder {
    private ExpressMainActivity target;

    @UiThread
    public ExpressMainActivity_ViewBinding(ExpressMainActivity target) {
        // With no explicit root, views are looked up under the window's decor view, which contains
        // the activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpressMainActivity_ViewBinding(ExpressMainActivity target, View source) {
        this.target = target;

        // Each view must exist and be of the given class, or the lookup throws with the quoted
        // field text in its message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressMainActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
        target.copyright = null;
    }
}
