/*
 * Connects SmsInputFragment's view fields and its resend-link click to the views under a given
 * root. The constructor looks up each required id, casts it to the field's type, and installs a
 * DebouncingOnClickListener on tv_resend that calls onViewClicked. unbind nulls every field,
 * removes that listener, and throws if called a second time.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.SmsEditText;

public class SmsInputFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private SmsInputFragment target;
    /**
     * Kept only so unbind can remove the listener it installed.
     */
    private View clickView;

    @UiThread
    public SmsInputFragment_ViewBinding(final SmsInputFragment target, View source)
    {
        this.target = target;

        target.smsEditText = Utils.findRequiredViewAsType(source, R.id.smsEditText, "field 'smsEditText'", SmsEditText.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countDown, "field 'tvCountDown'", TextView.class);
        // The resend view is fetched once as a View, so the same instance serves both the tvResend
        // cast and the click registration.
        View view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
        target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked();
            }
        });
        target.tvShowPhone = Utils.findRequiredViewAsType(source, R.id.tv_showPhone, "field 'tvShowPhone'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SmsInputFragment target = this.target;
        // A second unbind throws IllegalStateException instead of clearing fields again.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.smsEditText = null;
        target.tvTips = null;
        target.tvCountDown = null;
        target.tvResend = null;
        target.tvShowPhone = null;
        target.tvTitle = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
