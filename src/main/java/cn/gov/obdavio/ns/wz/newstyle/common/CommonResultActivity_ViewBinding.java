package cn.gov.obdavio.ns.wz.newstyle.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.c_2;
import d.c.g_2;

/**
 * Fills the activity's annotated fields and wires the login click. After unbind the fields are
 * null and the listener is detached.
 */
public class CommonResultActivity_ViewBinding implements Unbinder {
    private CommonResultActivity target;

    private View btnLoginView;

    @y0
    public CommonResultActivity_ViewBinding(CommonResultActivity target) {
        // Views are looked up under the window's decor view, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public CommonResultActivity_ViewBinding(final CommonResultActivity target, View source) {
        this.target = target;

        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.imageResult = g_2.f(source, R.id.image_result, "field 'imageResult'", ImageView.class);
        target.tvTitle = g_2.f(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvReason = g_2.f(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        View view;
        // The login view is kept apart from target.btnLogin so unbind can still detach its
        // listener after that field is cleared.
        view = g_2.e(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = g_2.c(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked();
            }
        });
        target.copyright = g_2.f(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @i_2
    public void unbind() {
        CommonResultActivity target = this.target;
        // Unbinding a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call sees the bindings as gone.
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
