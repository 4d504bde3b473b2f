/*
 * Binds DateWheelPickerView's public view fields for ButterKnife by looking up each id in source.
 * The confirm and long-effective buttons get debouncing listeners that call onViewClicked. unbind
 * nulls every bound field and removes both listeners, and a second call throws instead of
 * repeating the work.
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

public class DateWheelPickerView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private DateWheelPickerView target;

    /**
     * Button references kept only so that unbind can clear their click listeners.
     */
    private View btnConfirmView;
    private View btnLongEffectiveView;

    @UiThread
    public DateWheelPickerView_ViewBinding(DateWheelPickerView target) {
        // Uses the view itself as the root for id lookups, as ButterKnife.bind(this) in the view's
        // constructor expects.
        this(target, target);
    }

    @UiThread
    public DateWheelPickerView_ViewBinding(DateWheelPickerView target, View source) {
        this.target = target;

        target.txTips = Utils.findRequiredViewAsType(source, R.id.tx_tips, "field 'txTips'", TextView.class);
        target.pickerYear = Utils.findRequiredViewAsType(source, R.id.picker_year, "field 'pickerYear'", NumberPicker.class);
        target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.picker_month, "field 'pickerMonth'", NumberPicker.class);
        target.pickerDay = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'pickerDay'", NumberPicker.class);
        // The button is looked up once, cast into the btnConfirm field and kept for unbinding, and
        // its click goes to onViewClicked.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        btnConfirmView = view;
        // Debouncing drops rapid repeat clicks, so one tap yields one callback.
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
        DateWheelPickerView target = this.target;
        if (target == null) {
            // Repeated unbind calls fail here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Released first, so every later unbind reaches the throw above.
        this.target = null;

        target.txTips = null;
        target.pickerYear = null;
        target.pickerMonth = null;
        target.pickerDay = null;
        target.btnConfirm = null;
        target.btnLongEffective = null;
        target.lineLongEffective = null;

        // Listeners are removed after the fields are nulled, using the references kept at bind
        // time.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
        btnLongEffectiveView.setOnClickListener(null);
        btnLongEffectiveView = null;
    }
}
