/*
 * Binds the main activity's toolbar and scan button from a root view and sends debounced
 * scan-button clicks to onViewClicked. unbind nulls both fields, clears the listener, and throws
 * if it is called a second time.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class BraraLinMainActivity_ViewBinding implements Unbinder {
  private BraraLinMainActivity target;

  private View scanButtonView;

  @UiThread
  public BraraLinMainActivity_ViewBinding(BraraLinMainActivity target) {
    // Looks up views under the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BraraLinMainActivity_ViewBinding(final BraraLinMainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", Button.class);
    // Held so unbind can detach the click listener after the button field has been cleared.
    scanButtonView = view;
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
    BraraLinMainActivity target = this.target;
    // Guards against a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnScan = null;

    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
