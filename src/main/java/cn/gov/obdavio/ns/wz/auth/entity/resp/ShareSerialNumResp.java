/*
 * Holds the fields of a serial-number response: a return code, the serial number, and error and
 * detail messages. Each field is read and written through a plain getter and setter, with no
 * checks or defaults.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

public class ShareSerialNumResp {

    private String detail_msg;
    private String error_msg;
    private int ret_code;
    private int serial_num;

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public int getSerial_num() {
        return serial_num;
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

    public void setSerial_num(int serial_num) {
        this.serial_num = serial_num;
    }
}
