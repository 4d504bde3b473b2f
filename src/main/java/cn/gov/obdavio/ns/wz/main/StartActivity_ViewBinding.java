package cn.gov.obdavio.ns.wz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.c_2;
import d.c.g_2;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;
    private View viewTime;

    @y0
    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        View view = g_2.e(source, R.id.time, "field 'tvTime' and method 'onClick'");
        target.tvTime = g_2.c(view, R.id.time, "field 'tvTime'", TextView.class);
        viewTime = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View clicked) {
                target.onClick(clicked);
            }
        });
        target.welcomeImage = g_2.f(source, R.id.welcome_image, "field 'welcomeImage'", ImageView.class);
    }

    @Override
    @i_2
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTime = null;
        target.welcomeImage = null;

        viewTime.setOnClickListener(null);
        viewTime = null;
    }
}
