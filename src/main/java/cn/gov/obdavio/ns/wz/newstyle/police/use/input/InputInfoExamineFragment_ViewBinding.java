/*
 * Connects the input fragment's layout to its fields and click handling. The constructor looks up
 * each view by id under the given root, casts it to the field's declared type and assigns it to
 * the fragment. For six of those views it also installs a click listener that forwards to the
 * fragment's single onViewClicked method. It keeps its own references to those six views so that
 * unbind can detach their listeners after the fragment's fields are cleared. unbind may run only
 * once and must follow the constructor.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.input;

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

public class InputInfoExamineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It stays non-null until unbind, and null is what
   * marks the binding as cleared.
   */
  private InputInfoExamineFragment target;

  /**
   * Each of these *View fields holds one clickable view for as long as it is bound. unbind uses
   * them to remove the listener, because by then the matching fragment field has already been set
   * to null.
   */
  private View tvCardTypeView;

  private View tvSexView;

  private View tvExpireView;

  private View tvBirthView;

  private View btnInfoInputNextView;

  private View tvNationView;

  @UiThread
  public InputInfoExamineFragment_ViewBinding(final InputInfoExamineFragment target, View source) {
    this.target = target;

    // This one local is reused for every clickable view: it is looked up, cast into the fragment
    // field, stored for unbind, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = Utils.castView(view, R.id.tv_card_type, "field 'tvCardType'", AlignTextView.class);
    tvCardTypeView = view;
    // The debouncing listener drops a click that comes before the previous click's re-enable has
    // run, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same handler and pass the clicked view, so
        // onViewClicked has to tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    // The two edit fields and the groups and scroll view below are only assigned. They get no
    // listener and so need no separate reference for unbind.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", CheckEditText.class);
    target.edtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edtId'", KeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", AlignTextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_expire, "field 'tvExpire' and method 'onViewClicked'");
    target.tvExpire = Utils.castView(view, R.id.tv_expire, "field 'tvExpire'", AlignTextView.class);
    tvExpireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onViewClicked'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", AlignTextView.class);
    tvBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupNormalNiaInput = Utils.findRequiredViewAsType(source, R.id.group_normal_nia_input, "field 'groupNormalNiaInput'", Group.class);
    view = Utils.findRequiredView(source, R.id.btn_info_input_next, "field 'btnInfoInputNext' and method 'onViewClicked'");
    target.btnInfoInputNext = Utils.castView(view, R.id.btn_info_input_next, "field 'btnInfoInputNext'", Button.class);
    btnInfoInputNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.groupNationInput = Utils.findRequiredViewAsType(source, R.id.group_nation_input, "field 'groupNationInput'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'onViewClicked'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", AlignTextView.class);
    tvNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInfoExamineFragment target = this.target;
    // A second unbind fails here. This is because target was set to null on the first call before
    // any other cleanup ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds views from a layout that has been torn
    // down.
    target.tvCardType = null;
    target.edtName = null;
    target.edtId = null;
    target.tvSex = null;
    target.tvExpire = null;
    target.tvBirth = null;
    target.groupNormalNiaInput = null;
    target.btnInfoInputNext = null;
    target.scrollView = null;
    target.groupNationInput = null;
    target.tvNation = null;

    // Each anonymous listener captures target. Clearing the listeners drops that link from the
    // views back to the fragment.
    tvCardTypeView.setOnClickListener(null);
    tvCardTypeView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvExpireView.setOnClickListener(null);
    tvExpireView = null;
    tvBirthView.setOnClickListener(null);
    tvBirthView = null;
    btnInfoInputNextView.setOnClickListener(null);
    btnInfoInputNextView = null;
    tvNationView.setOnClickListener(null);
    tvNationView = null;
  }
}
