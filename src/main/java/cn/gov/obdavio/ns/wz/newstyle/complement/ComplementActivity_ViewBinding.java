/*
 * Looks up ComplementActivity's toolbar, button, step indicator and fragment container by id in a
 * view tree and assigns them to its fields. The one-argument constructor uses the activity's decor
 * view. No click listeners are bound, so unbind only nulls the four fields, and it throws if
 * called a second time.
 */
package cn.gov.obdavio.ns.wz.newstyle.complement;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class ComplementActivity_ViewBinding implements Unbinder {
  private ComplementActivity target;

  @UiThread
  public ComplementActivity_ViewBinding(ComplementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplementActivity_ViewBinding(ComplementActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, so the layout must
    // supply all four ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplementActivity target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btn = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
