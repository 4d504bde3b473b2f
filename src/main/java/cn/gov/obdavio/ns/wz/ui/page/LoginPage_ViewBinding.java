/*
 * Connects LoginPage's annotated views and its click handler: the constructor stores the two
 * fields, their underlines and the login button on the target, and routes clicks on the login
 * button and the problem link to target.onClick through debouncing listeners. unbind works only
 * once, clearing the five stored fields and both listeners.
 */
package cn.gov.obdavio.ns.wz.ui.page;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.ui.widget.ClearEditText;

public class LoginPage_ViewBinding<T extends LoginPage> implements Unbinder {
  protected T target;

  private View viewBtnLogin;

  private View viewTvProblem;

  public LoginPage_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    target.mEdtSfz = Utils.findRequiredViewAsType(view, R.id.edt_sfz, "field 'mEdtSfz'", ClearEditText.class);
    target.lineSfz = Utils.findRequiredView(view, R.id.line_sfz, "field 'lineSfz'");
    target.mEdtPswd = Utils.findRequiredViewAsType(view, R.id.edt_pswd, "field 'mEdtPswd'", ClearEditText.class);
    target.linePswd = Utils.findRequiredView(view, R.id.line_pswd, "field 'linePswd'");
    view1 = Utils.findRequiredView(view, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view1, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The problem link is looked up only for its click, with no field on the target, which is why
    // unbind clears no field for it.
    view1 = Utils.findRequiredView(view, R.id.tv_problem, "method 'onClick'");
    viewTvProblem = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtSfz = null;
    target.lineSfz = null;
    target.mEdtPswd = null;
    target.linePswd = null;
    target.btnLogin = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvProblem.setOnClickListener(null);
    viewTvProblem = null;

    this.target = null;
  }
}
