/*
 * Binds a CoverQrScanAuth by assigning its scan-bar image field through an id and type lookup. It
 * routes clicks on the create-QR-code view to onCreateQrCode. Unbind nulls the field, removes that
 * listener, drops the view and target, and throws if bindings were already cleared.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class CoverQrScanAuth_ViewBinding<T extends CoverQrScanAuth> implements Unbinder {
  protected T target;

  private View viewCreateQrCode;

  public CoverQrScanAuth_ViewBinding(final T target, View source) {
    this.target = target;

    target.barScan = Utils.findRequiredViewAsType(source, R.id.bar_qrscan, "field 'barScan'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_create_qrcode, "method 'onCreateQrCode'");
    viewCreateQrCode = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // one quick double tap calls onCreateQrCode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateQrCode(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barScan = null;

    viewCreateQrCode.setOnClickListener(null);
    viewCreateQrCode = null;

    this.target = null;
  }
}
