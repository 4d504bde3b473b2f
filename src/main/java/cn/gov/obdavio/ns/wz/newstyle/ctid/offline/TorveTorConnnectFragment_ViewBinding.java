/*
 * Butter Knife binding for the connect fragment: the constructor finds the animation layout in the
 * inflated view and assigns it to the fragment's public field, and unbind clears that field again.
 * One binding can be unbound only once, because the stored fragment reference is what marks it as
 * live.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.view.TorveTorConnAnimLayout;

public class TorveTorConnnectFragment_ViewBinding implements Unbinder {
  private TorveTorConnnectFragment fragment;

  @UiThread
  public TorveTorConnnectFragment_ViewBinding(TorveTorConnnectFragment fragment, View source) {
    this.fragment = fragment;

    // Throws if the layout lacks this id or the view is not an TorveTorConnAnimLayout.
    fragment.imgTorvetorConnect = Utils.findRequiredViewAsType(source, R.id.img_torvetor_connect, "field 'imgTorvetorConnect'", TorveTorConnAnimLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorveTorConnnectFragment target = fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the stored fragment marks this binding as cleared, which is what the check above
    // tests on a second call.
    fragment = null;

    target.imgTorvetorConnect = null;
  }
}
