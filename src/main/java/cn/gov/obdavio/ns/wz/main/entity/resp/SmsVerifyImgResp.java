/*
 * Holds the reply to an image-code request: a ret_code, two message strings, and a nested
 * PhoneDataBean that carries the image value as a string. Values are stored as given, and nothing
 * here decodes the image string.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class SmsVerifyImgResp {

    private String detail_msg;
    private String error_msg;
    private PhoneDataBean phone_data;
    private int ret_code;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public PhoneDataBean getPhone_data() {
        return phone_data;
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

    public void setPhone_data(PhoneDataBean phone_data) {
        this.phone_data = phone_data;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }


    /**
     * phone_data stays null until it is set, so reading getPhone_data().getPhone_verify_img()
     * needs a null check first.
     */
    public static class PhoneDataBean {

        private String phone_verify_img;

        public String getPhone_verify_img() {
            return phone_verify_img;
        }

        public void setPhone_verify_img(String phone_verify_img) {
            this.phone_verify_img = phone_verify_img;
        }
    }
}
