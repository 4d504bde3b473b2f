/*
 * Assigns the four view fields of ExpressApplyActivity from views found by id, and clears them
 * again in unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import butterknife.internal.Utils;

public class ExpressApplyActivity_ViewBinding implements Unbinder {
  private ExpressApplyActivity target;

  @UiThread
  public ExpressApplyActivity_ViewBinding(ExpressApplyActivity target) {
    // With only an activity, the window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressApplyActivity_ViewBinding(ExpressApplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // text names the field in that failure message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressApplyActivity target = this.target;
    // A second unbind throws rather than passing quietly, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.copyright = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
