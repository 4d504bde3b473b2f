package app.events;

import cn.gov.obdavio.ns.wz.jpush.entity.LoginStateJBean;

/**
 * Posted when the session has been cleared. The login state is the push that caused it, or null
 * for a plain expiry or logout.
 */
public class LoginStateEvent {
    private LoginStateJBean loginState;

    public LoginStateJBean getLoginState() {
        return loginState;
    }

    public LoginStateEvent setLoginState(LoginStateJBean loginState) {
        this.loginState = loginState;
        return this;
    }
}
