/*
 * Links MyAlertDialog's four public view fields to the views of its layout by id, and clears them
 * again. Binding from the dialog alone searches its window's decor view.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

public class MyAlertDialog_ViewBinding implements Unbinder {
  private MyAlertDialog target;

  @UiThread
  public MyAlertDialog_ViewBinding(MyAlertDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAlertDialog_ViewBinding(MyAlertDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view isn't of the given type; the quoted
    // field name appears in the error.
    target.mAlertTitle = Utils.findRequiredViewAsType(source, R.id.alert_title, "field 'mAlertTitle'", TextView.class);
    target.mAlertMsg = Utils.findRequiredViewAsType(source, R.id.alert_msg, "field 'mAlertMsg'", TextView.class);
    target.mAlertBtn = Utils.findRequiredViewAsType(source, R.id.alert_btn, "field 'mAlertBtn'", Button.class);
    target.layoutAlertDialog = Utils.findRequiredViewAsType(source, R.id.layout_alert_dialog, "field 'layoutAlertDialog'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAlertDialog target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAlertTitle = null;
    target.mAlertMsg = null;
    target.mAlertBtn = null;
    target.layoutAlertDialog = null;
  }
}
