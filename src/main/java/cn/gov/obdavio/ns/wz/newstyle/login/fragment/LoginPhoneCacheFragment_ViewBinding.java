/*
 * Binds views of the LoginPhoneCacheFragment layout to the fragment's fields, routes five
 * clickable views to its single onViewClicked handler, and reverses all of it in unbind. The
 * constructor runs on the UI thread once the fragment's view exists. unbind may be called only
 * once, and afterwards every bound field on the fragment is null.
 */
package cn.gov.obdavio.ns.wz.newstyle.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

/**
 * Holds the target plus each clicked view, so unbind can detach exactly the listeners the
 * constructor attached.
 */
public class LoginPhoneCacheFragment_ViewBinding implements Unbinder {
 private LoginPhoneCacheFragment target;
 private View btnGetPhoneCodeView;
 private View tvSwitchTypeView;
 private View textViewRegisterOnlineIdCardView;
 private View textViewRegisterAccountView;
 private View tvSwitchAccountView;

 @UiThread
 public LoginPhoneCacheFragment_ViewBinding(final LoginPhoneCacheFragment target, View source) {
  // Kept so that unbind can detect a repeated call by finding it null.
  this.target = target;

  View view;
  // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent or
  // of the wrong type, so binding stops at the first bad view.
  target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phoneNum, "field 'tvPhoneNum'", TextView.class);
  // One lookup serves three roles: the same view becomes the fragment's field, the remembered
  // listener holder and the click source.
  view = Utils.findRequiredView(source, R.id.btn_getPhoneCode, "field 'btnGetPhoneCode' and method 'onViewClicked'");
  target.btnGetPhoneCode = Utils.castView(view, R.id.btn_getPhoneCode, "field 'btnGetPhoneCode'", Button.class);
  btnGetPhoneCodeView = view;
  // Butter Knife's debouncing listener drops a click that arrives while another bound click is
  // still being handled, so a fast double tap reaches onViewClicked once. The clicked view is
  // passed on so the handler can switch on its id.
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
  LoginPhoneCacheFragment target = this.target;
  // Calling unbind twice is an error, and this guard makes the second call fail at once.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  // Cleared before the fields so any later call trips the guard above.
  this.target = null;

  target.tvPhoneNum = null;
  target.btnGetPhoneCode = null;
  target.tvSwitchType = null;
  target.textViewRegisterOnlineIdCard = null;
  target.textViewRegisterAccount = null;
  target.tvSwitchAccount = null;

  // Removing the listeners drops their captured reference to the fragment, so a view kept alive
  // elsewhere no longer reaches it.
  btnGetPhoneCodeView.setOnClickListener(null);
  btnGetPhoneCodeView = null;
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
