package cn.gov.obdavio.ns.wz.newstyle.verifycard;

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

public class VerifyCardActivity_ViewBinding implements Unbinder {
  private VerifyCardActivity target;

  /**
   * The one-argument form searches the window's decor view, which is the whole activity layout, so
   * it must run after the content view is set.
   */
  @UiThread
  public VerifyCardActivity_ViewBinding(VerifyCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCardActivity_ViewBinding(VerifyCardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCardActivity target = this.target;
    // A null target means unbind already ran; reusing the binding throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields need clearing, since this binding attaches no listeners.
    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
    target.copyright = null;
  }
}
