/*
 * Holds a result code and message in two spellings, snake_case (ret_code, error_msg) and camelCase
 * (retCode, retMessage), matching the two key styles the response converter reads. The pairs are
 * independent: no getter falls back to the other pair.
 */
package cn.gov.obdavio.ns.wz.network.entity;

public class BaseResp {


    private int ret_code;
    private String error_msg;

    private String retMessage;
    private int retCode;
    public BaseResp() {

    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
