/*
 * Connects QrScanActivity's radio group, both radio buttons and the cover frame to views in its
 * layout, and routes clicks on the nav_back view to onBackBtn. A missing or mistyped view makes
 * the constructor fail. unbind nulls the fields, detaches the back listener and clears the target,
 * so calling it twice throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class QrScanActivity_ViewBinding<T extends QrScanActivity> implements Unbinder {
  protected T target;

  private View navBackView;

  public QrScanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.scanTypeGroup = Utils.findRequiredViewAsType(source, R.id.rg_scan_type, "field 'scanTypeGroup'", RadioGroup.class);
    target.authRb = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'authRb'", RadioButton.class);
    target.expressRb = Utils.findRequiredViewAsType(source, R.id.rb_express, "field 'expressRb'", RadioButton.class);
    target.coverFl = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'coverFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'onBackBtn'");
    // Kept so that unbind can remove the listener set here.
    navBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls onBackBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtn(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scanTypeGroup = null;
    target.authRb = null;
    target.expressRb = null;
    target.coverFl = null;

    navBackView.setOnClickListener(null);
    navBackView = null;

    this.target = null;
  }
}
