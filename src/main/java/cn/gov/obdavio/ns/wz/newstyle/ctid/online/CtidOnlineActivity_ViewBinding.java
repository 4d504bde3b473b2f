/*
 * Links CtidOnlineActivity's four view fields to the views with matching ids found under a source
 * view, and unbind clears those fields again.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.online;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class CtidOnlineActivity_ViewBinding implements Unbinder {
  private CtidOnlineActivity target;

  @UiThread
  public CtidOnlineActivity_ViewBinding(CtidOnlineActivity target) {
    // The window's decor view serves as the root, so the id lookup covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CtidOnlineActivity_ViewBinding(CtidOnlineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or of another type, and the quoted field
    // name identifies which one.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CtidOnlineActivity target = this.target;
    // target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
    target.copyright = null;
  }
}
