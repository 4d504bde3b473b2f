/*
 * Connects the record-detail activity's view fields to the widgets in its layout and clears them
 * again. The constructor looks up each id under a root view, casts it to the field's type and
 * stores it on the activity. It also wires the avatar image's click to the activity's
 * onViewClicked. unbind() reverses all of this and can run only once per binding. The two-argument
 * constructor does the work; the one-argument form passes the window's decor view as the root.
 * Every field is assigned in the constructor, so the activity's view fields are usable only after
 * binding and before unbind().
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class PoliceRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). A null value marks the binding as already cleared.
   */
  private PoliceRecordDetailActivity target;

  /**
   * Keeps the avatar view separately from the activity field so unbind() can still detach its
   * click listener after the activity fields are nulled.
   */
  private View imgAvatarView;

  @UiThread
  public PoliceRecordDetailActivity_ViewBinding(PoliceRecordDetailActivity target) {
    // Using the decor view as the root means every id is searched across the whole window, toolbar
    // included, not only the content area.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliceRecordDetailActivity_ViewBinding(final PoliceRecordDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout has no img_avatar, so a
    // missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    imgAvatarView = view;
    // The debouncing listener drops repeated taps that arrive before the main thread re-enables
    // clicks, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each lookup both finds and casts, so a missing id or a widget of a different class fails
    // here. The description string only feeds that error message.
    target.tvPolice = Utils.findRequiredViewAsType(source, R.id.ll_police, "field 'tvPolice'", RelativeLayout.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextView.class);
    target.edtSex = Utils.findRequiredViewAsType(source, R.id.edt_sex, "field 'edtSex'", TextView.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", TextView.class);
    target.edtVisitState = Utils.findRequiredViewAsType(source, R.id.edt_visitState, "field 'edtVisitState'", TextView.class);
    target.edtRemark = Utils.findRequiredViewAsType(source, R.id.edt_remark, "field 'edtRemark'", TextView.class);
    target.edtExamineTime = Utils.findRequiredViewAsType(source, R.id.edt_examineTime, "field 'edtExamineTime'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.imgPoint = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'imgPoint'", ImageView.class);
    target.imgUnion = Utils.findRequiredViewAsType(source, R.id.img_union, "field 'imgUnion'", ImageView.class);
    target.edtIdNum = Utils.findRequiredViewAsType(source, R.id.edt_id_num, "field 'edtIdNum'", TextView.class);
    target.txIdNum = Utils.findRequiredViewAsType(source, R.id.tx_id_num, "field 'txIdNum'", TextView.class);
    target.examineNormalGroup = Utils.findRequiredViewAsType(source, R.id.group_examine_normal_info, "field 'examineNormalGroup'", Group.class);
    target.cardIdGroup = Utils.findRequiredViewAsType(source, R.id.group_card_id, "field 'cardIdGroup'", Group.class);
    target.reservationGroup = Utils.findRequiredViewAsType(source, R.id.group_reservation_info, "field 'reservationGroup'", Group.class);
    target.tvReservationTime = Utils.findRequiredViewAsType(source, R.id.tv_reservation_time, "field 'tvReservationTime'", TextView.class);
    target.tvReservationName = Utils.findRequiredViewAsType(source, R.id.tv_reservation_name, "field 'tvReservationName'", TextView.class);
    target.tvReservationAddress = Utils.findRequiredViewAsType(source, R.id.tv_reservation_address, "field 'tvReservationAddress'", TextView.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoliceRecordDetailActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing, because target was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvPolice = null;
    target.edtName = null;
    target.edtSex = null;
    target.edtAddress = null;
    target.edtVisitState = null;
    target.edtRemark = null;
    target.edtExamineTime = null;
    target.imgIcon = null;
    target.toolbar = null;
    target.imgPoint = null;
    target.imgUnion = null;
    target.edtIdNum = null;
    target.txIdNum = null;
    target.examineNormalGroup = null;
    target.cardIdGroup = null;
    target.reservationGroup = null;
    target.tvReservationTime = null;
    target.tvReservationName = null;
    target.tvReservationAddress = null;
    target.copyright = null;

    // Removing the listener stops the avatar view from keeping the activity reachable through the
    // anonymous listener after unbinding.
    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;
  }
}
