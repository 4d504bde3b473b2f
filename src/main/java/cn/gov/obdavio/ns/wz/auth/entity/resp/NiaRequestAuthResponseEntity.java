/*
 * Plain reply holder with no logic and no Parcel support for ret_code, error_msg, detail_msg,
 * mode, cert_token and cert_token_sign.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

public class NiaRequestAuthResponseEntity {

    private int ret_code;
    private String error_msg;
    private String detail_msg;
    /**
     * Stored as given with no range check or mapping; reads 0 when never set.
     */
    private int mode;
    /**
     * cert_token and cert_token_sign are separate strings, and nothing here checks one against the
     * other.
     */
    private String cert_token;
    private String cert_token_sign;

    public int getRet_code() {
        return ret_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public int getMode() {
        return mode;
    }

    public String getCert_token() {
        return cert_token;
    }

    public String getCert_token_sign() {
        return cert_token_sign;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setCert_token_sign(String cert_token_sign) {
        this.cert_token_sign = cert_token_sign;
    }
}
