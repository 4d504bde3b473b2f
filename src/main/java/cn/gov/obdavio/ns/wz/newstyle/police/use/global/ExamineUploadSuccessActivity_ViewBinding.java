/*
 * Binds the result screen's toolbar, two texts and two buttons by id, and sends both button clicks
 * to onViewClicked through debouncing listeners. The one-argument constructor searches the
 * activity's window decor view, so the content view must already be set. The two-argument form
 * accepts any root. unbind nulls the fields, detaches the listeners and throws on a second call.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.global;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExamineUploadSuccessActivity_ViewBinding implements Unbinder {
    private ExamineUploadSuccessActivity target;

    /**
     * Kept so unbind can clear their listeners after the activity's button fields are nulled.
     */
    private View viewContinueExamine;
    private View viewToRecord;

    @UiThread
    public ExamineUploadSuccessActivity_ViewBinding(final ExamineUploadSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamineUploadSuccessActivity_ViewBinding(final ExamineUploadSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted field name if the id is missing or the view
        // has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
        target.tvMainResult = Utils.findRequiredViewAsType(source, R.id.tv_main_result, "field 'tvMainResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_continueExamine, "field 'btnContinueExamine' and method 'onViewClicked'");
        target.btnContinueExamine = Utils.castView(view, R.id.btn_continueExamine, "field 'btnContinueExamine'", Button.class);
        viewContinueExamine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_toRecord, "field 'btnToRecord' and method 'onViewClicked'");
        target.btnToRecord = Utils.castView(view, R.id.btn_toRecord, "field 'btnToRecord'", Button.class);
        viewToRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    }

    /**
     * Target is cleared before the fields, so a repeated call fails fast with
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        ExamineUploadSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvMainResult = null;
        target.btnContinueExamine = null;
        target.btnToRecord = null;
        target.tvFailReason = null;

        viewContinueExamine.setOnClickListener(null);
        viewContinueExamine = null;
        viewToRecord.setOnClickListener(null);
        viewToRecord = null;
    }
}
