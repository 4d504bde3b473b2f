/*
 * Binds the activity's toolbar, step indicator and fragment container from a view tree to its
 * public fields, and clears those fields again on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v21;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class CtidOfflineV21Activity_ViewBinding implements Unbinder {
  private CtidOfflineV21Activity target;

  @UiThread
  public CtidOfflineV21Activity_ViewBinding(CtidOfflineV21Activity target) {
    // Uses the window's decor view as the root that is searched for the three ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CtidOfflineV21Activity_ViewBinding(CtidOfflineV21Activity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CtidOfflineV21Activity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
