/*
 * Connects WxGrantRegisterActivity's view fields and two click handlers to views found under a
 * given root, and clears them in unbind. The constructor keeps the two clickable views so unbind
 * can detach their listeners, and a second unbind call throws.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;

/**
 * Holds the target and the two views that have click listeners, so unbind can undo them.
 */
public class WxGrantRegisterActivity_ViewBinding<T extends WxGrantRegisterActivity> implements Unbinder {
  protected T target;

  private View firstTitleView;

  private View navBackView;

  /**
   * Each required lookup throws if the id is missing or has the wrong type; the quoted string is
   * used in that error message.
   */
  public WxGrantRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pageRl = Utils.findRequiredViewAsType(source, R.id.rl_page, "field 'pageRl'", RelativeLayout.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'kv'", KeyboardView.class);
    target.registerLayout = Utils.findRequiredViewAsType(source, R.id.activity_register, "field 'registerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.title_step_first, "field 'firstTitle' and method 'onInputRegInfo'");
    target.firstTitle = Utils.castView(view, R.id.title_step_first, "field 'firstTitle'", TitleText.class);
    firstTitleView = view;
    // The debouncing listener drops clicks that follow another too closely, then calls
    // onInputRegInfo with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputRegInfo(p0);
      }
    });
    target.secondTitle = Utils.findRequiredViewAsType(source, R.id.title_step_second, "field 'secondTitle'", TitleText.class);
    target.parentFl = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'parentFl'", FrameLayout.class);
    target.navMoreIcon = Utils.findRequiredViewAsType(source, R.id.nav_more, "field 'navTv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "field 'navBack' and method 'backLoginPage'");
    target.navBack = Utils.castView(view, R.id.nav_back, "field 'navBack'", LinearLayout.class);
    navBackView = view;
    // Back clicks go to backLoginPage, which asks for exit confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backLoginPage();
      }
    });
    target.navTitle = Utils.findRequiredViewAsType(source, R.id.nav_title, "field 'navTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pageRl = null;
    target.keyboardView = null;
    target.registerLayout = null;
    target.firstTitle = null;
    target.secondTitle = null;
    target.parentFl = null;
    target.navMoreIcon = null;
    target.navBack = null;
    target.navTitle = null;

    // Listeners are removed from the stored views, since the activity's fields were already
    // cleared.
    firstTitleView.setOnClickListener(null);
    firstTitleView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;

    this.target = null;
  }
}
