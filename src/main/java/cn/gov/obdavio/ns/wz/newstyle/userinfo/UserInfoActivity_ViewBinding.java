/*
 * Fills UserInfoActivity's ten view fields from a layout and sends clicks on the validity, phone
 * and score-label views to its onViewClicked. Those three clickable views are also kept in private
 * fields, so unbind can detach their listeners. unbind nulls every field it set, and a second call
 * throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.userinfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeated unbind is detected by this being null.
   */
  private UserInfoActivity target;

  private View cardExpireView;

  private View phoneNumView;

  private View authScoreView;

  /**
   * Uses the window's decor view, so the layout must already be set as the content view before
   * binding.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AlignTextView.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", AlignTextView.class);
    View view;
    // Fetched once as a plain View and then cast, so the activity field and the listener refer to
    // the same object.
    view = Utils.findRequiredView(source, R.id.tv_card_expire, "field 'tvCardExpire' and method 'onViewClicked'");
    target.tvCardExpire = Utils.castView(view, R.id.tv_card_expire, "field 'tvCardExpire'", AlignTextView.class);
    cardExpireView = view;
    // The listener is debounced against rapid repeat taps; the shared onViewClicked switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum' and method 'onViewClicked'");
    target.tvPhoneNum = Utils.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'", AlignTextView.class);
    phoneNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_auth_score, "field 'txAuthScore' and method 'onViewClicked'");
    target.txAuthScore = Utils.castView(view, R.id.tx_auth_score, "field 'txAuthScore'", AlignTextView.class);
    authScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAuthScore = Utils.findRequiredViewAsType(source, R.id.tv_auth_score, "field 'tvAuthScore'", AlignTextView.class);
    target.rlCreditScoreContent = Utils.findRequiredViewAsType(source, R.id.rl_credit_score, "field 'rlCreditScoreContent'", RelativeLayout.class);
    // The divider is bound as a plain View with no cast, because only its visibility is changed.
    target.lineCreditScore = Utils.findRequiredView(source, R.id.line_credit_score, "field 'lineCreditScore'");
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws here instead of failing on the views that were already cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvName = null;
    target.tvCardNum = null;
    target.tvCardExpire = null;
    target.tvPhoneNum = null;
    target.txAuthScore = null;
    target.tvAuthScore = null;
    target.rlCreditScoreContent = null;
    target.lineCreditScore = null;
    target.copyright = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    cardExpireView.setOnClickListener(null);
    cardExpireView = null;
    phoneNumView.setOnClickListener(null);
    phoneNumView = null;
    authScoreView.setOnClickListener(null);
    authScoreView = null;
  }
}
