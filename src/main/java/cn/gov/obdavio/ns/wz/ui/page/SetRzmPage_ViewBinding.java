/*
 * Finds the three views a SetRzmPage needs in a view tree and stores them on that page's fields,
 * then clears those fields on unbind. The target is set to null after the first unbind, so a
 * second unbind throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.HideNumEditText;

public class SetRzmPage_ViewBinding<T extends SetRzmPage> implements Unbinder {
  protected T target;

  public SetRzmPage_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has another type, and
    // the quoted field name goes into the message.
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsTv'", TextView.class);
    target.rzmEdt = Utils.findRequiredViewAsType(source, R.id.edt8_rzm, "field 'rzmEdt'", HideNumEditText.class);
    target.rzmCompleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_rzm_complete, "field 'rzmCompleteBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tipsTv = null;
    target.rzmEdt = null;
    target.rzmCompleteBtn = null;

    this.target = null;
  }
}
