/*
 * Binds LoginCacheMainActivity's toolbar and fragment container from a view tree, by default the
 * window's decor view, failing when either required view is missing or of the wrong type. unbind
 * nulls both fields and works once; a second call throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.newstyle.login;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.Utils;

public class LoginCacheMainActivity_ViewBinding implements Unbinder {
  private LoginCacheMainActivity target;

  @UiThread
  public LoginCacheMainActivity_ViewBinding(LoginCacheMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCacheMainActivity_ViewBinding(LoginCacheMainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCacheMainActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fragmentContainer = null;
  }
}
