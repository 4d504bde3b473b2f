/*
 * Binds More3PointsView's problemLl and forwards every touch on it to target.onTouchOutSide,
 * returning that method's result so the target decides whether the touch is consumed. unbind
 * clears the field and removes the touch listener, so the anonymous listener no longer holds the
 * target. A second unbind throws IllegalStateException.
 */
package cn.gov.obdavio.ns.wz.ui.widget.popu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class More3PointsView_ViewBinding<T extends More3PointsView> implements Unbinder {
  protected T target;

  private View problemView;

  public More3PointsView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the touch wiring; the view is kept in
    // problemView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.problemLl, "field 'problemLl' and method 'onTouchOutSide'");
    target.problemLl = Utils.castView(view, R.id.problemLl, "field 'problemLl'", LinearLayout.class);
    problemView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchOutSide(p1);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.problemLl = null;

    problemView.setOnTouchListener(null);
    problemView = null;

    this.target = null;
  }
}
