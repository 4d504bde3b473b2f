/*
 * Binds VerifyTypeChooseActivity's views and wires clicks on the three option texts to its
 * onViewClicked. Each clickable view is found once, cast into the activity field, kept in a
 * private field, and given a debouncing listener. unbind later uses those private copies to remove
 * the listeners, because the activity's fields are already nulled by then. Unbinding works once
 * per binding and throws on reuse.
 */
package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifyTypeChooseActivity_ViewBinding implements Unbinder {
  private VerifyTypeChooseActivity target;

  /**
   * Private references to the clickable views, kept apart from the activity's fields so unbind can
   * still detach their listeners.
   */
  private View verifyCardView;
  private View identifyCardView;
  private View knowMoreView;

  @UiThread
  public VerifyTypeChooseActivity_ViewBinding(VerifyTypeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyTypeChooseActivity_ViewBinding(final VerifyTypeChooseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    // findRequiredView plus castView is used here because the raw view is also needed for the
    // listener. The description names both the field and the method in any error.
    view = Utils.findRequiredView(source, R.id.tv_verify_card, "field 'tvVerifyCard' and method 'onViewClicked'");
    target.tvVerifyCard = Utils.castView(view, R.id.tv_verify_card, "field 'tvVerifyCard'", TextView.class);
    verifyCardView = view;
    // DebouncingOnClickListener drops a click that follows too closely on a previous one, so a
    // fast double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_identify_card, "field 'tvIdentifyCard' and method 'onViewClicked'");
    target.tvIdentifyCard = Utils.castView(view, R.id.tv_identify_card, "field 'tvIdentifyCard'", TextView.class);
    identifyCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_know_more, "field 'tvKnowMore' and method 'onViewClicked'");
    target.tvKnowMore = Utils.castView(view, R.id.tv_know_more, "field 'tvKnowMore'", TextView.class);
    knowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyTypeChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvVerifyCard = null;
    target.tvIdentifyCard = null;
    target.tvKnowMore = null;
    target.copyright = null;

    // Removing the listeners stops the anonymous listeners, each holding the activity as target,
    // from keeping it reachable through the views.
    verifyCardView.setOnClickListener(null);
    verifyCardView = null;
    identifyCardView.setOnClickListener(null);
    identifyCardView = null;
    knowMoreView.setOnClickListener(null);
    knowMoreView = null;
  }
}
