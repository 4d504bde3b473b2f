/*
 * Fills DateWheelPicker's @BindView fields from views under source and routes clicks on
 * btn_forever and btn_confirm to target.onClick, which tells them apart by view id. Every lookup
 * is required, so a missing view or a wrong type fails during construction. Clicks pass through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls the fields, detaches
 * both click listeners and throws if called a second time.
 */
package cn.gov.obdavio.ns.wz.ui.widget.popu;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.CenterTextView;
import cn.gov.obdavio.ns.wz.widget.MyNumPicker;

public class DateWheelPicker_ViewBinding<T extends DateWheelPicker> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View foreverView;

  /**
   * btn_confirm has no field on the target, so this is the binding's only reference to that
   * button.
   */
  private View confirmView;

  public DateWheelPicker_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pickerYear = Utils.findRequiredViewAsType(source, R.id.picker_year, "field 'pickerYear'", MyNumPicker.class);
    target.pickerMonth = Utils.findRequiredViewAsType(source, R.id.picker_month, "field 'pickerMonth'", MyNumPicker.class);
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.picker_day, "field 'pickerDay'", MyNumPicker.class);
    target.wpickerFl = Utils.findRequiredViewAsType(source, R.id.wpickerFl, "field 'wpickerFl'", FrameLayout.class);
    target.lineForever = Utils.findRequiredView(source, R.id.line_forever, "field 'lineForever'");
    // One lookup serves both the field and the click wiring; the description names both so a
    // failure message points at each use.
    view = Utils.findRequiredView(source, R.id.btn_forever, "field 'btnForever' and method 'onClick'");
    target.btnForever = Utils.castView(view, R.id.btn_forever, "field 'btnForever'", Button.class);
    foreverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.warningExpiry = Utils.findRequiredViewAsType(source, R.id.warning_expiry, "field 'warningExpiry'", CenterTextView.class);
    // Required even though nothing stores it on the target, because onClick handles its id.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickerYear = null;
    target.pickerMonth = null;
    target.pickerDay = null;
    target.wpickerFl = null;
    target.lineForever = null;
    target.btnForever = null;
    target.warningExpiry = null;

    // Detaching matters because the anonymous listeners hold the target; without it, a button view
    // that outlives the binding would keep the target reachable.
    foreverView.setOnClickListener(null);
    foreverView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
