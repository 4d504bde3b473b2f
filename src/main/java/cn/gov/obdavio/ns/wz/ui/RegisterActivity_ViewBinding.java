/*
 * Connects RegisterActivity's @BindView fields to the views of its inflated layout and wires the
 * first step title and the back area to onInputRegInfo and backLoginPage. ButterKnife.bind in
 * onCreate runs the constructor, and unbind reverses every assignment and listener.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener placed on this view.
   */
  private View titleSfView;

  private View backView;

  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws at once when the layout lacks the id, so a missing view fails at
    // bind time and never leaves a null field.
    target.pageRl = Utils.findRequiredViewAsType(source, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
    target.kv = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'kv'", KeyboardView.class);
    target.registerLayout = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'registerLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_step_first, "field 'title_sf_info' and method 'onInputRegInfo'");
    target.title_sf_info = Utils.castView(view, R.id.title_step_first, "field 'title_sf_info'", TitleText.class);
    titleSfView = view;
    // The debouncing listener ignores clicks that arrive too close after a previous one, so a
    // quick double tap doesn't run onInputRegInfo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputRegInfo(p0);
      }
    });
    target.title_set_rzm = Utils.findRequiredViewAsType(source, R.id.title_step_second, "field 'title_set_rzm'", TitleText.class);
    target.title_face_detect = Utils.findRequiredViewAsType(source, R.id.title_step_face_detect, "field 'title_face_detect'", TitleText.class);
    target.parentFl = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
    target.navTv = Utils.findRequiredViewAsType(source, R.id.nav_more, "field 'navTv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "field 'navBack' and method 'backLoginPage'");
    // The same view is cast for the field and kept in backView for removing the listener later.
    target.navBack = Utils.castView(view, R.id.nav_back, "field 'navBack'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backLoginPage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pageRl = null;
    target.kv = null;
    target.registerLayout = null;
    target.title_sf_info = null;
    target.title_set_rzm = null;
    target.title_face_detect = null;
    target.parentFl = null;
    target.navTv = null;
    target.navBack = null;

    // Listeners are detached so the views no longer call into the activity after unbinding.
    titleSfView.setOnClickListener(null);
    titleSfView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
