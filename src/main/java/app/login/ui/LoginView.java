/*
 * Callbacks a login presenter drives: loading, registration and SMS pin results, login success,
 * and three binding hand-offs that each receive a BoundUserBean for the account.
 */
package app.login.ui;

import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;

import app.license.LicenseView;

public interface LoginView extends LicenseView {

    void hideLoading();

    void onWechatPrepared(String name, String idNo, String idType, String serverId);

    void onBindChoice(BoundUserBean bean, int tType);

    void onNeedBind(BoundUserBean bean);

    void onBindRequired(BoundUserBean bean);

    void onRegisterError(String msg);

    void onRegisterSuccess();

    void onSmsPinError(String msg);

    void onSmsPinSent(String phone, String pin);

    void onLoginSuccess();

}
