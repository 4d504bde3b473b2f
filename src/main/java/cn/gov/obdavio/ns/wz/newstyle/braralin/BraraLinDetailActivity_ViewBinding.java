/*
 * Butter Knife binder for the detail activity. It finds each required view under the given root,
 * casts it into the activity's fields, and wires the label icon's clicks to onViewClicked. unbind
 * clears these fields and the click listener and may be called only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.braralin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class BraraLinDetailActivity_ViewBinding implements Unbinder {
  private BraraLinDetailActivity target;

  private View labelView;

  @UiThread
  public BraraLinDetailActivity_ViewBinding(BraraLinDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BraraLinDetailActivity_ViewBinding(final BraraLinDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.imgPortrait = Utils.findRequiredViewAsType(source, R.id.img_portrait, "field 'imgPortrait'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ic_label, "field 'imgLabelLevel' and method 'onViewClicked'");
    target.imgLabelLevel = Utils.castView(view, R.id.ic_label, "field 'imgLabelLevel'", ImageView.class);
    // Kept so unbind can remove the click listener after the activity field has been nulled.
    labelView = view;
    // The debouncing listener ignores rapid repeat clicks before it forwards a tap to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_createTime, "field 'tvCreateTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BraraLinDetailActivity target = this.target;
    // A second unbind throws, since target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgPortrait = null;
    target.imgLabelLevel = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvCreateTime = null;

    labelView.setOnClickListener(null);
    labelView = null;
  }
}
