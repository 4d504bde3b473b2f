/*
 * Callbacks the auth presenter drives: an error tied to TPAuthInfo, a hand-off to startNiaAuth,
 * and the final auth result.
 */
package auth;

import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;

import app.ui.base.BaseView;

public interface AuthView extends BaseView {
    void showAuthError(String error, TPAuthInfo authInfo);

    void startNiaAuth(NiaAuthRequestEntity niaAuth, TPAuthInfo authInfo);

    void showAuthResult(String authData, String userInfo, TPAuthInfo authInfo);
}
