/*
 * Binds the logo fragment's next button and sends its clicks to onViewClicked through a debouncing
 * listener; unbind clears the field and removes the listener.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.download;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class DowloadLogoFramgnet_ViewBinding implements Unbinder {
  private DowloadLogoFramgnet target;

  private View viewBtnNext;

  @UiThread
  public DowloadLogoFramgnet_ViewBinding(final DowloadLogoFramgnet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The view is kept in a field so unbind can remove its click listener later.
    viewBtnNext = view;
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
    DowloadLogoFramgnet target = this.target;
    // Unbinding twice throws, since target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;

    // Removing the listener drops the anonymous class that holds the fragment.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
