/*
 * Declares the login outcome callbacks: success, an error tip given as a string resource with
 * optional extra text, and a retry carrying an id number and card type.
 */
package app.client.core.common.main.feature.auth.login2;

import app.ui.base.BaseView;

public interface LoginView extends BaseView {
    void onLoginSuccess();
    void showErrorTip(int resId, String errTip);
    void showCertRetry(String idNum, String cardType);
}
