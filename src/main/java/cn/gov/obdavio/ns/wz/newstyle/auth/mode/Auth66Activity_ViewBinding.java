/*
 * Connects Auth66Activity's toolbar and login button fields to views found under a root view, and
 * routes login clicks through a debouncing listener to onViewClicked. The single-argument
 * constructor uses the window's decor view as that root. unbind clears the fields and the click
 * listener and may run only once; a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class Auth66Activity_ViewBinding implements Unbinder {
  private Auth66Activity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field is cleared.
   */
  private View loginButtonView;

  @UiThread
  public Auth66Activity_ViewBinding(Auth66Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Auth66Activity_ViewBinding(final Auth66Activity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    View view;
    target.btnLogin = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'"), R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Auth66Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnLogin = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
