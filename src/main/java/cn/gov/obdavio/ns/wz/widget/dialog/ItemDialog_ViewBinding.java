/*
 * Links ItemDialog's public view fields to the views of its layout by id, and clears them again.
 * Binding from the dialog alone searches its window's decor view. unbind nulls every field and may
 * be called only once.
 */
package cn.gov.obdavio.ns.wz.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

public class ItemDialog_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the fields can be cleared; it is null afterwards.
   */
  private ItemDialog target;

  @UiThread
  public ItemDialog_ViewBinding(ItemDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ItemDialog_ViewBinding(ItemDialog target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing or the view has another type; the quoted field
    // name appears in the message.
    target.tipsTitle = Utils.findRequiredViewAsType(source, R.id.tips_title, "field 'tipsTitle'", TextView.class);
    target.containerLeft = Utils.findRequiredViewAsType(source, R.id.container_left, "field 'containerLeft'", LinearLayout.class);
    target.containerRight = Utils.findRequiredViewAsType(source, R.id.container_right, "field 'containerRight'", LinearLayout.class);
    target.containerMid = Utils.findRequiredViewAsType(source, R.id.container_mid, "field 'containerMid'", LinearLayout.class);
    target.btnDefault = Utils.findRequiredViewAsType(source, R.id.btn_default, "field 'btnDefault'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", TextView.class);
    // The separator is looked up without a type check, since the field is a plain View.
    target.viewSperate = Utils.findRequiredView(source, R.id.view_vertical_space_fourth, "field 'viewSperate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemDialog target = this.target;
    // A second unbind throws rather than passing quietly.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tipsTitle = null;
    target.containerLeft = null;
    target.containerRight = null;
    target.containerMid = null;
    target.btnDefault = null;
    target.btnLeft = null;
    target.viewSperate = null;
  }
}
