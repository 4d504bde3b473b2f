/*
 * Wraps one AuthJBean fixed at construction, with no setter; getAuth returns it.
 */
package holder;

import cn.gov.obdavio.ns.wz.jpush.entity.AuthJBean;

public class AuthHolder {
    private AuthJBean auth;

    public AuthHolder(AuthJBean auth) {
        this.auth = auth;
    }

    public AuthJBean getAuth() {
        return auth;
    }
}
