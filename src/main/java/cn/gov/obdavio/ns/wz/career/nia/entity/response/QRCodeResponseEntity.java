/*
 * Holds the reply to a QR code request with plain accessors: a result code, error and detail text,
 * the QR content string, and an expiry value.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.response;

/**
 * api_QRCode Response
 */
public class QRCodeResponseEntity {
    private int ret_code;//"总体结果码"
    private String error_msg;//"错误描述")
    private String detail_msg;//"详细错误描述")
    private String qrcode_content;//"二维码内容"
    /**
     * A 64-bit long that stays at 0 when unset; this class fixes neither its unit nor its time
     * base.
     */
    private long expire_at;//"过期时间")

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getExpire_at() {
        return expire_at;
    }

    public String getQrcode_content() {
        return qrcode_content;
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

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public void setQrcode_content(String qrcode_content) {
        this.qrcode_content = qrcode_content;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
