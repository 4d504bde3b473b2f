/*
 * Holds a cert-token reply: cert_token, qrcode_content and error_msg strings plus an int ret_code.
 * Its getters and setters perform no checks, so unset strings stay null and ret_code reads 0.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class GetCertTokenResp {


    /**
     * qrcode_content :
     * error_msg :
     * cert_token :
     * ret_code : 0
     */

    private String qrcode_content;
    private String error_msg;
    private String cert_token;
    /**
     * An int rather than an Integer, so an absent code looks the same as 0.
     */
    private int ret_code;

    public String getCert_token() {
        return cert_token;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getQrcode_content() {
        return qrcode_content;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setCert_token(String cert_token) {
        this.cert_token = cert_token;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
