/*
 * Connects ResetPwActivity's three @BindView fields and routes clicks on the back area to
 * onBackHome; unbind clears the fields and that listener.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class ResetPwActivity_ViewBinding<T extends ResetPwActivity> implements Unbinder {
  protected T target;

  /**
   * No field holds the back view, so it is kept here only for unbind to remove its listener.
   */
  private View backView;

  public ResetPwActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.parentFl = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
    target.pageRl = Utils.findRequiredViewAsType(source, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
    target.kbView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'kbView'", KeyboardView.class);
    View view;
    // The lookup throws if the layout has no nav_back view.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'onBackHome'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackHome(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parentFl = null;
    target.pageRl = null;
    target.kbView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
