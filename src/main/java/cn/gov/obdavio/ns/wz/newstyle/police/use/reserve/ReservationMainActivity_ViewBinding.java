/*
 * Connects the reservation host activity's toolbar, step indicator and fragment container fields
 * to its layout and clears them again. The constructor looks up each id under a root view and
 * casts it to the field's type; unbind() nulls the fields and can run only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.reserve;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

public class ReservationMainActivity_ViewBinding implements Unbinder {
  private ReservationMainActivity target;

  @UiThread
  public ReservationMainActivity_ViewBinding(ReservationMainActivity target) {
    // Using the decor view as the root searches the whole window for the three ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReservationMainActivity_ViewBinding(ReservationMainActivity target, View source) {
    this.target = target;

    // A missing id or a widget of another class throws here, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.stepIndicator, "field 'stepIndicator'", StepIndicator.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationMainActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stepIndicator = null;
    target.fragmentContainer = null;
  }
}
