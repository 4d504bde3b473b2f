/*
 * Finds the four record views in an activity's view tree, assigns them to its public fields and
 * clears them again on unbind. Each lookup is required and typed, so a missing ID or a wrong view
 * class fails at bind time rather than on first use.
 */
package cn.gov.obdavio.ns.wz.record;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.Utils;

/**
 * @Description: Butterknife 用法
 */

public class BaseRecordActivity_ViewBinding implements Unbinder {
  private BaseRecordActivity target;

  @UiThread
  public BaseRecordActivity_ViewBinding(BaseRecordActivity target) {
    // Uses the window's decor view as the root to search for the four IDs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRecordActivity_ViewBinding(BaseRecordActivity target, View source) {
    this.target = target;

    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'",
        RecyclerView.class);
    target.layoutSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'layoutSwipeRefresh'",
        SwipeRefreshLayout.class);
    target.tvTips = Utils
        .findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.toolbar = Utils
        .findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRecordActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.rvRecord = null;
    target.layoutSwipeRefresh = null;
    target.tvTips = null;
    target.toolbar = null;

  }
}
