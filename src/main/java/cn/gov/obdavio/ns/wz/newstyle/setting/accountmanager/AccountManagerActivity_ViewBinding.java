/*
 * Wires AccountManagerActivity's @BindView fields and its @OnClick handler to views found under a
 * root view, and undoes this in unbind. The delete text and the bound-status text each get a
 * debounced listener that forwards to target.onViewClicked, which then switches on the view id.
 * The two view fields keep references so unbind can detach those listeners.
 */
package cn.gov.obdavio.ns.wz.newstyle.setting.accountmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class AccountManagerActivity_ViewBinding implements Unbinder {
    private AccountManagerActivity target;
    private View view2131297068;// 注销
    private View view2131297147;// 绑定微信

    @UiThread
    public AccountManagerActivity_ViewBinding(AccountManagerActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountManagerActivity_ViewBinding(AccountManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException quoting this description if the id is
        // missing, so a renamed id fails at bind time.
        view = Utils.findRequiredView(source, R.id.textView_deleteAccount, "field 'textViewDeleteAccount' and method 'onViewClicked'");
        target.textViewDeleteAccount = Utils.castView(view, R.id.textView_deleteAccount, "field 'textViewDeleteAccount'", TextView.class);
        view2131297068 = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another too
        // closely, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);

        view = Utils.findRequiredView(source, R.id.tv_bound_status, "field 'tvBoundStatus' and method 'onViewClicked'");
        target.tvBoundStatus = Utils.castView(view, R.id.tv_bound_status, "field 'tvBoundStatus'", TextView.class);
        view2131297147 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManagerActivity t = this.target;
        // A second unbind throws instead of passing silently; target is cleared first so that
        // check holds on any later call.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.textViewDeleteAccount = null;
        t.toolbar = null;
        t.tvBoundStatus = null;
        t.copyright = null;
        t.layoutMain = null;

        // Removing the listeners drops their captured reference to the activity from the views.
        view2131297068.setOnClickListener(null);
        view2131297068 = null;
        view2131297147.setOnClickListener(null);
        view2131297147 = null;
    }
}
