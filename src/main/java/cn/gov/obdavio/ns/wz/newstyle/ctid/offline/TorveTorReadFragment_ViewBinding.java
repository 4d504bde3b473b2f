/*
 * Butter Knife binding for the read fragment: the constructor finds the Next button, tip text,
 * progress bar, percent label and progress row in the inflated view and assigns them to the
 * fragment's public fields, throwing if an id is missing or has the wrong type. The Next button
 * gets a debouncing listener that forwards clicks to onViewClicked. unbind clears every field and
 * detaches that listener; it may run once per binding, and a second call throws.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class TorveTorReadFragment_ViewBinding implements Unbinder {
  private TorveTorReadFragment fragment;

  /**
   * Kept so unbind can remove the click listener after the fragment's btnNext field has been
   * cleared.
   */
  private View nextButtonView;

  @UiThread
  public TorveTorReadFragment_ViewBinding(final TorveTorReadFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // Found and cast in two steps because the raw view is also needed for the listener and for
    // nextButtonView.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    fragment.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked();
      }
    });
    fragment.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    fragment.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    fragment.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    fragment.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TorveTorReadFragment target = fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    fragment = null;

    target.btnNext = null;
    target.tvTips = null;
    target.progress = null;
    target.tvProgress = null;
    target.llProgress = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
