package cn.gov.obdavio.ns.wz.newstyle.express.apply;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.CheckEditText;
import cn.gov.obdavio.ns.wz.widget.KeyboardEditText;

import d.c.c_2;
import d.c.g_2;

/**
 * Binds the form's views. Every clickable one is routed to onViewClicked, and unbind undoes all of
 * it.
 */
public class ExpressApplyFragment_ViewBinding implements Unbinder {
  private ExpressApplyFragment target;

  private View expressCompanyView;
  private View offlinePointView;
  private View expireView;
  private View takePhotoView;
  private View nextView;
  private View deleteView;

  @y0
  public ExpressApplyFragment_ViewBinding(final ExpressApplyFragment target, View source) {
    this.target = target;

    // Each clickable view is kept in its own field so unbind can detach its listener later.
    View view;
    view = g_2.e(source, R.id.tv_express_company, "field 'tvExpressCompany' and method 'onViewClicked'");
    target.tvExpressCompany = g_2.c(view, R.id.tv_express_company, "field 'tvExpressCompany'", AlignTextView.class);
    expressCompanyView = view;
    // All six clickable views call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = g_2.e(source, R.id.tv_offline_point, "field 'tvOfflinePoint' and method 'onViewClicked'");
    target.tvOfflinePoint = g_2.c(view, R.id.tv_offline_point, "field 'tvOfflinePoint'", AlignTextView.class);
    offlinePointView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ID field, phone field and card image get no click listener; they are not in the @OnClick
    // list.
    target.edtId = g_2.f(source, R.id.edt_id, "field 'edtId'", CheckEditText.class);
    target.edtPhoneNum = g_2.f(source, R.id.edt_phoneNum, "field 'edtPhoneNum'", KeyboardEditText.class);
    view = g_2.e(source, R.id.tv_expire, "field 'tvExpire' and method 'onViewClicked'");
    target.tvExpire = g_2.c(view, R.id.tv_expire, "field 'tvExpire'", AlignTextView.class);
    expireView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = g_2.e(source, R.id.tv_take_photo, "field 'tvTakePhoto' and method 'onViewClicked'");
    target.tvTakePhoto = g_2.c(view, R.id.tv_take_photo, "field 'tvTakePhoto'", TextView.class);
    takePhotoView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = g_2.e(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = g_2.c(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgCard = g_2.f(source, R.id.img_card, "field 'imgCard'", ImageView.class);
    view = g_2.e(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = g_2.c(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @i_2
  public void unbind() {
    ExpressApplyFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references.
    target.tvExpressCompany = null;
    target.tvOfflinePoint = null;
    target.edtId = null;
    target.edtPhoneNum = null;
    target.tvExpire = null;
    target.tvTakePhoto = null;
    target.btnNext = null;
    target.imgCard = null;
    target.imgDelete = null;

    // The listeners capture target. Detaching them stops late clicks from reaching the fragment
    // after unbind.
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
