package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import d.c.g_2;

public class ExpressMainActivity_ViewBinding implements Unbinder {
    private ExpressMainActivity target;

    /**
     * Binds against the window's decor view, so the content layout must already be set.
     */
    @y0
    public ExpressMainActivity_ViewBinding(ExpressMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public ExpressMainActivity_ViewBinding(ExpressMainActivity target, View source) {
        this.target = target;

        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.stepIndicator = g_2.f(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
        target.fragmentContainer = g_2.f(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.copyright = g_2.f(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    /**
     * Nulls the four view fields. A second call throws IllegalStateException, because target is
     * cleared first.
     */
    @Override
    @i_2
    public void a() {
        ExpressMainActivity target = this.target;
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
