package cn.gov.obdavio.ns.wz.record;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.g_2;

/**
 * @Description: Butterknife 用法
 */

public class BaseRecordActivity_ViewBinding implements Unbinder {
  private BaseRecordActivity target;

  @y0
  public BaseRecordActivity_ViewBinding(BaseRecordActivity target) {
    // This binds against the window's decor view, so the content layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @y0
  public BaseRecordActivity_ViewBinding(BaseRecordActivity target, View source) {
    this.target = target;

    // The ids and field names here must stay in step with the @BindView annotations in
    // BaseRecordActivity.
    target.rvRecord = g_2.f(source, R.id.rv_record, "field 'rvRecord'",
        RecyclerView.class);
    target.layoutSwipeRefresh = g_2.f(source, R.id.refresh_layout, "field 'layoutSwipeRefresh'",
        SwipeRefreshLayout.class);
    target.tvTips = g_2
        .f(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.toolbar = g_2
        .f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
  }

  @Override
  @i_2
  public void a() {
    BaseRecordActivity target = this.target;
    // A second call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are nulled so the activity no longer holds them once the bindings are cleared.
    target.rvRecord = null;
    target.layoutSwipeRefresh = null;
    target.tvTips = null;
    target.toolbar = null;

  }
}
