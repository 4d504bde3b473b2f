/*
 * Butter Knife binding for PoliceScanExamineActivity: it looks up the toolbar, step indicator and
 * fragment container, assigns them to the activity's public fields, and clears those fields on
 * unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.scan;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import butterknife.internal.Utils;

public class PoliceScanExamineActivity_ViewBinding implements Unbinder {
    private PoliceScanExamineActivity target;

    @UiThread
    public PoliceScanExamineActivity_ViewBinding(PoliceScanExamineActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PoliceScanExamineActivity_ViewBinding(PoliceScanExamineActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // it puts the quoted field description in the exception message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                AuthToolBar.class);
        target.stepIndicator = Utils.findRequiredViewAsType(source,
                R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source,
                R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoliceScanExamineActivity target = this.target;
        // A second unbind call fails, because the first call has already set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }
}
