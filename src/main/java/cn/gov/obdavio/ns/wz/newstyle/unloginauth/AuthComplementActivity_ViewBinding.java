/*
 * Connects AuthComplementActivity's view fields to views found in a layout, and sends clicks on
 * six of those views to the activity's onViewClicked. The constructor looks up each view by id and
 * casts it to its field's type. For each clickable view it also keeps the view in a private field,
 * so unbind can later detach the listener. unbind clears the activity's fields and those
 * listeners, and calling it a second time throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.unloginauth;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

public class AuthComplementActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, which is how a repeated unbind
   * is detected.
   */
  private AuthComplementActivity target;

  /**
   * Kept only so unbind can remove this view's click listener, because the activity's own field
   * for it is cleared separately.
   */
  private View cardTypeView;

  private View sexView;

  private View expireView;

  private View birthView;

  private View nextButtonView;

  private View nationView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * the required lookups below will fail.
   */
  @UiThread
  public AuthComplementActivity_ViewBinding(AuthComplementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthComplementActivity_ViewBinding(final AuthComplementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    View view;
    // A clickable view is fetched once as a plain View and then cast, so the activity field and
    // the listener share the same object.
    view = Utils.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType' and method 'onViewClicked'");
    target.tvCardType = Utils.castView(view, R.id.tv_card_type, "field 'tvCardType'", AlignTextView.class);
    cardTypeView = view;
    // The debouncing listener suppresses rapid repeat clicks. All six listeners call the same
    // onViewClicked, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", CheckEditText.class);
    target.edtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edtId'", KeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", AlignTextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_expire, "field 'tvExpire' and method 'onViewClicked'");
    target.tvExpire = Utils.castView(view, R.id.tv_expire, "field 'tvExpire'", AlignTextView.class);
    expireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onViewClicked'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", AlignTextView.class);
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two constraint-layout groups are bound as fields only and get no listener.
    target.groupNormalNiaInput = Utils.findRequiredViewAsType(source, R.id.group_normal_nia_input, "field 'groupNormalNiaInput'", Group.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_info_input_next, "field 'btnInfoInputNext' and method 'onViewClicked'");
    target.btnInfoInputNext = Utils.castView(view, R.id.btn_info_input_next, "field 'btnInfoInputNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupNationInput = Utils.findRequiredViewAsType(source, R.id.group_nation_input, "field 'groupNationInput'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'onViewClicked'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", AlignTextView.class);
    nationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last lookup; any missing id above aborts the constructor before this line is
    // reached.
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthComplementActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the activity is no longer held even if a later step
    // fails.
    this.target = null;

    target.toolbar = null;
    target.tvCardType = null;
    target.edtName = null;
    target.edtId = null;
    target.tvSex = null;
    target.tvExpire = null;
    target.tvBirth = null;
    target.groupNormalNiaInput = null;
    target.scrollView = null;
    target.btnInfoInputNext = null;
    target.groupNationInput = null;
    target.tvNation = null;
    target.copyright = null;

    // Each anonymous listener captures the final target, so it must be detached or the views would
    // keep the activity reachable.
    cardTypeView.setOnClickListener(null);
    cardTypeView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    expireView.setOnClickListener(null);
    expireView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    nationView.setOnClickListener(null);
    nationView = null;
  }
}
