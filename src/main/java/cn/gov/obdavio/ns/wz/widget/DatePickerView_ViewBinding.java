/*
 * Assigns DatePickerView's tips text, three wheels, two buttons and divider line from a view tree,
 * and routes both button clicks to onViewClicked. On unbind it nulls those fields and detaches the
 * click listeners. The button views are kept in their own fields because unbind needs them after
 * the target's fields are cleared.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class DatePickerView_ViewBinding implements Unbinder {
  private DatePickerView target;

  private View btnConfirmView;

  private View btnLongEffectiveView;

  @UiThread
  public DatePickerView_ViewBinding(DatePickerView target) {
    // The target itself is the tree to search.
    this(target, target);
  }

  @UiThread
  public DatePickerView_ViewBinding(final DatePickerView target, View source) {
    this.target = target;

    View view;
    target.txTips = Utils.findRequiredViewAsType(source, R.id.tx_tips, "field 'txTips'", TextView.class);
    target.pickerYear = Utils.findRequiredViewAsType(source, R.id.picker_year, "field 'pickerYear'", NumberPicker.class);
    target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.picker_month, "field 'pickerMonth'", NumberPicker.class);
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'pickerDay'", NumberPicker.class);
    // The view is found as a plain view first, so the same reference can get the click listener
    // and be cast for the field; the cast throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops clicks that follow too closely after one it has handled, so
    // a quick double tap normally yields a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_long_effective, "field 'btnLongEffective' and method 'onViewClicked'");
    target.btnLongEffective = Utils.castView(view, R.id.btn_long_effective, "field 'btnLongEffective'", Button.class);
    btnLongEffectiveView = view;
    // Both buttons forward to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The divider is kept as a plain View, so no cast is needed.
    target.lineLongEffective = Utils.findRequiredView(source, R.id.line_long_effective, "field 'lineLongEffective'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerView target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTips = null;
    target.pickerYear = null;
    target.pickerMonth = null;
    target.pickerDay = null;
    target.btnConfirm = null;
    target.btnLongEffective = null;
    target.lineLongEffective = null;

    // Listeners are removed through the saved button views, which stay reachable even though the
    // target's button fields are already null.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnLongEffectiveView.setOnClickListener(null);
    btnLongEffectiveView = null;
  }
}
