package cn.gov.obdavio.ns.wz.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.g_2;

public class WZWebViewActivity_ViewBinding implements Unbinder {
    private WZWebViewActivity target;

    @y0
    public WZWebViewActivity_ViewBinding(WZWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @y0
    public WZWebViewActivity_ViewBinding(WZWebViewActivity target, View source) {
        this.target = target;

        target.wzWebView = g_2.f(source, R.id.wz_webView, "field 'wzWebView'", WebView.class);
        target.progressBar = g_2.f(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @i_2
    public void unbind() {
        WZWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.wzWebView = null;
        target.progressBar = null;
        target.toolbar = null;
    }
}
