/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view in the
 * source view, stores it in the fragment's public fields, and attaches click listeners that
 * forward to onViewClicked. unbind reverses this by nulling the fragment fields and detaching
 * every listener, and it may run only once per binding. Views that have only click handlers are
 * kept in private fields so unbind can reach them.
 */
package cn.gov.obdavio.ns.wz.newstyle.newhome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * This field holds the fragment until unbind; a null value marks the binding as cleared.
   */
  private MineFragment target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View viewBadgeUpdated;

  private View viewCtidManage;

  private View viewAuthHistory;

  private View viewSetting;

  private View viewCustomerService;

  private View viewIdCardVerify;

  private View viewUserInfo;

  /**
   * Must run on the UI thread. When an id is missing from source, the lookup helpers report the
   * description string, which names the field or method that needed it.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    // tv_ctid_manage is fetched once as a plain View and then cast, because it serves both as the
    // rlCtidManage field and as a click source.
    view = Utils.findRequiredView(source, R.id.tv_ctid_manage, "field 'rlCtidManage' and method 'onViewClicked'");
    target.rlCtidManage = Utils.castView(view, R.id.tv_ctid_manage, "field 'rlCtidManage'", TextView.class);
    viewCtidManage = view;
    // The debouncing listener filters quick repeated clicks before passing the clicked view to
    // onViewClicked, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupUserInfo = Utils.findRequiredViewAsType(source, R.id.group_userInfo, "field 'groupUserInfo'", Group.class);
    target.llNews = Utils.findRequiredViewAsType(source, R.id.ll_news, "field 'llNews'", LinearLayout.class);
    target.tvNewsRecommendMore = Utils.findRequiredViewAsType(source, R.id.tv_newsRecommendMore, "field 'tvNewsRecommendMore'", TextView.class);
    // cst_user_info has no field in the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.cst_user_info, "method 'onViewClicked'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_history, "method 'onViewClicked'");
    viewAuthHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onViewClicked'");
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idCardVerify, "method 'onViewClicked'");
    viewIdCardVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_badgeUpdated, "method 'onViewClicked'");
    viewBadgeUpdated = view;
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
    MineFragment target = this.target;
    // Clearing target first means a second call finds null and throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any later use of these fields fails with a NullPointerException rather than
    // reaching a released view.
    target.tvUnlogin = null;
    target.tvName = null;
    target.tvIdNum = null;
    target.rlCtidManage = null;
    target.groupUserInfo = null;
    target.llNews = null;
    target.tvNewsRecommendMore = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable or forwarding clicks after unbind.
    viewCtidManage.setOnClickListener(null);
    viewCtidManage = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewAuthHistory.setOnClickListener(null);
    viewAuthHistory = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewIdCardVerify.setOnClickListener(null);
    viewIdCardVerify = null;
    viewBadgeUpdated.setOnClickListener(null);
    viewBadgeUpdated = null;
  }
}
