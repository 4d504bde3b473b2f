/*
 * Binds QrcodePageView's fifteen public view fields to views found by id in the inflated
 * hierarchy, and clears them again on unbind. ButterKnife.bind locates this class by the target's
 * class name plus the _ViewBinding suffix.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class QrcodePageView_ViewBinding<T extends QrcodePageView> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is absent or the view has
   * another type. The quoted field name is used only in that message, so the layout must contain
   * all fifteen ids.
   */
  public QrcodePageView_ViewBinding(T target, View view) {
    this.target = target;
    target.qrcodeRl = Utils.findRequiredViewAsType(view, R.id.qrcodePage, "field 'qrcodeRl'", RelativeLayout.class);
    target.qrContentLl = Utils.findRequiredViewAsType(view, R.id.qrcodeContentLay, "field 'qrContentLl'", LinearLayout.class);
    target.avatarIv = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatarIv'", ImageView.class);
    target.qrcodeIv = Utils.findRequiredViewAsType(view, R.id.iv_qrcode, "field 'qrcodeIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
    target.userIDTv = Utils.findRequiredViewAsType(view, R.id.tv_user_id, "field 'userIDTv'", TextView.class);
    target.minTimeTv = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'minTimeTv'", TextView.class);
    target.readIDCardCb = Utils.findRequiredViewAsType(view, R.id.cb_read_idcard, "field 'readIDCardCb'", CheckBox.class);
    target.avatarMinTv = Utils.findRequiredViewAsType(view, R.id.avatar_min, "field 'avatarMinTv'", ImageView.class);
    target.qrcodeMinIv = Utils.findRequiredViewAsType(view, R.id.iv_qrcode_min, "field 'qrcodeMinIv'", ImageView.class);
    target.userNameMinTv = Utils.findRequiredViewAsType(view, R.id.tv_user_name_min, "field 'userNameMinTv'", TextView.class);
    target.userIDMinTv = Utils.findRequiredViewAsType(view, R.id.tv_user_id_min, "field 'userIDMinTv'", TextView.class);
    target.whiteBg = Utils.findRequiredViewAsType(view, R.id.bg_white, "field 'whiteBg'", FrameLayout.class);
    target.minQrLay = Utils.findRequiredViewAsType(view, R.id.minQrLay, "field 'minQrLay'", RelativeLayout.class);
    target.minInfoLay = Utils.findRequiredViewAsType(view, R.id.minInfoLay, "field 'minInfoLay'", RelativeLayout.class);
  }

  /**
   * All fifteen fields are reset to null and the target reference is dropped. A second call finds
   * target null and throws instead of doing nothing quietly.
   */
  @Override
  public void unbind() {
    T qrcodePageView = this.target;
    if (qrcodePageView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      qrcodePageView.qrcodeRl = null;
      qrcodePageView.qrContentLl = null;
      qrcodePageView.avatarIv = null;
      qrcodePageView.qrcodeIv = null;
      qrcodePageView.userNameTv = null;
      qrcodePageView.userIDTv = null;
      qrcodePageView.minTimeTv = null;
      qrcodePageView.readIDCardCb = null;
      qrcodePageView.avatarMinTv = null;
      qrcodePageView.qrcodeMinIv = null;
      qrcodePageView.userNameMinTv = null;
      qrcodePageView.userIDMinTv = null;
      qrcodePageView.whiteBg = null;
      qrcodePageView.minQrLay = null;
      qrcodePageView.minInfoLay = null;
      this.target = null;
    }
  }
}
