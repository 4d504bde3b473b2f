/*
 * Butter Knife binding for HomeFragment: it looks up views under the root view passed in, normally
 * the fragment's inflated layout, and stores twelve of them in fragment fields. It attaches
 * debounced click listeners to seven views, and every one of them calls
 * target.onViewClicked(View), so that method tells them apart by view id. The standard and care
 * layouts are both bound, so ids from both must be present in the inflated view. unbind() nulls
 * the fields and detaches the listeners, and it may be called only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.newhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.BannerToolBar;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind(); null means the bindings are already cleared.
   */
  private HomeFragment target;

  /**
   * The clickable views are kept so unbind() can remove their listeners; two of them, the care
   * scan and care QR code views, have no fragment field.
   */
  private View viewTvScan;

  private View viewTvQrcode;

  private View viewFlAuthTaskTips;

  private View viewFlUnLoginTips;

  private View viewMode;

  private View viewTvScanCare;

  private View viewTvQrcodeCare;

  /**
   * There is only this two-argument constructor, so the caller must pass the root view, because a
   * fragment has no window of its own to search.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup yields the view for both the field and the listener; the cast fails if the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    viewTvScan = view;
    // The debouncing listener drops a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qrcode, "field 'tvQrcode' and method 'onViewClicked'");
    target.tvQrcode = Utils.castView(view, R.id.tv_qrcode, "field 'tvQrcode'", TextView.class);
    viewTvQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tips text has no listener; taps on it are handled through its clickable container
    // fl_auth_task_tips only if the text sits inside that container.
    target.tvAuthTipsTips = Utils.findRequiredViewAsType(source, R.id.tv_auth_tips_tips, "field 'tvAuthTipsTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_auth_task_tips, "field 'flAuthTaskTips' and method 'onViewClicked'");
    target.flAuthTaskTips = Utils.castView(view, R.id.fl_auth_task_tips, "field 'flAuthTaskTips'", LinearLayout.class);
    viewFlAuthTaskTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_un_login_tips, "field 'flUnLoginTips' and method 'onViewClicked'");
    target.flUnLoginTips = Utils.castView(view, R.id.fl_un_login_tips, "field 'flUnLoginTips'", LinearLayout.class);
    viewFlUnLoginTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerViewHomeFunc = Utils.findRequiredViewAsType(source, R.id.recyclerview_home_func, "field 'recyclerViewHomeFunc'", RecyclerView.class);
    target.tvFuncTitle = Utils.findRequiredViewAsType(source, R.id.tv_func_title, "field 'tvFuncTitle'", TextView.class);
    // Lookup goes by resource id, not field name: llAuth comes from cst_home_fragment_func, and
    // llAuthCare from its care counterpart.
    target.llAuth = Utils.findRequiredViewAsType(source, R.id.cst_home_fragment_func, "field 'llAuth'", LinearLayout.class);
    target.llAuthCare = Utils.findRequiredViewAsType(source, R.id.cst_home_fragment_func_care, "field 'llAuthCare'", LinearLayout.class);
    // The mode view is both a field and a click target, routed like the others to onViewClicked.
    view = Utils.findRequiredView(source, R.id.mode, "field 'tvMode' and method 'onViewClicked'");
    target.tvMode = Utils.castView(view, R.id.mode, "field 'tvMode'", TextView.class);
    viewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerToolBar = Utils.findRequiredViewAsType(source, R.id.bannerToolBar, "field 'bannerToolBar'", BannerToolBar.class);
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImage'", ImageView.class);
    // Bound only for clicks; it shares onViewClicked with tv_scan, so the handler decides by the
    // view's id.
    view = Utils.findRequiredView(source, R.id.tv_scan_care, "method 'onViewClicked'");
    viewTvScanCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The care QR code view follows the same pattern: a listener only, with no field.
    view = Utils.findRequiredView(source, R.id.tv_qrcode_care, "method 'onViewClicked'");
    viewTvQrcodeCare = view;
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
    HomeFragment target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScan = null;
    target.tvQrcode = null;
    target.tvAuthTipsTips = null;
    target.flAuthTaskTips = null;
    target.flUnLoginTips = null;
    target.recyclerViewHomeFunc = null;
    target.tvFuncTitle = null;
    target.llAuth = null;
    target.llAuthCare = null;
    target.tvMode = null;
    target.bannerToolBar = null;
    target.bannerImage = null;

    // The listeners are removed so the views no longer hold the anonymous listeners, which keep a
    // reference to the fragment.
    viewTvScan.setOnClickListener(null);
    viewTvScan = null;
    viewTvQrcode.setOnClickListener(null);
    viewTvQrcode = null;
    viewFlAuthTaskTips.setOnClickListener(null);
    viewFlAuthTaskTips = null;
    viewFlUnLoginTips.setOnClickListener(null);
    viewFlUnLoginTips = null;
    viewMode.setOnClickListener(null);
    viewMode = null;
    viewTvScanCare.setOnClickListener(null);
    viewTvScanCare = null;
    viewTvQrcodeCare.setOnClickListener(null);
    viewTvQrcodeCare = null;
  }
}
