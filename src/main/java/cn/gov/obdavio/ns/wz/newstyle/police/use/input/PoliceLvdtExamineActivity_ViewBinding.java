/*
 * Fills the activity's toolbar, step indicator and fragment container fields by looking them up by
 * id under a root view, and clears them in unbind. The one-argument constructor uses the window's
 * decor view as the root, so the content view must already be set. Each lookup throws if its id is
 * missing or has the wrong type. A second unbind throws because target is already null.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.input;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import butterknife.internal.Utils;

public class PoliceLvdtExamineActivity_ViewBinding implements Unbinder {
  private PoliceLvdtExamineActivity target;

  @UiThread
  public PoliceLvdtExamineActivity_ViewBinding(PoliceLvdtExamineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliceLvdtExamineActivity_ViewBinding(PoliceLvdtExamineActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoliceLvdtExamineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
