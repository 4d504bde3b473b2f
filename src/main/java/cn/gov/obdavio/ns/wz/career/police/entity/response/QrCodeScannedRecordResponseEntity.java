/*
 * Plain response holder with a return code, two message strings and a list of QrCodeScannedBean
 * records. The getters and setters do no checks or copying.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

import java.util.ArrayList;

public class QrCodeScannedRecordResponseEntity {
    private int ret_code;
    private String detail_msg;
    private String error_msg;
    /**
     * This stays null until it is set. getData returns this same list, not a copy.
     */
    private ArrayList<QrCodeScannedBean> data;

    public ArrayList<QrCodeScannedBean> getData() {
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

    public void setData(ArrayList<QrCodeScannedBean> data) {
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
