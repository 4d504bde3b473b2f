/*
 * Finds each form view by id and assigns it to the matching fragment field. For the six clickable
 * views it also installs a debouncing click listener that forwards to onViewClicked. It keeps
 * those six views so unbind can detach their listeners as well as null the fields. unbind works
 * only once, because a second call finds target cleared and throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExpressApplyFragment_ViewBinding implements Unbinder {
  private ExpressApplyFragment target;

  /**
   * These references exist only so unbind can remove the click listeners.
   */
  private View expressCompanyView;
  private View offlinePointView;
  private View expireView;
  private View takePhotoView;
  private View nextView;
  private View deleteView;

  @UiThread
  public ExpressApplyFragment_ViewBinding(final ExpressApplyFragment target, View source) {
    this.target = target;

    View view;
    // Finding and casting are separate steps, so the untyped view can also take the listener and
    // be kept for unbind. The message names both the field and the click method that need this id.
    view = Utils.findRequiredView(source, R.id.tv_express_company, "field 'tvExpressCompany' and method 'onViewClicked'");
    target.tvExpressCompany = Utils.castView(view, R.id.tv_express_company, "field 'tvExpressCompany'", AlignTextView.class);
    expressCompanyView = view;
    // The debouncing listener drops repeated clicks that come in quick succession, so one tap
    // cannot, for example, submit the form twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offline_point, "field 'tvOfflinePoint' and method 'onViewClicked'");
    target.tvOfflinePoint = Utils.castView(view, R.id.tv_offline_point, "field 'tvOfflinePoint'", AlignTextView.class);
    offlinePointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click method, so a typed lookup is enough and no view reference is kept.
    target.edtId = Utils.findRequiredViewAsType(source, R.id.edt_id, "field 'edtId'", CheckEditText.class);
    target.edtPhoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum, "field 'edtPhoneNum'", KeyboardEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_expire, "field 'tvExpire' and method 'onViewClicked'");
    target.tvExpire = Utils.castView(view, R.id.tv_expire, "field 'tvExpire'", AlignTextView.class);
    expireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
    target.tvTakePhoto = Utils.castView(view, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The card image is only shown and hidden by the fragment, so it gets no listener.
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'imgCard'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    deleteView = view;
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
    ExpressApplyFragment target = this.target;
    // The local copy lets the fields be cleared after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExpressCompany = null;
    target.tvOfflinePoint = null;
    target.edtId = null;
    target.edtPhoneNum = null;
    target.tvExpire = null;
    target.tvTakePhoto = null;
    target.btnNext = null;
    target.imgCard = null;
    target.imgDelete = null;

    // Each anonymous listener holds the fragment, so removing it from the view also drops that
    // reference.
    expressCompanyView.setOnClickListener(null);
    expressCompanyView = null;
    offlinePointView.setOnClickListener(null);
    offlinePointView = null;
    expireView.setOnClickListener(null);
    expireView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
