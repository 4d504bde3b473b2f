package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import d.c.c_2;
import d.c.g_2;

public class BraraLinScanActivity_ViewBinding implements Unbinder {
  private BraraLinScanActivity target;

  private View lightFlashView;

  @y0
  public BraraLinScanActivity_ViewBinding(BraraLinScanActivity target) {
    // Binds against the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @y0
  public BraraLinScanActivity_ViewBinding(final BraraLinScanActivity target, View source) {
    this.target = target;

    target.mBarcodeView = g_2.f(source, R.id.barcode_view, "field 'mBarcodeView'", DecoratedBarcodeView.class);
    target.layoutActivity = g_2.f(source, R.id.layout_activity, "field 'layoutActivity'", RelativeLayout.class);
    View view;
    view = g_2.e(source, R.id.light_flash_textView, "field 'lightFlashTextView' and method 'onViewClicked'");
    target.lightFlashTextView = g_2.c(view, R.id.light_flash_textView, "field 'lightFlashTextView'", TextView.class);
    // The clicked view is kept so unbind can remove its listener.
    lightFlashView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View view) {
        target.onViewClicked();
      }
    });
target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
  }

  @Override
  @i_2
  public void unbind() {
    BraraLinScanActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarcodeView = null;
    target.layoutActivity = null;
    target.lightFlashTextView = null;
    target.toolbar = null;

    // Removing the listener drops its reference to the activity.
    lightFlashView.setOnClickListener(null);
    lightFlashView = null;
  }
}
