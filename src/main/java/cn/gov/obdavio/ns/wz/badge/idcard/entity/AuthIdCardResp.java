/*
 * Holds only the status part of a response, ret_code, error_msg and detail_msg, with no payload;
 * fields never set read 0 or null.
 */
package cn.gov.obdavio.ns.wz.badge.idcard.entity;

public class AuthIdCardResp {
    private int ret_code;
    private String error_msg;
    private String detail_msg;

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getDetail_msg() {
        return detail_msg;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }
}
