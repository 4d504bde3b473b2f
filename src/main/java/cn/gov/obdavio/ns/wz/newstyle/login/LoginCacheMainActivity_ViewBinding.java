package cn.gov.obdavio.ns.wz.newstyle.login;

import android.view.View;
import android.widget.FrameLayout;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.g_2;

/**
 * Binds the toolbar and fragment container views into LoginCacheMainActivity.
 */
public class LoginCacheMainActivity_ViewBinding implements Unbinder {
  private LoginCacheMainActivity target;

  @y0
  public LoginCacheMainActivity_ViewBinding(LoginCacheMainActivity target) {
    // Binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @y0
  public LoginCacheMainActivity_ViewBinding(LoginCacheMainActivity target, View source) {
    this.target = target;

    target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.fragmentContainer = g_2.f(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @i_2
  public void unbind() {
    LoginCacheMainActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fragmentContainer = null;
  }
}
