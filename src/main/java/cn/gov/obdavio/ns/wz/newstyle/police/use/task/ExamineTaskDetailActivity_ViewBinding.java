/*
 * Butter Knife binding for ExamineTaskDetailActivity: it looks up the toolbar, step indicator and
 * fragment container, assigns them to the activity's public fields, and clears those fields on
 * unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.task;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import butterknife.internal.Utils;

public class ExamineTaskDetailActivity_ViewBinding implements Unbinder {
    private ExamineTaskDetailActivity target;

    @UiThread
    public ExamineTaskDetailActivity_ViewBinding(ExamineTaskDetailActivity target) {
        // Uses the window's decor view as the lookup root, so this constructor runs only after the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamineTaskDetailActivity_ViewBinding(ExamineTaskDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent or has an unexpected type, and names the field
        // in the message.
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
        ExamineTaskDetailActivity target = this.target;
        // Unbinding twice throws, because target was set to null the first time.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }
}
