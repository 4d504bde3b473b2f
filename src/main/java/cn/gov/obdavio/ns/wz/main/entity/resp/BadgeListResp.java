/*
 * Holds a badge list response: an int ret_code (0 when unset), an error_msg, and data as a list of
 * strings that stays null until setData is called.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import java.util.List;

public class BadgeListResp {

    private int ret_code;
    private String error_msg;
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
