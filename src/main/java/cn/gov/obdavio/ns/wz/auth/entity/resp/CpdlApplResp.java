/*
 * Plain holder with no logic for a reply carrying ret_code, error_msg, busin_id and rsp_nonce.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

public class CpdlApplResp {

    private int ret_code;
    private String error_msg;
    /**
     * A long, so values beyond the int range are kept whole. CpdlDataResp carries a busin_id of
     * the same type.
     */
    private long busin_id;
    private String rsp_nonce;

    public int getRet_code() {
        return ret_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getBusin_id() {
        return busin_id;
    }

    public String getRsp_nonce() {
        return rsp_nonce;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setBusin_id(long busin_id) {
        this.busin_id = busin_id;
    }

    public void setRsp_nonce(String rsp_nonce) {
        this.rsp_nonce = rsp_nonce;
    }
}
