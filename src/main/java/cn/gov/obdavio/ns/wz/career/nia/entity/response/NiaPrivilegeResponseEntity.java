/*
 * Holds a privilege query reply through plain getters and setters: a result code with error and
 * detail text, plus one WorkerInfoEntity.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.response;

import cn.gov.obdavio.ns.wz.career.nia.entity.WorkerInfoEntity;

/**
 * privilege_info Response
 */
public class NiaPrivilegeResponseEntity {
    private String error_msg;//"总体结果描述,错误描述")
    private String detail_msg;//"详细结果描述")
    private int ret_code;//"总体结果码"

    /**
     * WorkerInfoEntity is Parcelable but this holder is not, so only the worker record can be
     * written to a Parcel, not the whole reply.
     */
    private WorkerInfoEntity worker_info;//专用人员业务信息

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public WorkerInfoEntity getWorker_info() {
        return worker_info;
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

    public void setWorker_info(WorkerInfoEntity worker_info) {
        this.worker_info = worker_info;
    }
}
