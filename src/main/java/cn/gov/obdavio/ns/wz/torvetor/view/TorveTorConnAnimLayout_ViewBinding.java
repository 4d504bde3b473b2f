package cn.gov.obdavio.ns.wz.torvetor.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

/**
 * Fills the layout's imgTorveTorConnectMouth field from its child views and clears it again in
 * unbind. A second unbind throws, because target is set to null on the first call.
 */
public class TorveTorConnAnimLayout_ViewBinding implements Unbinder {
  private TorveTorConnAnimLayout target;

  @UiThread
  public TorveTorConnAnimLayout_ViewBinding(TorveTorConnAnimLayout target) {
    // Passes the layout itself as the search root, since it is already a View.
    this(target, target);
  }

  @UiThread
  public TorveTorConnAnimLayout_ViewBinding(TorveTorConnAnimLayout target, View source) {
    this.target = target;

    target.imgTorveTorConnectMouth = Utils.findRequiredViewAsType(source, R.id.img_torvetor_connect_mouth, "field 'imgTorveTorConnectMouth'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorveTorConnAnimLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTorveTorConnectMouth = null;
  }
}
