/*
 * Holds a return code, error and detail messages, and a list of DataEntity records behind plain
 * getters and setters. Unlike the other response types beside it, it is not Parcelable.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import java.util.List;

public class PoliceHistoryResponseEntity {

    private String error_msg;
    private String detail_msg;
    private int ret_code;
    private List<DataEntity> data;

    /**
     * Returns the stored list itself, so a caller's changes are seen here; it is null if setData
     * was never called.
     */
    public List<DataEntity> getData() {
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

    public void setData(List<DataEntity> data) {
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
}
