/*
 * Wires three click targets in an inflated popup layout to handler methods on a PopShowMore
 * target, and undoes that wiring on unbind. The constructor looks up each view by id, keeps it in
 * a field and installs a debouncing listener that forwards the click to the target. Unbind removes
 * those listeners, clears the fields and then the target.
 */
package cn.gov.obdavio.ns.wz.ui.widget.popu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;

public class PopShowMore_ViewBinding<T extends PopShowMore> implements Unbinder {
  protected T target;

  private View viewMoreTorveTor;

  private View viewMoreLogout;

  private View viewMoreShare;

  public PopShowMore_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.more_to_torvetor, "method 'onMoreToTorveTor'");
    viewMoreTorveTor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreToTorveTor(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_to_exit, "method 'onMoreToLogout'");
    viewMoreLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreToLogout(v);
      }
    });
    // The share view forwards to the target's no-argument onClick, so the clicked view is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.more_to_share, "method 'onClick'");
    viewMoreShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws here before touching the
    // nulled views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    viewMoreTorveTor.setOnClickListener(null);
    viewMoreTorveTor = null;
    viewMoreLogout.setOnClickListener(null);
    viewMoreLogout = null;
    viewMoreShare.setOnClickListener(null);
    viewMoreShare = null;

    this.target = null;
  }
}
