/*
 * Binding class that ButterKnife uses for MyConfirmDialog. It fills the dialog's seven public view
 * fields by id and nulls them again on unbind, so those fields are only valid between the two
 * calls.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class MyConfirmDialog_ViewBinding implements Unbinder {
  private MyConfirmDialog target;

  @UiThread
  public MyConfirmDialog_ViewBinding(MyConfirmDialog target) {
    // The one-argument form searches the dialog window's decor view, so the dialog must already
    // have its content view when it is bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConfirmDialog_ViewBinding(MyConfirmDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view is not a
    // TextView. The quoted field name is used in its error message.
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mDialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'mDialogMessage'", TextView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
    target.tvServerPolicy = Utils.findRequiredViewAsType(source, R.id.tv_server_policy, "field 'tvServerPolicy'", TextView.class);
    target.tvPrivatePolicy = Utils.findRequiredViewAsType(source, R.id.tv_private_policy, "field 'tvPrivatePolicy'", TextView.class);
    // The separator is only needed as a plain View, so no type check is made.
    target.viewSperate = Utils.findRequiredView(source, R.id.view_vertical_space_fourth, "field 'viewSperate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConfirmDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogTitle = null;
    target.mDialogMessage = null;
    target.mBtnRight = null;
    target.mBtnLeft = null;
    target.tvServerPolicy = null;
    target.tvPrivatePolicy = null;
    target.viewSperate = null;
  }
}
