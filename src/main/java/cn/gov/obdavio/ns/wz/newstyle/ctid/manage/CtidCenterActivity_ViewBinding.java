/*
 * Binds the manage screen's toolbar and its three clickable rows, giving each row its own
 * debouncing listener that calls onViewClicked, which tells the rows apart by view id. unbind
 * clears every field and detaches every listener.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.manage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class CtidCenterActivity_ViewBinding implements Unbinder {
  private CtidCenterActivity target;

  private View viewTvRegisterCtid;

  private View viewTvFuben;

  private View viewTvCtidFreeze;

  @UiThread
  public CtidCenterActivity_ViewBinding(CtidCenterActivity target) {
    // Uses the window's decor view as the root, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CtidCenterActivity_ViewBinding(final CtidCenterActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    view = Utils.findRequiredView(source, R.id.tv_register_ctid, "field 'tvRegisterCtid' and method 'onViewClicked'");
    target.tvRegisterCtid = Utils.castView(view, R.id.tv_register_ctid, "field 'tvRegisterCtid'", TextView.class);
    // Each clickable view is kept in a field so unbind can detach its listener later.
    viewTvRegisterCtid = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not start an activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuben, "field 'tvFuben' and method 'onViewClicked'");
    target.tvFuben = Utils.castView(view, R.id.tv_fuben, "field 'tvFuben'", TextView.class);
    viewTvFuben = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ctid_freeze, "field 'tvCtidFreeze' and method 'onViewClicked'");
    target.tvCtidFreeze = Utils.castView(view, R.id.tv_ctid_freeze, "field 'tvCtidFreeze'", TextView.class);
    viewTvCtidFreeze = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CtidCenterActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvRegisterCtid = null;
    target.tvFuben = null;
    target.tvCtidFreeze = null;

    // Each anonymous listener holds the activity, so detaching them is what lets the activity be
    // released.
    viewTvRegisterCtid.setOnClickListener(null);
    viewTvRegisterCtid = null;
    viewTvFuben.setOnClickListener(null);
    viewTvFuben = null;
    viewTvCtidFreeze.setOnClickListener(null);
    viewTvCtidFreeze = null;
  }
}
