/*
 * Connects LoginFaceDefaultFragment's annotated view fields and its click handler to the inflated
 * layout. The constructor looks up each id in source and assigns it to the fragment. Five
 * clickable views get a DebouncingOnClickListener that forwards to onViewClicked, and each is kept
 * so unbind can detach it. unbind nulls the fragment's fields and the listeners, and may succeed
 * only once per binding.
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
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class LoginFaceDefaultFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginFaceDefaultFragment target;

  /**
   * This view field and the next four are kept only so unbind can remove the click listeners set
   * below.
   */
  private View cardTypeView;

  private View btnLoginView;

  private View switchTypeView;

  private View registerOnlineIdCardView;

  private View registerAccountView;

  @UiThread
  public LoginFaceDefaultFragment_ViewBinding(final LoginFaceDefaultFragment target,
      View source) {
    this.target = target;

    View view;
    // The card type label is both a bound field, cast to AlignTextView, and a click target for the
    // card type menu.
    view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = Utils.castView(view, R.id.tv_card_type, "field 'tvCardType'", AlignTextView.class);
    cardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edtId is bound without a click listener; its validation listener is attached in the
    // fragment's initView.
    target.edtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edtId'", KeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Debouncing drops a click that follows another too quickly, so a double tap on login calls
    // handleRequestToken once.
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
    // icon is bound last and without a click listener; its long-press listener comes from the
    // fragment.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFaceDefaultFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means fragment code running after unbind, such as getIdNum, sees null
    // views.
    target.tvCardType = null;
    target.edtId = null;
    target.btnLogin = null;
    target.tvSwitchType = null;
    target.textViewRegisterOnlineIdCard = null;
    target.textViewRegisterAccount = null;
    target.icon = null;

    // Detaches the five listeners before dropping the references, so the views stop holding the
    // fragment through them.
    cardTypeView.setOnClickListener(null);
    cardTypeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    switchTypeView.setOnClickListener(null);
    switchTypeView = null;
    registerOnlineIdCardView.setOnClickListener(null);
    registerOnlineIdCardView = null;
    registerAccountView.setOnClickListener(null);
    registerAccountView = null;
  }
}
