/*
 * Push callback body holding a ywlsh value, a confirm flag and an origin string.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

public class PushBackRQBean extends BaseRQBean {
    public void setYwlsh(String ywlsh) {
        putParams("ywlsh", ywlsh);
    }

    /**
     * Any value other than 0 or 1 is ignored without error, so an earlier confirm value stays, or
     * the key stays absent if none was set.
     */
    public void setConfirm(int confirm) {
        if (confirm == 0 || confirm == 1)
            putParams("confirm", confirm);
    }

    public void setOrigin(String origin) {
        putParams("origin", origin);
    }
}
