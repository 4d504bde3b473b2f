/*
 * Holds the reply to an authreq call: a result code with error and detail text, an integer mode, a
 * scope limit object, and a cert token with its signature. It is a plain holder of getters and
 * setters, with no Parcelable support and no checks.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.response;

import cn.gov.obdavio.ns.wz.career.nia.entity.ScopeLimitEntity;

/**
 * authreq Response
 */
public class AuthreqResponseEntity {
    private String cert_token;//"用于换取信息的凭证")
    private String cert_token_sign;//"签名")
    private String detail_msg;//"详细错误描述")
    private String error_msg;//"错误描述")
    /**
     * mode is a primitive int, so an unset mode reads as 0; this class defines no values for it.
     */
    private int mode;
    private int ret_code;//"返回码"
    private ScopeLimitEntity scope_limit;

    public String getCert_token() {
        return cert_token;
    }

    public String getCert_token_sign() {
        return cert_token_sign;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getMode() {
        return mode;
    }

    public int getRet_code() {
        return ret_code;
    }

    public ScopeLimitEntity getScope_limit() {
        return scope_limit;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setCert_token_sign(String cert_token_sign) {
        this.cert_token_sign = cert_token_sign;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setScope_limit(ScopeLimitEntity scope_limit) {
        this.scope_limit = scope_limit;
    }
}
