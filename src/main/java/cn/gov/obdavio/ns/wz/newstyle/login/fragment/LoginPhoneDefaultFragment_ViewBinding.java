/*
 * Binds the phone field and four clickable views of LoginPhoneDefaultFragment, sending every click
 * to its onViewClicked, and undoes this in unbind. edtPhoneNum gets no click listener, so it
 * appears only among the fields that unbind nulls. Binding runs on the UI thread once the view
 * exists, and unbind may run only once.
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
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class LoginPhoneDefaultFragment_ViewBinding implements Unbinder {
 private LoginPhoneDefaultFragment target;
 /**
  * Each of these keeps a clicked view so that unbind can remove the listener set on it.
  */
 private View btnGetPhoneCodeView;
 private View tvSwitchTypeView;
 private View textViewRegisterOnlineIdCardView;
 private View textViewRegisterAccountView;

 @UiThread
 public LoginPhoneDefaultFragment_ViewBinding(final LoginPhoneDefaultFragment target, View source) {
  this.target = target;

  View view;
  // Throws IllegalStateException naming the field if edt_phoneNum is missing or is not a
  // KeyboardEditText.
  target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'edtPhoneNum'", KeyboardEditText.class);
  // The lookup message names both the field and the method, so a missing id reports both uses of
  // it.
  view = Utils.findRequiredView(source, R.id.btn_getPhoneCode, "field 'btnGetPhoneCode' and method 'onViewClicked'");
  target.btnGetPhoneCode = Utils.castView(view, R.id.btn_getPhoneCode, "field 'btnGetPhoneCode'", Button.class);
  btnGetPhoneCodeView = view;
  // Debounced: a click that arrives while another bound click is being handled is dropped, so a
  // double tap triggers one onViewClicked.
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
 }

 @Override
 @CallSuper
 public void unbind() {
  LoginPhoneDefaultFragment target = this.target;
  // A second unbind fails here instead of running on already-cleared fields.
  if (target == null) throw new IllegalStateException("Bindings already cleared.");
  this.target = null;

  // After this, the fragment's null check in onBackPressed finds edtPhoneNum null and does
  // nothing.
  target.edtPhoneNum = null;
  target.btnGetPhoneCode = null;
  target.tvSwitchType = null;
  target.textViewRegisterOnlineIdCard = null;
  target.textViewRegisterAccount = null;

  // Detaching the listeners leaves views that outlive the binding with no path back to the
  // fragment.
  btnGetPhoneCodeView.setOnClickListener(null);
  btnGetPhoneCodeView = null;
  tvSwitchTypeView.setOnClickListener(null);
  tvSwitchTypeView = null;
  textViewRegisterOnlineIdCardView.setOnClickListener(null);
  textViewRegisterOnlineIdCardView = null;
  textViewRegisterAccountView.setOnClickListener(null);
  textViewRegisterAccountView = null;
 }
}
