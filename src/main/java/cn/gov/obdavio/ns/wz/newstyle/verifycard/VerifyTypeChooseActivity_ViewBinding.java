package cn.gov.obdavio.ns.wz.newstyle.verifycard;

import android.view.View;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.c_2;
import d.c.g_2;

public class VerifyTypeChooseActivity_ViewBinding implements Unbinder {
  private VerifyTypeChooseActivity target;

  /**
   * Click views are kept in fields so unbind() can remove their listeners.
   */
  private View verifyCardView;
  private View identifyCardView;
  private View knowMoreView;

  @y0
  public VerifyTypeChooseActivity_ViewBinding(VerifyTypeChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @y0
  public VerifyTypeChooseActivity_ViewBinding(final VerifyTypeChooseActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    // Each clickable view is looked up once, then used both for the field and for the click
    // listener.
    view = g_2.e(source, R.id.tv_verify_card, "field 'tvVerifyCard' and method 'onViewClicked'");
    target.tvVerifyCard = g_2.c(view, R.id.tv_verify_card, "field 'tvVerifyCard'", TextView.class);
    verifyCardView = view;
    // The listener captures target, which is why the constructor parameter is final; removing the
    // listener in unbind() drops that reference.
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = g_2.e(source, R.id.tv_identify_card, "field 'tvIdentifyCard' and method 'onViewClicked'");
    target.tvIdentifyCard = g_2.c(view, R.id.tv_identify_card, "field 'tvIdentifyCard'", TextView.class);
    identifyCardView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = g_2.e(source, R.id.tv_know_more, "field 'tvKnowMore' and method 'onViewClicked'");
    target.tvKnowMore = g_2.c(view, R.id.tv_know_more, "field 'tvKnowMore'", TextView.class);
    knowMoreView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.copyright = g_2.f(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    // Reading and clearing target first makes a second unbind() throw; the click-view fields are
    // set whenever the constructor finished, so they are not null-checked.
    VerifyTypeChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvVerifyCard = null;
    target.tvIdentifyCard = null;
    target.tvKnowMore = null;
    target.copyright = null;

    // Listeners are removed before the fields are cleared, since afterwards the views can no
    // longer be reached from here.
    verifyCardView.setOnClickListener(null);
    verifyCardView = null;
    identifyCardView.setOnClickListener(null);
    identifyCardView = null;
    knowMoreView.setOnClickListener(null);
    knowMoreView = null;
  }
}
