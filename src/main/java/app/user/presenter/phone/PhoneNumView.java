/*
 * Receives the SMS code reply and the confirmation that the phone number was updated.
 */
package app.user.presenter.phone;

import app.ui.base.BaseView;

public interface PhoneNumView extends BaseView {
    void showSmsCode(String mobileNum,String identifyCode);
    void showUpdateSuccess();
}
