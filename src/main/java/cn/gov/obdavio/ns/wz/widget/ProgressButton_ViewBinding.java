/*
 * Fills ProgressButton's three view fields by id lookup in a source view, and clears them again on
 * unbind. The one-argument constructor uses the button itself as the source, which is how
 * ProgressButton's own constructor binds after inflating its layout.
 */
package cn.gov.obdavio.ns.wz.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class ProgressButton_ViewBinding implements Unbinder {
  private ProgressButton target;

  @UiThread
  public ProgressButton_ViewBinding(ProgressButton target) {
    this(target, target);
  }

  @UiThread
  public ProgressButton_ViewBinding(ProgressButton target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another type makes ButterKnife throw
    // instead of leaving a null field.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressbar'", ProgressBar.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.layoutProgressButton = Utils.findRequiredViewAsType(source, R.id.layout_progress_button, "field 'layoutProgressButton'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressButton target = this.target;
    // A second unbind on the same binding throws, because the target reference was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
    target.btn = null;
    target.layoutProgressButton = null;
  }
}
