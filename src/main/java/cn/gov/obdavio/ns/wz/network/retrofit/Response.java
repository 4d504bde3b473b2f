/*
 * Holds one parsed server reply: a typed data payload, a set of snake-case status fields
 * (ret_code, detail_msg, error_msg), a camel-case set (retCode, retMessage, detailMessage) and a
 * decodData string. It is a plain bean with one getter and one setter per field and no logic. Any
 * field never set stays null, or 0 for the two int codes.
 */
package cn.gov.obdavio.ns.wz.network.retrofit;

/**
 * @Description :    返回结果对象
 */

public class Response<T> {

    private T data;
    /**
     * ret_code and retCode are separate fields; setting one leaves the other unchanged.
     */
    private int ret_code;
    private String detail_msg;
    private String error_msg;
    private String detailMessage;

    /**
     * decodData is only stored and returned here; nothing in this class fills it.
     */
    private String decodData;
    private int retCode;
    private String retMessage;

    public T getData() {
        return data;
    }

    public String getDecodData() {
        return decodData;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getDetail_msg() {
        return detail_msg;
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

    public void setData(T data) {
        this.data = data;
    }

    public void setDecodData(String decodData) {
        this.decodData = decodData;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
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
