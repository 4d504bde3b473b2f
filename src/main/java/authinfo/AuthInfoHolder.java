/*
 * Holds one TPAuthInfo in a static field shared by the process; getAuthInfo returns null until
 * setAuthInfo is called.
 */
package authinfo;

import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;

public final class AuthInfoHolder {
    private static TPAuthInfo authInfo;

    public static TPAuthInfo getAuthInfo() {
        return authInfo;
    }

    public static void setAuthInfo(TPAuthInfo authInfo) {
        AuthInfoHolder.authInfo = authInfo;
    }
}
