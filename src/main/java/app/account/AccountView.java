/*
 * Declares the view callbacks for phone and password change results, plus a login-failure callback
 * added on top of LoginView.
 */
package app.account;

import app.login.ui.LoginView;

public interface AccountView extends LoginView {
    void showPhoneError(String msg);

    void showPhoneComplemented(String phone);

    void showPasswordUpdated(String password);

    void showPasswordError(String msg);

    void showPasswordMismatch(String msg);

    void onLoginFailed();
}
