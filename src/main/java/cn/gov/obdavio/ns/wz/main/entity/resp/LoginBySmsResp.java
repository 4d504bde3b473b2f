/*
 * Extends LoginResp with one extra detail_msg string, which is null until setDetail_msg is called.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class LoginBySmsResp extends LoginResp {

    private String detail_msg;

    public String getDetail_msg() {
        return detail_msg;
    }

    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }
}
