package cn.gov.obdavio.ns.wz.newstyle.setting.activity;

import android.view.View;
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
 * Binds the about screen's views onto WzProtocolActivity and routes both agreement links to
 * onViewClicked(View). unbind() reverses this.
 */
public class WzProtocolActivity_ViewBinding implements Unbinder {
    private WzProtocolActivity target;

    private View viewServiceProtocol;
    private View viewPrivacyProtocol;

    @y0
    public WzProtocolActivity_ViewBinding(WzProtocolActivity target) {
        // Views are looked up under the window's decor view, which covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public WzProtocolActivity_ViewBinding(final WzProtocolActivity target, View source) {
        this.target = target;

        View view;
        target.textViewVersion = g_2.f(source, R.id.textView_version, "field 'textViewVersion'", TextView.class);
        view = g_2.e(source, R.id.textView_serviceProtocol, "field 'textViewServiceProtocol' and method 'onViewClicked'");
        target.textViewServiceProtocol = g_2.c(view, R.id.textView_serviceProtocol, "field 'textViewServiceProtocol'", TextView.class);
        // Held so unbind() can clear this listener, whose anonymous class keeps a reference to the
        // activity.
        viewServiceProtocol = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = g_2.e(source, R.id.textView_privacyProtocol, "field 'textViewPrivacyProtocol' and method 'onViewClicked'");
        target.textViewPrivacyProtocol = g_2.c(view, R.id.textView_privacyProtocol, "field 'textViewPrivacyProtocol'", TextView.class);
        viewPrivacyProtocol = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        // wzIcon gets no listener here. The activity attaches its long-click listener itself in
        // initView.
        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.wzIcon = g_2.f(source, R.id.wz_icon, "field 'wzIcon'", ImageView.class);
        target.copyright = g_2.f(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @i_2
    public void unbind() {
        WzProtocolActivity target = this.target;
        // Unbinding twice throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewVersion = null;
        target.textViewServiceProtocol = null;
        target.textViewPrivacyProtocol = null;
        target.toolbar = null;
        target.wzIcon = null;
        target.copyright = null;

        viewServiceProtocol.setOnClickListener(null);
        viewServiceProtocol = null;
        viewPrivacyProtocol.setOnClickListener(null);
        viewPrivacyProtocol = null;
    }
}
