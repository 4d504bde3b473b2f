/*
 * Binds the settings screen's views into fields of a SettingMainActivity and routes taps on five
 * of its text views to the activity's single onViewClicked(View) handler. The two-argument
 * constructor looks up each required view under the source view, casts it and stores it in the
 * target, and also keeps its own reference to every clickable view. unbind() undoes this: it
 * clears the target's fields, detaches each click listener and drops the held views, and it works
 * only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingMainActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind() sets it to null, which is how a second unbind() call is
     * detected.
     */
    private SettingMainActivity target;

    /**
     * Clickable views are held here as well as in the target, so unbind() can still reach them to
     * remove their listeners after the target's fields have been nulled.
     */
    private View viewChangPsw;
    private View viewAccountManager;
    private View viewProtocol;
    private View viewShare;
    private View viewAccountLogout;

    @UiThread
    public SettingMainActivity_ViewBinding(SettingMainActivity target) {
        // Uses the window's decor view as the search root, so the bound ids may sit anywhere in
        // the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingMainActivity_ViewBinding(final SettingMainActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing or the view has a different type, so a
        // layout that drops one of these ids fails when the binding is created rather than at
        // first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        view = Utils.findRequiredView(source, R.id.tv_changPsw, "field 'tvChangPsw' and method 'onViewClicked'");
        target.tvChangPsw = Utils.castView(view, R.id.tv_changPsw, "field 'tvChangPsw'", TextView.class);
        viewChangPsw = view;
        // All five clickable views share one handler, and the activity tells them apart by the id
        // of the passed view; DebouncingOnClickListener drops a further tap that arrives before
        // the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_accountManager, "field 'tvAccountManager' and method 'onViewClicked'");
        target.tvAccountManager = Utils.castView(view, R.id.tv_accountManager, "field 'tvAccountManager'", TextView.class);
        viewAccountManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_protocol, "field 'textViewProtocol' and method 'onViewClicked'");
        target.textViewProtocol = Utils.castView(view, R.id.textView_protocol, "field 'textViewProtocol'", TextView.class);
        viewProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_share, "field 'textViewShare' and method 'onViewClicked'");
        target.textViewShare = Utils.castView(view, R.id.textView_share, "field 'textViewShare'", TextView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_accountLogout, "field 'textViewAccountLogout' and method 'onViewClicked'");
        target.textViewAccountLogout = Utils.castView(view, R.id.textView_accountLogout, "field 'textViewAccountLogout'", TextView.class);
        viewAccountLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
        // loginItem is a ConstraintLayout Group, so setting its visibility shows or hides all the
        // views it references at once.
        target.loginItem = Utils.findRequiredViewAsType(source, R.id.group_login_item, "field 'loginItem'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingMainActivity target = this.target;
        // A second call finds target already null from the first call and throws instead of
        // nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvChangPsw = null;
        target.tvAccountManager = null;
        target.textViewProtocol = null;
        target.textViewShare = null;
        target.textViewAccountLogout = null;
        target.copyright = null;
        target.loginItem = null;

        // Removing the listeners matters because each anonymous listener holds the activity
        // through the captured target.
        viewChangPsw.setOnClickListener(null);
        viewChangPsw = null;
        viewAccountManager.setOnClickListener(null);
        viewAccountManager = null;
        viewProtocol.setOnClickListener(null);
        viewProtocol = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewAccountLogout.setOnClickListener(null);
        viewAccountLogout = null;
    }
}
