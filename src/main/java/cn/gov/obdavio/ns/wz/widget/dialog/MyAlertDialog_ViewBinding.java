package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import d.c.g_2;

/**
 * Finds each MyAlertDialog view by id under the source view and stores it in the dialog's public
 * fields.
 */
public class MyAlertDialog_ViewBinding implements Unbinder {
  private MyAlertDialog target;

  @y0
  public MyAlertDialog_ViewBinding(MyAlertDialog target) {
    // With no source given, the dialog window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @y0
  public MyAlertDialog_ViewBinding(MyAlertDialog target, View source) {
    this.target = target;

    target.mAlertTitle = g_2.f(source, R.id.alert_title, "field 'mAlertTitle'", TextView.class);
    target.mAlertMsg = g_2.f(source, R.id.alert_msg, "field 'mAlertMsg'", TextView.class);
    target.mAlertBtn = g_2.f(source, R.id.alert_btn, "field 'mAlertBtn'", Button.class);
    target.layoutAlertDialog = g_2.f(source, R.id.layout_alert_dialog, "field 'layoutAlertDialog'", LinearLayout.class);
  }

  @Override
  @i_2
  public void a() {
    MyAlertDialog target = this.target;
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
