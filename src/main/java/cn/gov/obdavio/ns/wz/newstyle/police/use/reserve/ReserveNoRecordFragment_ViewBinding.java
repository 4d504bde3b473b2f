/*
 * Connects the no-record fragment's button field to its layout and routes the button's clicks,
 * debounced, to onViewClicked with the tapped view. unbind() nulls the field, detaches the
 * listener, and throws if called twice.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class ReserveNoRecordFragment_ViewBinding implements Unbinder {
  private ReserveNoRecordFragment target;

  /**
   * Kept apart from the fragment's field so unbind() can still remove the click listener.
   */
  private View stepCheckReservationView;

  @UiThread
  public ReserveNoRecordFragment_ViewBinding(final ReserveNoRecordFragment target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with the field and method named if the layout has no
    // btn_stepCheckReservation.
    view = Utils.findRequiredView(source, R.id.btn_stepCheckReservation, "field 'btnStepCheckReservation' and method 'onViewClicked'");
    target.btnStepCheckReservation = Utils.castView(view, R.id.btn_stepCheckReservation, "field 'btnStepCheckReservation'", Button.class);
    stepCheckReservationView = view;
    // The debouncing listener ignores taps that arrive before clicks are re-enabled on the main
    // thread, so a double tap calls onComplete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReserveNoRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStepCheckReservation = null;

    // Clearing the listener releases the anonymous listener's reference to the fragment.
    stepCheckReservationView.setOnClickListener(null);
    stepCheckReservationView = null;
  }
}
