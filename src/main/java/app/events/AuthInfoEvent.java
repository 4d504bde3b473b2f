package app.events;

import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;

/**
 * Sticky event carrying a third-party auth request and the tips to show before it; the tips may
 * be null.
 */
public class AuthInfoEvent {
    private TPAuthInfo tpAuthInfo;
    private AuthTipsInfoEntity authTipsInfo;

    public AuthInfoEvent(TPAuthInfo tpAuthInfo, AuthTipsInfoEntity authTipsInfo) {
        this.tpAuthInfo = tpAuthInfo;
        this.authTipsInfo = authTipsInfo;
    }

    public TPAuthInfo getTpAuthInfo() {
        return tpAuthInfo;
    }

    public AuthTipsInfoEntity getAuthTipsInfo() {
        return authTipsInfo;
    }
}
