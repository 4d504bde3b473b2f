/*
 * Wires LoginRzmDefaultFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's public fields and attaches a debounced click listener
 * that forwards to onViewClicked. The six clickable views are also kept in private fields so
 * unbind can detach their listeners later. unbind can be used once: it nulls the fragment's fields
 * and the listeners, and a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class LoginRzmDefaultFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private LoginRzmDefaultFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners; edtId and edtPassword get no
     * listener and have no field here.
     */
    private View cardTypeView;
    private View forgetView;
    private View loginView;
    private View switchTypeView;
    private View registerOnlineIdCardView;
    private View registerAccountView;

    @UiThread
    public LoginRzmDefaultFragment_ViewBinding(final LoginRzmDefaultFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is missing from source, so
        // every view bound here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType' and method 'onViewClicked'");
        target.tvCardType = Utils.castView(view, R.id.tv_card_type, "field 'tvCardType'", AlignTextView.class);
        cardTypeView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so rapid repeat taps reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two input fields are bound by type in one step because no listener is attached to
        // them.
        target.edtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edtId'", KeyboardEditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", KeyboardEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
        target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_switchType, "field 'tvSwitchType' and method 'onViewClicked'");
        target.tvSwitchType = Utils.castView(view, R.id.tv_switchType, "field 'tvSwitchType'", TextView.class);
        switchTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_registerOnlineIdCard, "field 'textViewRegisterOnlineIdCard' and method 'onViewClicked'");
        target.textViewRegisterOnlineIdCard = Utils.castView(view, R.id.textView_registerOnlineIdCard, "field 'textViewRegisterOnlineIdCard'", TextView.class);
        registerOnlineIdCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_registerAccount, "field 'textViewRegisterAccount' and method 'onViewClicked'");
        target.textViewRegisterAccount = Utils.castView(view, R.id.textView_registerAccount, "field 'textViewRegisterAccount'", TextView.class);
        registerAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the fragment reachable while the field is cleared first, so a second
        // call sees null and throws.
        LoginRzmDefaultFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null; onBackPressed checks edtId and
        // edtPassword for null for this reason.
        target.tvCardType = null;
        target.edtId = null;
        target.edtPassword = null;
        target.tvForget = null;
        target.btnLogin = null;
        target.tvSwitchType = null;
        target.textViewRegisterOnlineIdCard = null;
        target.textViewRegisterAccount = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // callbacks into the fragment.
        cardTypeView.setOnClickListener(null);
        cardTypeView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        switchTypeView.setOnClickListener(null);
        switchTypeView = null;
        registerOnlineIdCardView.setOnClickListener(null);
        registerOnlineIdCardView = null;
        registerAccountView.setOnClickListener(null);
        registerAccountView = null;
    }
}
