/*
 * Wraps one WxAuthJBean set by the constructor and returned unchanged by getWxAuth.
 */
package holder;

import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;

public class WxAuthHolder {
    private WxAuthJBean wxAuth;

    public WxAuthHolder(WxAuthJBean wxAuth) {
        this.wxAuth = wxAuth;
    }

    public WxAuthJBean getWxAuth() {
        return wxAuth;
    }
}
