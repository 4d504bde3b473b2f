/*
 * Connects AuthTaskDetailActivity's annotated view fields to views under a root view and routes
 * clicks on the next button to onViewClicked; unbind undoes both. The one-argument constructor
 * uses the window's decor view as the root, so the layout must already be set. Every lookup is
 * required, so a missing view fails the binding with a message naming the field.
 */
package cn.gov.obdavio.ns.wz.newstyle.authtask.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthTaskDetailActivity_ViewBinding implements Unbinder {
  private AuthTaskDetailActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after target.btnNext has been
   * cleared.
   */
  private View btnNextView;

  @UiThread
  public AuthTaskDetailActivity_ViewBinding(AuthTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthTaskDetailActivity_ViewBinding(final AuthTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.tvAuthWay = Utils.findRequiredViewAsType(source, R.id.tv_auth_way, "field 'tvAuthWay'", TextView.class);
    target.tvAuthScene = Utils.findRequiredViewAsType(source, R.id.tv_auth_scene, "field 'tvAuthScene'", TextView.class);
    target.tvAuthSource = Utils.findRequiredViewAsType(source, R.id.tv_auth_source, "field 'tvAuthSource'", TextView.class);
    target.tvAuthMode = Utils.findRequiredViewAsType(source, R.id.tv_auth_mode, "field 'tvAuthMode'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    // Found as a plain View first so the same reference can be cast into btnNext and also given
    // the click listener; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // A debouncing listener ignores a click that comes right after one it has just passed on, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvAuthGrade = Utils.findRequiredViewAsType(source, R.id.tv_auth_grade, "field 'tvAuthGrade'", TextView.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthTaskDetailActivity target = this.target;
    // The first call clears target, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAuthWay = null;
    target.tvAuthScene = null;
    target.tvAuthSource = null;
    target.tvAuthMode = null;
    target.tvCreateTime = null;
    target.tvExpireTime = null;
    target.btnNext = null;
    target.tvAuthGrade = null;
    target.copyright = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
