/*
 * Holds one reply: a return code, two message strings and a list of AddOccInfoBean items. Every
 * field is set and read only through its paired getter and setter, and none of them checks its
 * input.
 */
package cn.gov.obdavio.ns.wz.career.hotel.entity;

import java.util.ArrayList;

public class CheckListEntity {

    private String detail_msg;
    private String error_msg;
    /**
     * Stays 0 when no value is ever set.
     */
    private int ret_code;
    private ArrayList<AddOccInfoBean> checkin_list;

    public ArrayList<AddOccInfoBean> getCheckin_list() {
        return checkin_list;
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

    public void setCheckin_list(ArrayList<AddOccInfoBean> checkin_list) {
        this.checkin_list = checkin_list;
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
}
