/*
 * Holds the result of an authentication call (return code, error message, detail message and a
 * result string) with one plain getter and setter per field. Nothing here interprets the code or
 * the strings.
 */
package cn.gov.obdavio.ns.wz.niaauth.entity.response;

/**
 * 认证的响应实体
 */
public class NiaAuthResponseEntity {
    private String auth_res_str;

    private String detail_msg;

    private String error_msg;

    /**
     * A primitive int, so it reads 0 when it has never been set.
     */
    private int ret_code;

    public String getAuth_res_str() {
        return auth_res_str;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setAuth_res_str(String auth_res_str) {
        this.auth_res_str = auth_res_str;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
