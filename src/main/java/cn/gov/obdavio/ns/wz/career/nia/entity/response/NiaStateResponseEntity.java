/*
 * Holds a state query reply: a result code with error and detail text, an integer state, and a tip
 * for the shut state.
 */
package cn.gov.obdavio.ns.wz.career.nia.entity.response;

/**
 * api Response
 */
public class NiaStateResponseEntity{
    private String error_msg;//"错误描述")
    private String detail_msg;//"详细错误描述")
    private int ret_code;//"返回码"

    /**
     * Carries the same pair of values as NiaState, whose constructor takes the state and the tip.
     * The tip is named shut_tips here and nia_shut_tips in NiaState.
     */
    private int nia_state;//"人像核身状态"
    private String shut_tips;//"关闭状态提示语")

    public String getDetail_msg() {
        return detail_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public int getNia_state() {
        return nia_state;
    }

    public int getRet_code() {
        return ret_code;
    }

    public String getShut_tips() {
        return shut_tips;
    }


    public void setDetail_msg(String detail_msg) {
        this.detail_msg = detail_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setNia_state(int nia_state) {
        this.nia_state = nia_state;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setShut_tips(String shut_tips) {
        this.shut_tips = shut_tips;
    }
}
