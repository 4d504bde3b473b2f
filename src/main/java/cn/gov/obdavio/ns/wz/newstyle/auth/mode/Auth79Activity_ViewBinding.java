/*
 * Looks up the activity's toolbar, step indicator and fragment container by view ID and stores
 * them in its fields. A missing view or one of the wrong type causes an exception. unbind clears
 * the fields and throws if the bindings were already cleared.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class Auth79Activity_ViewBinding implements Unbinder {
  private Auth79Activity target;

  @UiThread
  public Auth79Activity_ViewBinding(Auth79Activity target) {
    // With no view given, the window's decor view serves as the search root for the required
    // views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Auth79Activity_ViewBinding(Auth79Activity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Auth79Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above.
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
