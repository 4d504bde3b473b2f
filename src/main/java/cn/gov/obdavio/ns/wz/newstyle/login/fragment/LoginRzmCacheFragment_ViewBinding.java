/*
 * Binds the nine view fields of LoginRzmCacheFragment, wires six of them to its onViewClicked, and
 * reverses this in unbind. tvCardNum, edtPassword and rlInput are plain lookups with no listener,
 * so unbind only nulls them. Binding runs on the UI thread after the view is inflated, and unbind
 * is allowed once.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

/**
 * The target is kept so a repeated unbind can be detected. Each *View field keeps a clicked view
 * so unbind can remove the listener it set.
 */
public class LoginRzmCacheFragment_ViewBinding implements Unbinder {
 private LoginRzmCacheFragment target;
 private View tvForgetView;
 private View btnLoginView;
 private View tvSwitchTypeView;
 private View textViewRegisterOnlineIdCardView;
 private View textViewRegisterAccountView;
 private View tvSwitchAccountView;

 @UiThread
 public LoginRzmCacheFragment_ViewBinding(final LoginRzmCacheFragment target, View source) {
  this.target = target;

  View view;
  // Throws IllegalStateException naming the field if the id is missing or of the wrong type.
  // Binding stops at the first failure, leaving earlier fields already assigned.
  target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNum, "field 'tvCardNum'", TextView.class);
  target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", KeyboardEditText.class);
  // A single lookup serves as the fragment's field, the remembered listener holder and the click
  // source.
  view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
  target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
  tvForgetView = view;
  // Debounced, so a click arriving while another bound click is still being handled is dropped,
  // and a double tap on forget opens recovery once.
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  // A plain lookup with no click handling, so there is no listener to remove later.
  target.rlInput = Utils.findRequiredViewAsType(source, R.id.rl_input, "field 'rlInput'", RelativeLayout.class);
  view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
  target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
  btnLoginView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  view = Utils.findRequiredView(source, R.id.tv_switchType, "field 'tvSwitchType' and method 'onViewClicked'");
  target.tvSwitchType = Utils.castView(view, R.id.tv_switchType, "field 'tvSwitchType'", TextView.class);
  tvSwitchTypeView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  view = Utils.findRequiredView(source, R.id.textView_registerOnlineIdCard, "field 'textViewRegisterOnlineIdCard' and method 'onViewClicked'");
  target.textViewRegisterOnlineIdCard = Utils.castView(view, R.id.textView_registerOnlineIdCard, "field 'textViewRegisterOnlineIdCard'", TextView.class);
  textViewRegisterOnlineIdCardView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  view = Utils.findRequiredView(source, R.id.textView_registerAccount, "field 'textViewRegisterAccount' and method 'onViewClicked'");
  target.textViewRegisterAccount = Utils.castView(view, R.id.textView_registerAccount, "field 'textViewRegisterAccount'", TextView.class);
  textViewRegisterAccountView = view;
  view.setOnClickListener(new DebouncingOnClickListener() {
   @Override
   public void doClick(View p0) {
    target.onViewClicked(p0);
   }
  });
  // The switch-account view also routes to onViewClicked, which sends it on to gotoLoginDefault.
  view = Utils.findRequiredView(source, R.id.tv_switchAccount, "field 'tvSwitchAccount' and method 'onViewClicked'");
  target.tvSwitchAccount = Utils.castView(view, R.id.tv_switchAccount, "field 'tvSwitchAccount'", TextView.class);
  tvSwitchAccountView = view;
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
  LoginRzmCacheFragment target = this.target;
  // A second call throws, because target was already set to null by the first.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  // Nulls all nine fields. The fragment's onBackPressed checks edtPassword for null, so it stays
  // harmless after this.
  target.tvCardNum = null;
  target.edtPassword = null;
  target.tvForget = null;
  target.rlInput = null;
  target.btnLogin = null;
  target.tvSwitchType = null;
  target.textViewRegisterOnlineIdCard = null;
  target.textViewRegisterAccount = null;
  target.tvSwitchAccount = null;

  // Removing each listener drops the captured fragment reference before the held views are
  // released.
  tvForgetView.setOnClickListener(null);
  tvForgetView = null;
  btnLoginView.setOnClickListener(null);
  btnLoginView = null;
  tvSwitchTypeView.setOnClickListener(null);
  tvSwitchTypeView = null;
  textViewRegisterOnlineIdCardView.setOnClickListener(null);
  textViewRegisterOnlineIdCardView = null;
  textViewRegisterAccountView.setOnClickListener(null);
  textViewRegisterAccountView = null;
  tvSwitchAccountView.setOnClickListener(null);
  tvSwitchAccountView = null;
 }
}
