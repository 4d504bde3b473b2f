/*
 * Binds AuthorityFragment's login button field and routes its clicks to onViewClicked, then undoes
 * both on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.apply;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class AuthorityFragment_ViewBinding implements Unbinder {
    private AuthorityFragment target;

    /**
     * Held so that unbind can detach the click listener from the same view it was set on.
     */
    private View btnLoginView;

    @UiThread
    public AuthorityFragment_ViewBinding(final AuthorityFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double
        // tap does not request the camera permission twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorityFragment target = this.target;
        // A second unbind throws here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
    }
}
