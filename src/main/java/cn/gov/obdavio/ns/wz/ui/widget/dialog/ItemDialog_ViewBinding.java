/*
 * Binds ItemDialog's llBtn field to the LinearLayout with id ll_btn under source, and fails at
 * once if that view is missing or has a different type. unbind clears the field and works only
 * once; a second call throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.ui.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class ItemDialog_ViewBinding<T extends ItemDialog> implements Unbinder {
  protected T target;

  public ItemDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBtn = null;

    this.target = null;
  }
}
