/*
 * Wires RegisterInfoFragment to its inflated layout through ButterKnife. The constructor looks up
 * each bound view under source, stores it in the fragment's public field, and routes clicks on the
 * six clickable views to onViewClicked through debouncing listeners. The clickable views are also
 * kept here so unbind can detach their listeners. unbind is meant to be called once; after it the
 * fragment's view fields are null and a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.register;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class RegisterInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as already released.
   */
  private RegisterInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener attached to this view.
   */
  private View viewCardType;

  private View viewExpire;

  private View viewSex;

  private View viewBirth;

  private View viewNation;

  private View viewNext;

  /**
   * Each findRequiredView call throws with the given description if the id is missing under
   * source, so every listed id must exist in the layout. The local view is reused for each
   * clickable view after its reference has been saved.
   */
  @UiThread
  public RegisterInfoFragment_ViewBinding(final RegisterInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = Utils.castView(view, R.id.tv_card_type, "field 'tvCardType'", AlignTextView.class);
    viewCardType = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are looked up and cast in one step.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", CheckEditText.class);
    target.edtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edtId'", KeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", AlignTextView.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_expire, "field 'tvExpire' and method 'onViewClicked'");
    target.tvExpire = Utils.castView(view, R.id.tv_expire, "field 'tvExpire'", AlignTextView.class);
    viewExpire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onViewClicked'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", AlignTextView.class);
    viewBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupNormalNiaInput = Utils.findRequiredViewAsType(source, R.id.group_normal_nia_input, "field 'groupNormalNiaInput'", Group.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'edtPhoneNum'", KeyboardEditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'onViewClicked'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", AlignTextView.class);
    viewNation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupNationInput = Utils.findRequiredViewAsType(source, R.id.group_nation_input, "field 'groupNationInput'", Group.class);
    target.groupPhoneInput = Utils.findRequiredViewAsType(source, R.id.group_phone_input, "field 'groupPhoneInput'", Group.class);
    view = Utils.findRequiredView(source, R.id.btn_info_input_next, "field 'btnInfoInputNext' and method 'onViewClicked'");
    target.btnInfoInputNext = Utils.castView(view, R.id.btn_info_input_next, "field 'btnInfoInputNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads and clears target first, so a second call hits the null check. Then each field is set to
   * null, and each saved view has its listener removed and its reference dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardType = null;
    target.edtName = null;
    target.edtId = null;
    target.tvSex = null;
    target.tvExpire = null;
    target.tvBirth = null;
    target.groupNormalNiaInput = null;
    target.edtPhoneNum = null;
    target.scrollView = null;
    target.tvNation = null;
    target.groupNationInput = null;
    target.groupPhoneInput = null;
    target.btnInfoInputNext = null;

    // The listeners hold the fragment, so removing them stops the views from keeping it reachable.
    viewCardType.setOnClickListener(null);
    viewCardType = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewExpire.setOnClickListener(null);
    viewExpire = null;
    viewBirth.setOnClickListener(null);
    viewBirth = null;
    viewNation.setOnClickListener(null);
    viewNation = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
