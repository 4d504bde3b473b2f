/*
 * Connects PswInputFragment's view fields and its next-button click to the views under a given
 * root. The constructor looks up each required id, casts it to the field's type, and installs a
 * DebouncingOnClickListener on the next button that calls onViewClicked. unbind reverses this by
 * nulling every field and removing the click listener.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class PswInputFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private PswInputFragment target;
    /**
     * Kept only so unbind can remove the listener it installed.
     */
    private View clickView;

    @UiThread
    public PswInputFragment_ViewBinding(final PswInputFragment target, View source)
    {
        this.target = target;

        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", KeyboardEditText.class);
        target.edtPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.edt_passwordConfirm, "field 'edtPasswordConfirm'", KeyboardEditText.class);
        // The button is fetched once as a View, so the same instance serves both the field cast
        // and the click registration. The description names both uses for lookup failures.
        View view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked();
            }
        });
        target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
        target.txTips = Utils.findRequiredViewAsType(source, R.id.tx_tips, "field 'txTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PswInputFragment target = this.target;
        // A second unbind throws IllegalStateException instead of nulling fields twice.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edtPassword = null;
        target.edtPasswordConfirm = null;
        target.btnNext = null;
        target.txTitle = null;
        target.txTips = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
