/*
 * Connects HotelInputRoomNumDialog's views and click handling. The one-argument constructor uses
 * the dialog window's decor view as the root, looks up each required view by id, fills the
 * dialog's public fields, and routes clicks on the cancel and confirm views to onViewClicked.
 * unbind reverses this once: it nulls the fields and detaches both click listeners, and a second
 * call throws.
 */
package cn.gov.obdavio.ns.wz.career.hotel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class HotelInputRoomNumDialog_ViewBinding implements Unbinder {
  private HotelInputRoomNumDialog target;

  /**
   * Held only so unbind can detach the listener set on the cancel view; view2131297269 does the
   * same for the confirm view.
   */
  private View view2131297149;

  private View view2131297269;

  @UiThread
  public HotelInputRoomNumDialog_ViewBinding(HotelInputRoomNumDialog target) {
    // The dialog's content view must already be set, or the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelInputRoomNumDialog_ViewBinding(final HotelInputRoomNumDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and puts the
    // quoted description in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etRoom = Utils.findRequiredViewAsType(source, R.id.et_room, "field 'etRoom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131297149 = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131297269 = view;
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
    HotelInputRoomNumDialog target = this.target;
    // target is cleared right after this check, so any repeat call of unbind trips it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.etRoom = null;
    target.tvCancel = null;
    target.tvSure = null;

    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
  }
}
