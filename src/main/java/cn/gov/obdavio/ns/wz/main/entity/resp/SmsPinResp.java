/*
 * Holds the reply to an SMS code request: an int ret_code, an error message, a mobile number and
 * an identify_code string, each read through a getter. Fields that are never set read back as null
 * or 0.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class SmsPinResp {

    private String error_msg;
    private String identify_code;
    private String mobile_num;
    private int ret_code;

    public String getError_msg() {
        return error_msg;
    }

    public String getIdentify_code() {
        return identify_code;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

}
