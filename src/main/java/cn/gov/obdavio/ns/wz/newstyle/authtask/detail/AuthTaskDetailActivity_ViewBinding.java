package cn.gov.obdavio.ns.wz.newstyle.authtask.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import b.b.i_2;
import b.b.y0;

import butterknife.Unbinder;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import d.c.c_2;
import d.c.g_2;

/**
 * Binds the detail screen's views by id into the target's fields. unbind reverses this and may run
 * only once.
 */
public class AuthTaskDetailActivity_ViewBinding implements Unbinder {
  private AuthTaskDetailActivity target;

  private View btnNextView;

  @y0
  public AuthTaskDetailActivity_ViewBinding(AuthTaskDetailActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @y0
  public AuthTaskDetailActivity_ViewBinding(final AuthTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = g_2.f(source, R.id.toolbar, "field 'toolbar'", AuthToolBar.class);
    target.tvAuthWay = g_2.f(source, R.id.tv_auth_way, "field 'tvAuthWay'", TextView.class);
    target.tvAuthScene = g_2.f(source, R.id.tv_auth_scene, "field 'tvAuthScene'", TextView.class);
    target.tvAuthSource = g_2.f(source, R.id.tv_auth_source, "field 'tvAuthSource'", TextView.class);
    target.tvAuthMode = g_2.f(source, R.id.tv_auth_mode, "field 'tvAuthMode'", TextView.class);
    target.tvCreateTime = g_2.f(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvExpireTime = g_2.f(source, R.id.tv_expire_time, "field 'tvExpireTime'", TextView.class);
    // btn_next is kept both as a field and as the click source, so unbind can detach the listener
    // that calls onViewClicked.
    view = g_2.e(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = g_2.c(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        target.onViewClicked();
      }
    });
    target.tvAuthGrade = g_2.f(source, R.id.tv_auth_grade, "field 'tvAuthGrade'", TextView.class);
    target.copyright = g_2.f(source, R.id.copyright, "field 'copyright'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    AuthTaskDetailActivity target = this.target;
    // The target is cleared before its fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAuthWay = null;
    target.tvAuthScene = null;
    target.tvAuthSource = null;
    target.tvAuthMode = null;
    target.tvCreateTime = null;
    target.tvExpireTime = null;
    target.btnNext = null;
    target.tvAuthGrade = null;
    target.copyright = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
