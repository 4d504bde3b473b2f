/*
 * Butter Knife binding for PageModeActivity: it stores the toolbar, the radio group and its two
 * buttons in the activity's fields and adds no listeners. unbind() sets those fields back to null
 * and may be called only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.mode;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class PageModeActivity_ViewBinding implements Unbinder {
  private PageModeActivity target;

  @UiThread
  public PageModeActivity_ViewBinding(PageModeActivity target) {
    // The decor view is the lookup root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageModeActivity_ViewBinding(PageModeActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.group_PageMode, "field 'radioGroup'", RadioGroup.class);
    target.standardMode = Utils.findRequiredViewAsType(source, R.id.standard_mode, "field 'standardMode'", RadioButton.class);
    target.careMode = Utils.findRequiredViewAsType(source, R.id.care_mode, "field 'careMode'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageModeActivity target = this.target;
    // Calling unbind() again after the bindings are cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radioGroup = null;
    target.standardMode = null;
    target.careMode = null;
  }
}
