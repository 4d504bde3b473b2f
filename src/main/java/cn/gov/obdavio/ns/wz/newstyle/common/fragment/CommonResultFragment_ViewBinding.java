/*
 * Binds CommonResultFragment's four required views by id into its public fields and sends
 * debounced btn_next clicks to onViewClicked. Each lookup throws if its id is missing from the
 * layout. unbind nulls the fields and the click listener, and throws if called a second time.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class CommonResultFragment_ViewBinding implements Unbinder {
  private CommonResultFragment target;

  private View btnNextView;

  @UiThread
  public CommonResultFragment_ViewBinding(final CommonResultFragment target, View source) {
    this.target = target;

    View view;
    target.imageResult = Utils.findRequiredViewAsType(source, R.id.image_result, "field 'imageResult'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // Only the button view is kept, because unbind must clear its click listener; the other views
    // only need their fields nulled.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonResultFragment target = this.target;
    // target also serves as the marker that bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageResult = null;
    target.tvTitle = null;
    target.btnNext = null;
    target.tvReason = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
