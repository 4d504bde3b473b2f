/*
 * Plain holder, not Parcelable, for the reply to an authorization request: a business serial
 * number, an error message, a return code and a response nonce.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

/**
 * 申请授权结果
 */
public class AuthApplyResp {

    //业务流水号
    private String busin_id;

    //错误信息
    private String error_msg;

    //返回码
    private int ret_code;

    //响应的nonce
    private String rsp_nonce;

    public String getBusin_id() {
        return busin_id;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getRsp_nonce() {
        return rsp_nonce;
    }

    /**
     * busin_id is a String here, whereas NewAuthRequestEntity keeps businId as a long, so moving
     * the value between them needs a conversion.
     */
    public void setBusin_id(String busin_id) {
        this.busin_id = busin_id;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRsp_nonce(String rsp_nonce) {
        this.rsp_nonce = rsp_nonce;
    }
}
