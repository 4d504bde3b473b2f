/*
 * Assigns CoverScanExpress's bar image field from a view tree and clears it again on unbind.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class CoverScanExpress_ViewBinding implements Unbinder {
  private CoverScanExpress target;

  @UiThread
  public CoverScanExpress_ViewBinding(CoverScanExpress target) {
    // The target itself is searched as the source view.
    this(target, target);
  }

  @UiThread
  public CoverScanExpress_ViewBinding(CoverScanExpress target, View source) {
    this.target = target;

    // This throws if the view with this id is missing or is not an ImageView.
    target.imgScanBar = Utils.findRequiredViewAsType(source, R.id.img_scan_bar, "field 'imgScanBar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverScanExpress target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScanBar = null;
  }
}
