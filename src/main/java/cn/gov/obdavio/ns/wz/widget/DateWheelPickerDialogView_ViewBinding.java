/*
 * Connects DateWheelPickerDialogView to its inflated layout for ButterKnife. The constructor finds
 * each bound view by id inside source and stores it in the view's public fields. It also attaches
 * debouncing click listeners to the confirm and long-effective buttons, which forward to
 * onViewClicked. unbind reverses this by nulling those fields and detaching both listeners, and it
 * may succeed only once per binding.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DateWheelPickerDialogView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private DateWheelPickerDialogView target;

    /**
     * Kept so that unbind can detach the click listeners after the target's fields are nulled.
     */
    private View btnConfirmView;
    private View btnLongEffectiveView;

    @UiThread
    public DateWheelPickerDialogView_ViewBinding(DateWheelPickerDialogView target) {
        // The view serves as its own lookup root, which matches ButterKnife.bind(this) in the
        // view's constructor.
        this(target, target);
    }

    @UiThread
    public DateWheelPickerDialogView_ViewBinding(DateWheelPickerDialogView target, View source) {
        this.target = target;

        target.txTips = Utils.findRequiredViewAsType(source, R.id.tx_tips, "field 'txTips'", TextView.class);
        target.pickerYear = Utils.findRequiredViewAsType(source, R.id.picker_year, "field 'pickerYear'", NumberPicker.class);
        target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.picker_month, "field 'pickerMonth'", NumberPicker.class);
        target.pickerDay = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'pickerDay'", NumberPicker.class);
        // A single lookup serves both the button field and its click handler; the same view is
        // cast for the field and kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // The debouncing listener drops quick repeated clicks, so a double tap does not send the
        // result twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_long_effective, "field 'btnLongEffective' and method 'onViewClicked'");
        target.btnLongEffective = Utils.castView(view, R.id.btn_long_effective, "field 'btnLongEffective'", Button.class);
        btnLongEffectiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lineLongEffective = Utils.findRequiredView(source, R.id.line_long_effective, "field 'lineLongEffective'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DateWheelPickerDialogView target = this.target;
        if (target == null) {
            // A second unbind fails here instead of nulling the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any later unbind call throws.
        this.target = null;

        target.txTips = null;
        target.pickerYear = null;
        target.pickerMonth = null;
        target.pickerDay = null;
        target.btnConfirm = null;
        target.btnLongEffective = null;
        target.lineLongEffective = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        btnLongEffectiveView.setOnClickListener(null);
        btnLongEffectiveView = null;
    }
}
