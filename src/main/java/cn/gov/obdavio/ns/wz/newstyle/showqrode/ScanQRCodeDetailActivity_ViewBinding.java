/*
 * Wires layout views into ScanQRCodeDetailActivity's public fields and routes its clickable views
 * to onViewClicked. The two-argument constructor looks up each view by ID in source, casts it to
 * the field's type and assigns it. For ten views it installs a DebouncingOnClickListener that
 * forwards to target.onViewClicked, and it keeps each of those views so unbind can remove the
 * listener. unbind nulls every target field and listener, and may run only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.showqrode;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.ui.widget.RoundImageView;

/**
 * Implements Unbinder, so its owner can undo the binding by calling unbind.
 */
public class ScanQRCodeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value means the binding has already
   * been released.
   */
  private ScanQRCodeDetailActivity target;

  /**
   * This field and the following view fields exist only so unbind can detach the listeners set in
   * the constructor.
   */
  private View ivAvatarView;

  private View ivQrcodeView;

  private View tvRefreshView;

  private View txScanThisCodeView;

  private View showMoreAuthModeView;

  private View rbAuthMode64View;

  private View rbAuthMode66View;

  private View rbAuthMode22View;

  private View rbAuthMode79View;

  private View layoutContentView;

  @UiThread
  public ScanQRCodeDetailActivity_ViewBinding(ScanQRCodeDetailActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRCodeDetailActivity_ViewBinding(final ScanQRCodeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    // Views with a click target are found first and cast separately, so one lookup serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    ivAvatarView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // re-enables them. This is separate from the activity's 5-second isRepeatedClick throttle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode' and method 'onViewClicked'");
    target.ivQrcode = Utils.castView(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    ivQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view forwards to onViewClicked like the others; the activity's switch decides what its
    // ID does.
    view = Utils.findRequiredView(source, R.id.tx_scan_this_code, "field 'txScanThisCode' and method 'onViewClicked'");
    target.txScanThisCode = Utils.castView(view, R.id.tx_scan_this_code, "field 'txScanThisCode'", TextView.class);
    txScanThisCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTipsOne = Utils.findRequiredViewAsType(source, R.id.tv_tips_one, "field 'tvTipsOne'", TextView.class);
    target.icShowMoreAuthMode = Utils.findRequiredViewAsType(source, R.id.ic_showMore, "field 'icShowMoreAuthMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_showMoreAuthMode, "field 'viewShowMoreAuthMode' and method 'onViewClicked'");
    // No cast is needed because the field is declared as a plain View.
    target.viewShowMoreAuthMode = view;
    showMoreAuthModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Also bound as a plain View with no listener; the activity uses it only as a field.
    target.groupShowMoreAuthMode = Utils.findRequiredView(source, R.id.group_showMoreAuthMode, "field 'groupShowMoreAuthMode'");
    view = Utils.findRequiredView(source, R.id.rb_auth_mode64, "field 'rbAuthMode64' and method 'onViewClicked'");
    target.rbAuthMode64 = Utils.castView(view, R.id.rb_auth_mode64, "field 'rbAuthMode64'", RadioButton.class);
    rbAuthMode64View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_auth_mode66, "field 'rbAuthMode66' and method 'onViewClicked'");
    target.rbAuthMode66 = Utils.castView(view, R.id.rb_auth_mode66, "field 'rbAuthMode66'", RadioButton.class);
    rbAuthMode66View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_auth_mode22, "field 'rbAuthMode22' and method 'onViewClicked'");
    target.rbAuthMode22 = Utils.castView(view, R.id.rb_auth_mode22, "field 'rbAuthMode22'", RadioButton.class);
    rbAuthMode22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_auth_mode79, "field 'rbAuthMode79' and method 'onViewClicked'");
    target.rbAuthMode79 = Utils.castView(view, R.id.rb_auth_mode79, "field 'rbAuthMode79'", RadioButton.class);
    rbAuthMode79View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a ConstraintLayout Group, so setVisibility in the activity applies to all of the
    // group's members.
    target.groupCommonAuthMode = Utils.findRequiredViewAsType(source, R.id.group_commonAuthMode, "field 'groupCommonAuthMode'", Group.class);
    view = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent' and method 'onViewClicked'");
    target.layoutContent = Utils.castView(view, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    layoutContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining lookups only assign fields; none of these views gets a click listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.groupExtraAuthMode = Utils.findRequiredViewAsType(source, R.id.group_extraAuthMode, "field 'groupExtraAuthMode'", Group.class);
    target.groupFullScreenHide = Utils.findRequiredViewAsType(source, R.id.group_FullScreenHide, "field 'groupFullScreenHide'", Group.class);
    target.cstParent = Utils.findRequiredViewAsType(source, R.id.cst_parent, "field 'cstParent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanQRCodeDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the guard above.
    this.target = null;

    // Nulling the target's fields drops its references to the views; activity code that runs after
    // unbind will find these fields null.
    target.toolbar = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvIdNum = null;
    target.ivQrcode = null;
    target.tvRefresh = null;
    target.txScanThisCode = null;
    target.tvTipsOne = null;
    target.icShowMoreAuthMode = null;
    target.viewShowMoreAuthMode = null;
    target.groupShowMoreAuthMode = null;
    target.rbAuthMode64 = null;
    target.rbAuthMode66 = null;
    target.rbAuthMode22 = null;
    target.rbAuthMode79 = null;
    target.groupCommonAuthMode = null;
    target.layoutContent = null;
    target.scrollView = null;
    target.groupExtraAuthMode = null;
    target.groupFullScreenHide = null;
    target.cstParent = null;

    // Each click listener is removed before its view reference is dropped, so no view still calls
    // onViewClicked on the released activity.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    ivQrcodeView.setOnClickListener(null);
    ivQrcodeView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
    txScanThisCodeView.setOnClickListener(null);
    txScanThisCodeView = null;
    showMoreAuthModeView.setOnClickListener(null);
    showMoreAuthModeView = null;
    rbAuthMode64View.setOnClickListener(null);
    rbAuthMode64View = null;
    rbAuthMode66View.setOnClickListener(null);
    rbAuthMode66View = null;
    rbAuthMode22View.setOnClickListener(null);
    rbAuthMode22View = null;
    rbAuthMode79View.setOnClickListener(null);
    rbAuthMode79View = null;
    layoutContentView.setOnClickListener(null);
    layoutContentView = null;
  }
}
