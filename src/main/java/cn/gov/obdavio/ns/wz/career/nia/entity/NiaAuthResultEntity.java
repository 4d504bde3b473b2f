/*
 * Holds an authentication result as three text fields and one integer code, with a plain getter
 * and setter per field and no logic or checks of its own.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity;

/**
 * auth_result
 */
public class NiaAuthResultEntity {

    private String detail_msg;//"详细结果描述")
    private String error_msg;//"总体结果描述,错误描述")
    private String res_str;//"验证结果"

    /**
     * This is a primitive int, so an instance whose code was never set reads as 0 rather than
     * null.
     */
    private int ret_code;//"认证结果码"

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getRes_str() {
        return res_str;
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

    public void setRes_str(String res_str) {
        this.res_str = res_str;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
