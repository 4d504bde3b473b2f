/*
 * Holds a response with a return code, error and detail messages, and a nested Data object whose
 * only field is a QR code content string.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

/**
 * 警察获取二维码数据response
 */

public class GetPoliceQrCodeResponseEntity {

    private String error_msg;
    private String detail_msg;
    private Data data;
    private int ret_code;

    public Data getData() {
        return data;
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

    public void setData(Data data) {
        this.data = data;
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

    /**
     * Data is an inner, non-static class, so creating one with new needs an enclosing
     * GetPoliceQrCodeResponseEntity instance, as in outer.new Data().
     */
    public class Data {
        private String qrcodeContent;

        public String getQrcodeContent() {
            return qrcodeContent;
        }

        public void setQrcodeContent(String qrcodeContent) {
            this.qrcodeContent = qrcodeContent;
        }
    }
}
