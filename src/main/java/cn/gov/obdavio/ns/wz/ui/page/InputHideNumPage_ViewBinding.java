/*
 * Connects InputHideNumPage to its layout: it fills the three annotated view fields from the
 * source view and sends clicks on the code field and the next button to target.onClick. unbind
 * undoes this by clearing the fields, the two click listeners and the target, and a second call
 * throws.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.HideNumEditText;

public class InputHideNumPage_ViewBinding<T extends InputHideNumPage> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View edtHideNumView;

  private View btnNextView;

  public InputHideNumPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the quoted text names the field in the
    // error message.
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_8num, "field 'mEdtHideNum' and method 'onClick'");
    target.mEdtHideNum = Utils.castView(view, R.id.edt_8num, "field 'mEdtHideNum'", HideNumEditText.class);
    edtHideNumView = view;
    // DebouncingOnClickListener drops a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTips = null;
    target.mEdtHideNum = null;
    target.mBtnNext = null;

    edtHideNumView.setOnClickListener(null);
    edtHideNumView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;

    this.target = null;
  }
}
