/*
 * ButterKnife binding for WZWebViewActivity. The constructor finds the WebView, progress bar and
 * toolbar by id in the given view tree and assigns them to the activity; unbind sets all three
 * back to null.
 */
package cn.gov.obdavio.ns.wz.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.Utils;

public class WZWebViewActivity_ViewBinding implements Unbinder {
    private WZWebViewActivity target;

    @UiThread
    public WZWebViewActivity_ViewBinding(WZWebViewActivity target) {
        // Uses the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WZWebViewActivity_ViewBinding(WZWebViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is absent or its view has the wrong type, so a
        // layout mismatch shows up at bind time.
        target.wzWebView = Utils.findRequiredViewAsType(source, R.id.wz_webView, "field 'wzWebView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WZWebViewActivity target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.wzWebView = null;
        target.progressBar = null;
        target.toolbar = null;
    }
}
