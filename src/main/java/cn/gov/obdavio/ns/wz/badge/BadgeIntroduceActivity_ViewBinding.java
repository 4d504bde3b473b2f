/*
 * Connects BadgeIntroduceActivity to its layout. The constructor looks up each view by id and
 * stores it in the activity's matching public field. Lookups go through Utils, which fails if a
 * view is missing or of the wrong type. It also attaches a debouncing click listener that forwards
 * to onViewClicked. unbind reverses all of this. It must run at most once: a second call throws,
 * because target is cleared on the first.
 */
package cn.gov.obdavio.ns.wz.badge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BadgeIntroduceActivity_ViewBinding implements Unbinder {
  private BadgeIntroduceActivity target;

  private View clickedView;

  @UiThread
  public BadgeIntroduceActivity_ViewBinding(BadgeIntroduceActivity target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BadgeIntroduceActivity_ViewBinding(final BadgeIntroduceActivity target, View source) {
    this.target = target;

    target.badgeIntroduceTextView = Utils.findRequiredViewAsType(source, R.id.badge_introduce_textView, "field 'badgeIntroduceTextView'", TextView.class);
    target.imgBadgeLogo = Utils.findRequiredViewAsType(source, R.id.img_badge_logo, "field 'imgBadgeLogo'", ImageView.class);
    View view;
    // The button is found as a plain View first, because the same view serves both the field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.get_detail_and_buy_button, "field 'getDetailAndButton' and method 'onViewClicked'");
    target.getDetailAndButton = Utils.castView(view, R.id.get_detail_and_buy_button, "field 'getDetailAndButton'", Button.class);
    // Kept so unbind can detach the listener after the target's field has been cleared.
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeIntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.badgeIntroduceTextView = null;
    target.imgBadgeLogo = null;
    target.getDetailAndButton = null;
    target.toolbar = null;
    target.copyright = null;

    // Removing the listener stops clicks from reaching the activity after unbinding.
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
