package cn.gov.obdavio.ns.wz.newstyle.police.use.scan;

import android.view.View;
import android.widget.FrameLayout;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import d.c.g_2;

public class PoliceScanExamineActivity_ViewBinding implements Unbinder {
    private PoliceScanExamineActivity target;

    @y0
    public PoliceScanExamineActivity_ViewBinding(PoliceScanExamineActivity target) {
        // With no root given, the lookup starts from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public PoliceScanExamineActivity_ViewBinding(PoliceScanExamineActivity target, View source) {
        this.target = target;

        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'",
                AuthToolBar.class);
        target.stepIndicator = g_2.f(source,
                R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = g_2.f(source,
                R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @i_2
    public void unbind() {
        PoliceScanExamineActivity target = this.target;
        // Unbinding twice is an error, not a no-op.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding no longer holds the activity.
        this.target = null;

        target.toolbar = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }
}
