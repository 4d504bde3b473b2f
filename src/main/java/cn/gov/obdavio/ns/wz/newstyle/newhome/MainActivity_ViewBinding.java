/*
 * Butter Knife binding for MainActivity: it stores the fragment container, the bottom radio group
 * and its two buttons, and the GrayRelativeLayout in the activity's fields, without adding
 * listeners. unbind() sets them back to null and may be called only once.
 */
package cn.gov.obdavio.ns.wz.newstyle.newhome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.GrayRelativeLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view is of another
    // type.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
    target.rbMine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
    target.grayRelativeLayout = Utils.findRequiredViewAsType(source, R.id.grayRelativeLayout, "field 'grayRelativeLayout'", GrayRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind() called a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the activity's references to the views once the bindings
    // are cleared.
    target.fragmentContainer = null;
    target.radioGroup = null;
    target.rbHome = null;
    target.rbMine = null;
    target.grayRelativeLayout = null;
  }
}
