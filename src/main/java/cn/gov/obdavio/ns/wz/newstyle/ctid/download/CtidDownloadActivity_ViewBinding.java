/*
 * Fills the download activity's toolbar, step indicator and fragment container fields from a view
 * tree, and clears them again on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.download;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class CtidDownloadActivity_ViewBinding implements Unbinder {
  private CtidDownloadActivity target;

  @UiThread
  public CtidDownloadActivity_ViewBinding(CtidDownloadActivity target) {
    // With no root given, views are looked up from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CtidDownloadActivity_ViewBinding(CtidDownloadActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CtidDownloadActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
