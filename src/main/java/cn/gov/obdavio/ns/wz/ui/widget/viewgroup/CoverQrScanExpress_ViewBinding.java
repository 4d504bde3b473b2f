/*
 * Looks up bar_qrscan in the source view as an ImageView and assigns it to barScane on a
 * CoverQrScanExpress. Unbind nulls that field and the target, and throws IllegalStateException if
 * bindings were already cleared.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class CoverQrScanExpress_ViewBinding<T extends CoverQrScanExpress> implements Unbinder {
  protected T target;

  public CoverQrScanExpress_ViewBinding(T target, View source) {
    this.target = target;

    target.barScane = Utils.findRequiredViewAsType(source, R.id.bar_qrscan, "field 'barScane'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barScane = null;

    this.target = null;
  }
}
