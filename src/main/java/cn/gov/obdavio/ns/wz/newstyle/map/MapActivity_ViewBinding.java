/*
 * Butter Knife binding for MapActivity: it looks up each view by resource id in the source view
 * and stores it in the activity's fields. It also attaches a debounced click listener to six
 * views, and every one of them calls the same target.onViewClicked(View), so that method must
 * branch on the clicked view's id. The constructor must run after the activity's layout is set,
 * and unbind() may run only once; it clears the fields and detaches the listeners.
 */
package cn.gov.obdavio.ns.wz.newstyle.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.amap.api.maps.MapView;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null marks the bindings as already cleared.
   */
  private MapActivity target;

  /**
   * The clickable views are kept here only so unbind() can remove their listeners, because some of
   * them, like the route buttons, have no field on the activity.
   */
  private View viewIvRefresh;

  private View viewTvDrive;

  private View viewTvWalk;

  private View viewTvBus;

  private View viewIvTips;

  private View viewIvLocation;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // A "required" lookup fails with an exception naming the field (the quoted text) when the id
    // is absent or the view has another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.tvMarkerPosition = Utils.findRequiredViewAsType(source, R.id.tv_marker_position, "field 'tvMarkerPosition'", TextView.class);
    target.layoutRouteChoose = Utils.findRequiredViewAsType(source, R.id.layout_route_choose, "field 'layoutRouteChoose'", LinearLayout.class);
    // One lookup serves both the field and the click listener; the view is then cast and stored in
    // both places.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefreshMarker' and method 'onViewClicked'");
    target.ivRefreshMarker = Utils.castView(view, R.id.iv_refresh, "field 'ivRefreshMarker'", ImageView.class);
    viewIvRefresh = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.positionImg = Utils.findRequiredViewAsType(source, R.id.position_img, "field 'positionImg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    // Drive, walk, bus, tips and location are bound only for clicks, with no activity field.
    view = Utils.findRequiredView(source, R.id.tv_drive, "method 'onViewClicked'");
    viewTvDrive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_walk, "method 'onViewClicked'");
    viewTvWalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bus, "method 'onViewClicked'");
    viewTvBus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips, "method 'onViewClicked'");
    viewIvTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
    viewIvLocation = view;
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
    MapActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.tvMarkerPosition = null;
    target.layoutRouteChoose = null;
    target.ivRefreshMarker = null;
    target.positionImg = null;
    target.toolbar = null;

    // Removing the listeners stops the views from keeping the anonymous listeners alive, and
    // through them the activity.
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
    viewTvDrive.setOnClickListener(null);
    viewTvDrive = null;
    viewTvWalk.setOnClickListener(null);
    viewTvWalk = null;
    viewTvBus.setOnClickListener(null);
    viewTvBus = null;
    viewIvTips.setOnClickListener(null);
    viewIvTips = null;
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
  }
}
