/*
 * Finds the scan activity's views by id under a root view and assigns them to its fields. It wires
 * the flash text's clicks to the torch toggle through a debouncing listener. unbind clears all of
 * this, and a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BraraLinScanActivity_ViewBinding implements Unbinder {
  private BraraLinScanActivity target;

  private View lightFlashView;

  @UiThread
  public BraraLinScanActivity_ViewBinding(BraraLinScanActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BraraLinScanActivity_ViewBinding(final BraraLinScanActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without these ids fails at bind time.
    target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field 'mBarcodeView'", DecoratedBarcodeView.class);
    target.layoutActivity = Utils.findRequiredViewAsType(source, R.id.layout_activity, "field 'layoutActivity'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.light_flash_textView, "field 'lightFlashTextView' and method 'onViewClicked'");
    target.lightFlashTextView = Utils.castView(view, R.id.light_flash_textView, "field 'lightFlashTextView'", TextView.class);
    // The view is kept so unbind can remove its listener after the target's fields are nulled.
    lightFlashView = view;
    // The debouncing listener drops a rapid second click, so a double tap does not switch the
    // torch on and straight back off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BraraLinScanActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarcodeView = null;
    target.layoutActivity = null;
    target.lightFlashTextView = null;
    target.toolbar = null;

    lightFlashView.setOnClickListener(null);
    lightFlashView = null;
  }
}
