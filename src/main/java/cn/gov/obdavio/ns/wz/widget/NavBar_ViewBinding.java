/*
 * Wires NavBar's views for ButterKnife. The constructor looks up each required view in source,
 * stores it in NavBar's public fields, and gives the more and function views debounced click
 * listeners that both forward to onClickedNavMore. unbind undoes this once by clearing the fields
 * and listeners.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavBar_ViewBinding implements Unbinder {
    /**
     * Becomes null after the first unbind and serves as the guard against a second one.
     */
    private NavBar target;

    private View moreView;
    private View functionView;

    @UiThread
    public NavBar_ViewBinding(NavBar target) {
        // Uses the NavBar as its own view root, since NavBar inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public NavBar_ViewBinding(final NavBar target, View source) {
        this.target = target;

        // A missing view, or one of the wrong type, throws with the quoted field name in the
        // message.
        target.mNavbarBack = Utils.findRequiredViewAsType(source, R.id.navbar_back, "field 'mNavbarBack'", RelativeLayout.class);
        View view = Utils.findRequiredView(source, R.id.navbar_more, "field 'mNavbarMore' and method 'onClickedNavMore'");
        target.mNavbarMore = Utils.castView(view, R.id.navbar_more, "field 'mNavbarMore'", TextView.class);
        // The view is kept so that unbind() can remove its click listener.
        moreView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before forwarding the tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedNavMore(v);
            }
        });
        target.mNavbarTitle = Utils.findRequiredViewAsType(source, R.id.navbar_title, "field 'mNavbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.navbar_function, "field 'mNavbarFunction' and method 'onClickedNavMore'");
        target.mNavbarFunction = Utils.castView(view, R.id.navbar_function, "field 'mNavbarFunction'", TextView.class);
        functionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedNavMore(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NavBar target = this.target;
        // A second call throws, because target is cleared just below on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNavbarBack = null;
        target.mNavbarMore = null;
        target.mNavbarTitle = null;
        target.mNavbarFunction = null;

        // Removing the listeners drops their references to target.
        moreView.setOnClickListener(null);
        moreView = null;

        functionView.setOnClickListener(null);
        functionView = null;
    }
}
