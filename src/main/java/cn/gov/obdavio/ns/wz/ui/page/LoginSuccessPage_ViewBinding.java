/*
 * Connects LoginSuccessPage's annotated views: the constructor stores the three text views, the
 * fuben state label and the main button on the target, and routes clicks on the fuben label to
 * onDownFubenTips through a debouncing listener. unbind, allowed once, clears the five fields and
 * that single listener.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class LoginSuccessPage_ViewBinding<T extends LoginSuccessPage> implements Unbinder {
  protected T target;

  private View viewTvFubenState;

  public LoginSuccessPage_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    target.nameTx = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'nameTx'", TextView.class);
    target.idnumTx = Utils.findRequiredViewAsType(view, R.id.tv_user_id, "field 'idnumTx'", TextView.class);
    target.mobileTx = Utils.findRequiredViewAsType(view, R.id.tv_user_mobile, "field 'mobileTx'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_fuben_state, "field 'fubenStateTx' and method 'onDownFubenTips'");
    target.fubenStateTx = Utils.castView(view1, R.id.tv_fuben_state, "field 'fubenStateTx'", TextView.class);
    viewTvFubenState = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownFubenTips(p0);
      }
    });
    // The main button gets no click handling here; its listener comes from setBtnClickListener.
    target.toQrMainBtn = Utils.findRequiredViewAsType(view, R.id.btn_to_qrmain, "field 'toQrMainBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTx = null;
    target.idnumTx = null;
    target.mobileTx = null;
    target.fubenStateTx = null;
    target.toQrMainBtn = null;

    viewTvFubenState.setOnClickListener(null);
    viewTvFubenState = null;

    this.target = null;
  }
}
