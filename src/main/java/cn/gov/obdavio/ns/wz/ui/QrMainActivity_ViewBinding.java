/*
 * Connects QrMainActivity's three view fields to views in its layout and disconnects them again.
 * The constructor looks up each id in the source view and fails if a view is missing or has the
 * wrong type. unbind nulls the fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class QrMainActivity_ViewBinding<T extends QrMainActivity> implements Unbinder {
  protected T target;

  public QrMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.closeIv = Utils.findRequiredViewAsType(source, R.id.nav_close, "field 'closeIv'", TextView.class);
    target.scanQrcodeRl = Utils.findRequiredViewAsType(source, R.id.rl_scan_qrcode, "field 'scanQrcodeRl'", RelativeLayout.class);
    target.createQrcodeRl = Utils.findRequiredViewAsType(source, R.id.lay_create_qrcode, "field 'createQrcodeRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.closeIv = null;
    target.scanQrcodeRl = null;
    target.createQrcodeRl = null;

    this.target = null;
  }
}
