/*
 * Looks up the fragment's code field by view ID under the given root, and throws if it is missing
 * or has the wrong type. unbind clears the field and throws if it is called twice.
 */
package cn.gov.obdavio.ns.wz.newstyle.auth.mode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.PwdEditText;

public class AuthPswInputFragment_ViewBinding implements Unbinder {
  private AuthPswInputFragment target;

  @UiThread
  public AuthPswInputFragment_ViewBinding(AuthPswInputFragment target, View source) {
    this.target = target;

    target.edtRzm = Utils.findRequiredViewAsType(source, R.id.edt_rzm, "field 'edtRzm'", PwdEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthPswInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the null check instead of
    // touching the fragment again.
    this.target = null;

    target.edtRzm = null;
  }
}
