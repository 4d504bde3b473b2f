package cn.gov.obdavio.ns.wz.newstyle.police.use.task;

import android.view.View;
import android.widget.FrameLayout;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import d.c.g_2;

public class ExamineTaskDetailActivity_ViewBinding implements Unbinder {
    private ExamineTaskDetailActivity target;

    @y0
    public ExamineTaskDetailActivity_ViewBinding(ExamineTaskDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public ExamineTaskDetailActivity_ViewBinding(ExamineTaskDetailActivity target, View source) {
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
        ExamineTaskDetailActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.stepIndicator = null;
        target.fragmentContainer = null;
    }
}
