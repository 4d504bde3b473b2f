/*
 * Looks up the mouth image of a BlueConnectAnim in the source view by id and type and assigns it
 * to the target's field. Unbind nulls that field and the target, and throws IllegalStateException
 * if bindings were already cleared.
 */
package cn.gov.obdavio.ns.wz.ui.widget.viewgroup;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class BlueConnectAnim_ViewBinding<T extends BlueConnectAnim> implements Unbinder {
  protected T target;

  public BlueConnectAnim_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBlueConnectMouth = Utils.findRequiredViewAsType(source, R.id.img_blue_connect_mouth, "field 'imgBlueConnectMouth'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBlueConnectMouth = null;

    this.target = null;
  }
}
