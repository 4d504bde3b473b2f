/*
 * Connects BadgeReadFragment to its layout by finding the required btn_next view, storing it in
 * btnNext and routing debounced clicks to onViewClicked. unbind reverses this and may run only
 * once; a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.badge;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class BadgeReadFragment_ViewBinding implements Unbinder {
  private BadgeReadFragment target;

  private View btnNextView;

  @UiThread
  public BadgeReadFragment_ViewBinding(final BadgeReadFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Kept so unbind can still remove the click listener after target.btnNext is cleared.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeReadFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
