/*
 * Binds six views of the agreement screen into a WzProtocolActivity and sends taps on the service
 * and privacy agreement text views to its onViewClicked(View). The constructor finds each required
 * view under the source view; for the two clickable ones it also installs a debouncing listener
 * and keeps the view so unbind() can detach it later. unbind() clears every bound field and
 * listener, and a second call throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.newstyle.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WzProtocolActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only from construction until the first unbind().
     */
    private WzProtocolActivity target;

    /**
     * Held here as well as in the target, so unbind() can still remove their listeners after the
     * target's fields are cleared.
     */
    private View viewServiceProtocol;
    private View viewPrivacyProtocol;

    @UiThread
    public WzProtocolActivity_ViewBinding(WzProtocolActivity target) {
        // The decor view is the lookup root, so the bound ids may be anywhere in the activity's
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WzProtocolActivity_ViewBinding(final WzProtocolActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view is of another type, so a
        // layout mismatch surfaces as soon as the binding is created.
        target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.textView_version, "field 'textViewVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textView_serviceProtocol, "field 'textViewServiceProtocol' and method 'onViewClicked'");
        target.textViewServiceProtocol = Utils.castView(view, R.id.textView_serviceProtocol, "field 'textViewServiceProtocol'", TextView.class);
        viewServiceProtocol = view;
        // Both links share one handler that branches on the view id; the debouncing listener
        // ignores a tap that arrives before the previous one was handled, so one quick double tap
        // opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_privacyProtocol, "field 'textViewPrivacyProtocol' and method 'onViewClicked'");
        target.textViewPrivacyProtocol = Utils.castView(view, R.id.textView_privacyProtocol, "field 'textViewPrivacyProtocol'", TextView.class);
        viewPrivacyProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.wzIcon = Utils.findRequiredViewAsType(source, R.id.wz_icon, "field 'wzIcon'", ImageView.class);
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WzProtocolActivity target = this.target;
        // The first call nulled target, so a repeat call fails here rather than touching
        // already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewVersion = null;
        target.textViewServiceProtocol = null;
        target.textViewPrivacyProtocol = null;
        target.toolbar = null;
        target.wzIcon = null;
        target.copyright = null;

        // Listeners are removed because each one captures the activity through target.
        viewServiceProtocol.setOnClickListener(null);
        viewServiceProtocol = null;
        viewPrivacyProtocol.setOnClickListener(null);
        viewPrivacyProtocol = null;
    }
}
