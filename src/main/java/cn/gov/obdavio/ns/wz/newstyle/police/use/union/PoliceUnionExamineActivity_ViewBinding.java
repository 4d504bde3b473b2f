/*
 * Binds PoliceUnionExamineActivity's annotated view fields and its next-button click handler to
 * the views in its layout, and unbind later clears them. Binding fails at once if a required id is
 * missing or has the wrong type. It must be constructed after the activity's content view is set,
 * and unbind may be called once.
 */
package cn.gov.obdavio.ns.wz.newstyle.police.use.union;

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
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

public class PoliceUnionExamineActivity_ViewBinding implements Unbinder {
  private PoliceUnionExamineActivity target;

  private View viewBtnNext;

  @UiThread
  public PoliceUnionExamineActivity_ViewBinding(PoliceUnionExamineActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliceUnionExamineActivity_ViewBinding(final PoliceUnionExamineActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is absent
    // or the view is of another type.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextView.class);
    target.edtSex = Utils.findRequiredViewAsType(source, R.id.edt_sex, "field 'edtSex'", TextView.class);
    target.edtCardNum = Utils.findRequiredViewAsType(source, R.id.edt_card_num, "field 'edtCardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    // The button view is kept so that unbind can detach its listener.
    viewBtnNext = view;
    // A DebouncingOnClickListener ignores a second click arriving before the first is handled, so
    // a double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgUnion = Utils.findRequiredViewAsType(source, R.id.img_union, "field 'imgUnion'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PoliceUnionExamineActivity target = this.target;
    // A second unbind throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.edtName = null;
    target.edtSex = null;
    target.edtCardNum = null;
    target.btnNext = null;
    target.imgUnion = null;
    target.toolbar = null;

    // Clearing the listener drops the view's reference to the activity.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
