/*
 * Binds the views of an identify-success screen into IdentifySuccessFragment's fields, and later
 * clears them. The constructor looks up each id in the source view, casts it, and writes it
 * straight into the fragment's fields. unbind nulls those same fields. Each binding can be unbound
 * only once, so the constructor must run first and a second unbind throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;

import butterknife.internal.Utils;

public class IdentifySuccessFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between bind and unbind; null afterwards, which is what marks the binding
   * as used.
   */
  private IdentifySuccessFragment target;

  /**
   * Every lookup is required: findRequiredViewAsType throws if the id is missing from source or
   * the view is not of the given class. The quoted field text names the field in that error.
   */
  @UiThread
  public IdentifySuccessFragment_ViewBinding(IdentifySuccessFragment target, View source) {
    this.target = target;

    // Fields are assigned directly on the fragment, so they must be visible to this class and not
    // private there.
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", ImageView.class);
    target.tvOtherName = Utils.findRequiredViewAsType(source, R.id.tv_other_name, "field 'tvOtherName'", TextView.class);
    // Most entries come in pairs: a tv… TextView holding a value and an ll… LinearLayout row
    // around it. Each is bound separately.
    target.llOtherName = Utils.findRequiredViewAsType(source, R.id.ll_other_name, "field 'llOtherName'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.llNation = Utils.findRequiredViewAsType(source, R.id.ll_nation, "field 'llNation'", LinearLayout.class);
    target.tvCardId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'tvCardId'", TextView.class);
    target.llCardId = Utils.findRequiredViewAsType(source, R.id.ll_card_id, "field 'llCardId'", LinearLayout.class);
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_birth_date, "field 'tvBirthDate'", TextView.class);
    target.llBirthDate = Utils.findRequiredViewAsType(source, R.id.ll_birth_date, "field 'llBirthDate'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.llDepartment = Utils.findRequiredViewAsType(source, R.id.ll_department, "field 'llDepartment'", LinearLayout.class);
    target.tvPeiod = Utils.findRequiredViewAsType(source, R.id.tv_peiod, "field 'tvPeiod'", TextView.class);
    target.llPeriod = Utils.findRequiredViewAsType(source, R.id.ll_period, "field 'llPeriod'", LinearLayout.class);
    target.tvZhenniTips = Utils.findRequiredViewAsType(source, R.id.tv_zhenni_tips, "field 'tvZhenniTips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  /**
   * Reverses the constructor field by field. Call it when the fragment's view is torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    IdentifySuccessFragment target = this.target;
    // A null target means unbind already ran, so a second call fails loudly rather than silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding keeps no reference to the fragment once unbind has started.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so those views are
    // not retained after the fragment's view goes away.
    target.imgPortrait = null;
    target.tvOtherName = null;
    target.llOtherName = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvNation = null;
    target.llNation = null;
    target.tvCardId = null;
    target.llCardId = null;
    target.tvBirthDate = null;
    target.llBirthDate = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvDepartment = null;
    target.llDepartment = null;
    target.tvPeiod = null;
    target.llPeriod = null;
    target.tvZhenniTips = null;
    target.scrollView = null;
    target.rlContent = null;
  }
}
