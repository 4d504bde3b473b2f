/*
 * Callbacks the password presenter calls, one per request outcome.
 */
package account.password;

import app.ui.base.BaseView;

public interface PasswordUpdateView extends BaseView {
    void showSuccess();

    void showPasswordConflict(String msg);

    void showError(String msg);
}
