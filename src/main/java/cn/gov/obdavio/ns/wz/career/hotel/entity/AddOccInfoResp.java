/*
 * Plain holder for a reply with a detail message, an error message and an int ret_code. It has no
 * parcel support, and an unset ret_code reads as 0.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

public class AddOccInfoResp {

    private String detail_msg;
    private String error_msg;
    private int ret_code;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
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
