/*
 * Looks up CoverScanF2F's bar image and tips text in a view tree, assigns them to the target, and
 * nulls them on unbind.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class CoverScanF2F_ViewBinding implements Unbinder {
  private CoverScanF2F target;

  @UiThread
  public CoverScanF2F_ViewBinding(CoverScanF2F target) {
    // The target itself is searched as the source view.
    this(target, target);
  }

  @UiThread
  public CoverScanF2F_ViewBinding(CoverScanF2F target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type.
    target.imgScanBar = Utils.findRequiredViewAsType(source, R.id.img_scan_bar, "field 'imgScanBar'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tx_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverScanF2F target = this.target;
    // The target is dropped first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScanBar = null;
    target.tvTips = null;
  }
}
