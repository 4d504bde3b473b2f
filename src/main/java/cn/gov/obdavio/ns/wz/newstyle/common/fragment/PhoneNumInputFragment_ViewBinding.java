/*
 * Binds PhoneNumInputFragment's phone field, submit button and title into its public fields and
 * sends debounced button clicks to onViewClicked. A missing id makes the lookup throw. unbind
 * clears the three fields and the button's listener, and a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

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

public class PhoneNumInputFragment_ViewBinding implements Unbinder {
  private PhoneNumInputFragment target;

  private View btnGetPhoneCodeView;

  @UiThread
  public PhoneNumInputFragment_ViewBinding(final PhoneNumInputFragment target, View source) {
    this.target = target;

    View view;
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'edtPhoneNum'", KeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getPhoneCode, "field 'btnGetPhoneCode' and method 'onViewClicked'");
    target.btnGetPhoneCode = Utils.castView(view, R.id.btn_getPhoneCode, "field 'btnGetPhoneCode'", Button.class);
    // Held separately because unbind nulls the fragment's field but must still remove the listener
    // from the view.
    btnGetPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumInputFragment target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNum = null;
    target.btnGetPhoneCode = null;
    target.txTitle = null;

    btnGetPhoneCodeView.setOnClickListener(null);
    btnGetPhoneCodeView = null;
  }
}
