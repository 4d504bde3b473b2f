/*
 * Connects LoginFaceCacheFragment's annotated view fields and its click handler to the inflated
 * layout. The constructor looks up each id in source and stores the view into the fragment. For
 * each of the five clickable views it installs a DebouncingOnClickListener that forwards to
 * onViewClicked and keeps a reference to that view. unbind later uses these references to null the
 * fragment's fields and remove the listeners, and it may succeed only once per binding.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class LoginFaceCacheFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private LoginFaceCacheFragment target;

  /**
   * This and the next four view fields exist only so unbind can remove the click listeners it
   * installed.
   */
  private View btnLoginView;

  private View switchTypeView;

  private View registerOnlineIdCardView;

  private View registerAccountView;

  private View switchAccountView;

  @UiThread
  public LoginFaceCacheFragment_ViewBinding(final LoginFaceCacheFragment target, View source) {
    this.target = target;

    View view;
    // icon and tvCardNum are bound without a click listener; the icon's long-press listener is set
    // in the fragment's initView.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'tvCardNum'", TextView.class);
    // findRequiredView fails with an exception when the id is absent from the layout; the
    // description string only names the field and method in that error, and castView checks the
    // view's type.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap on login reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switchType, "field 'tvSwitchType' and method 'onViewClicked'");
    target.tvSwitchType = Utils.castView(view, R.id.tv_switchType, "field 'tvSwitchType'", TextView.class);
    switchTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_registerOnlineIdCard, "field 'textViewRegisterOnlineIdCard' and method 'onViewClicked'");
    target.textViewRegisterOnlineIdCard = Utils.castView(view, R.id.textView_registerOnlineIdCard, "field 'textViewRegisterOnlineIdCard'", TextView.class);
    registerOnlineIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_registerAccount, "field 'textViewRegisterAccount' and method 'onViewClicked'");
    target.textViewRegisterAccount = Utils.castView(view, R.id.textView_registerAccount, "field 'textViewRegisterAccount'", TextView.class);
    registerAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last of the five clickable views; any id added to the fragment's @OnClick list needs a
    // matching block here and a matching release in unbind.
    view = Utils.findRequiredView(source, R.id.tv_switchAccount, "field 'tvSwitchAccount' and method 'onViewClicked'");
    target.tvSwitchAccount = Utils.castView(view, R.id.tv_switchAccount, "field 'tvSwitchAccount'", TextView.class);
    switchAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFaceCacheFragment target = this.target;
    // A second call fails, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so fragment code running after unbind sees null
    // instead of detached views.
    target.icon = null;
    target.tvCardNum = null;
    target.btnLogin = null;
    target.tvSwitchType = null;
    target.textViewRegisterOnlineIdCard = null;
    target.textViewRegisterAccount = null;
    target.tvSwitchAccount = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // fragment through the anonymous listener classes.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    switchTypeView.setOnClickListener(null);
    switchTypeView = null;
    registerOnlineIdCardView.setOnClickListener(null);
    registerOnlineIdCardView = null;
    registerAccountView.setOnClickListener(null);
    registerAccountView = null;
    switchAccountView.setOnClickListener(null);
    switchAccountView = null;
  }
}
