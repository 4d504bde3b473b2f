/*
 * Binds ReadyLvdtActivity's toolbar and login button from a view tree and routes button clicks to
 * onViewClicked through a debouncing listener. The one-argument constructor binds against the
 * activity's decor view. unbind clears the fields and the listener and may run only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.lvdt;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class ReadyLvdtActivity_ViewBinding implements Unbinder {
  private ReadyLvdtActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View buttonView;

  @UiThread
  public ReadyLvdtActivity_ViewBinding(ReadyLvdtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadyLvdtActivity_ViewBinding(final ReadyLvdtActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    // Looked up once as a plain View, so it can both be cast for the field and receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    buttonView = view;
    // The debouncing listener ignores taps that follow one another too closely, so rapid taps do
    // not start repeated permission requests.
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
    ReadyLvdtActivity target = this.target;
    // A null target means unbind already ran; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnLogin = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
