/*
 * Authorization or download request that inherits the client credentials from AuthBaseRQBean and
 * then fixes "op" to "f2f"; callers add mode, busin_id and cert_token.
 */
package cn.gov.obdavio.ns.wz.network.bean.request;

import cn.gov.obdavio.ns.wz.network.ParamsValue;

public class AuthOrDownloadFubenRQBean extends AuthBaseRQBean {
    public AuthOrDownloadFubenRQBean() {
        setOp("f2f");
    }

    public void setMode(@ParamsValue.CertModeInt int mode) {
        putParams("mode", mode);
    }

    /**
     * Private, so the "f2f" written by the constructor cannot be changed from outside.
     */
    private void setOp(@ParamsValue.OP String op) {
        putParams("op", op);
    }

    public void setBusin_Id(String busin_id) {
        putParams("busin_id", busin_id);
    }

    /**
     * Writes its argument under "cert_token", whatever the parameter is called.
     */
    public void setCert_Token(String busin_id) {
        putParams("cert_token", busin_id);
    }
}
