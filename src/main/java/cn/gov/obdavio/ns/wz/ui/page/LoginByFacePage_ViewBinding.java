/*
 * Connects LoginByFacePage's annotated views and its click handler. The constructor looks up each
 * required view in source, stores it on the target, and routes clicks on the login button and the
 * problem link to target.onClick through ButterKnife's debouncing listeners. unbind reverses this
 * once, clearing the target's four view fields and both click listeners; a second call throws.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.RoundImageView;

public class LoginByFacePage_ViewBinding<T extends LoginByFacePage> implements Unbinder {
  protected T target;

  private View viewBtnLogin;

  private View viewTvProblem;

  public LoginByFacePage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception carrying the quoted description when the id
    // is absent from source or the view has another type.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    // The view is kept here as well as on the target so unbind can detach its listener after the
    // target's field is cleared.
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_problem, "field 'tvProblem' and method 'onClick'");
    target.tvProblem = Utils.castView(view, R.id.tv_problem, "field 'tvProblem'", TextView.class);
    viewTvProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks an earlier unbind, so repeated calls fail instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgAvatar = null;
    target.tvName = null;
    target.btnLogin = null;
    target.tvProblem = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvProblem.setOnClickListener(null);
    viewTvProblem = null;

    this.target = null;
  }
}
