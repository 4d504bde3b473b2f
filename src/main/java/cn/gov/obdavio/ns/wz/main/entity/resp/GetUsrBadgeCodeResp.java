/*
 * Holds a badge-code reply: a code string, error_msg, detail_msg and an int ret_code. It does not
 * extend BaseResp, so it declares every field itself.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class GetUsrBadgeCodeResp {


    /**
     * code :
     * error_msg :
     * ret_code : 0
     * detail_msg :
     */

    private String code;
    private String error_msg;
    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    private int ret_code;
    private String detail_msg;

    public String getCode() {
        return code;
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

    public void setCode(String code) {
        this.code = code;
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
