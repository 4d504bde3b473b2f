/*
 * Looks up the login activity's toolbar and fragment container in a view tree, checking each
 * view's type, and clears both again on unbind.
 */
package cn.gov.obdavio.ns.wz.newstyle.login;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class LoginDefaultMainActivity_ViewBinding implements Unbinder {
  private LoginDefaultMainActivity activity;

  @UiThread
  public LoginDefaultMainActivity_ViewBinding(LoginDefaultMainActivity target) {
    // With no view given, the window's decor view is the root searched for both views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDefaultMainActivity_ViewBinding(LoginDefaultMainActivity target, View view) {
    this.activity = target;

    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDefaultMainActivity target = this.activity;
    // unbind works once: the activity reference is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.toolbar = null;
    target.fragmentContainer = null;
  }
}
