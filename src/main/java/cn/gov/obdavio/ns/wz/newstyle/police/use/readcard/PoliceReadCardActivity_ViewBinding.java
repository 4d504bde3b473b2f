/*
 * A ButterKnife binder for PoliceReadCardActivity. It looks up the toolbar, step indicator and
 * fragment container by id under a root view and assigns them, cast, to the activity's public
 * fields. unbind clears those fields and drops the target.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.readcard;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class PoliceReadCardActivity_ViewBinding implements Unbinder {
  private PoliceReadCardActivity target;

  @UiThread
  public PoliceReadCardActivity_ViewBinding(PoliceReadCardActivity target) {
    // With no root given, the lookup runs over the window's decor view, so setContentView must
    // have been called first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliceReadCardActivity_ViewBinding(PoliceReadCardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoliceReadCardActivity target = this.target;
    // A second unbind finds the target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
