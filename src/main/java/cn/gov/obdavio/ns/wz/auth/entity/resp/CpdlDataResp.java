/*
 * Holds a reply whose id_copy_info text is turned into an IdCopyInfoResp on demand by
 * parseIdCopyInfo. The result is cached in mFubenBean, and the other fields are plain accessors.
 */
package cn.gov.obdavio.ns.wz.auth.entity.resp;

import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.ToastUtils;

public class CpdlDataResp {

    private int ret_code;
    /**
     * Written only by parseIdCopyInfo and reached by no getter or setter. It stays null until one
     * parse happens.
     */
    private IdCopyInfoResp mFubenBean;
    private String error_msg;
    private long busin_id;
    private String auth_res_str;
    private String id_copy_info;

    public int getRet_code() {
        return ret_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public long getBusin_id() {
        return busin_id;
    }

    public String getAuth_res_str() {
        return auth_res_str;
    }

    public String getId_copy_info() {
        return id_copy_info;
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

    public void setAuth_res_str(String auth_res_str) {
        this.auth_res_str = auth_res_str;
    }

    public void setId_copy_info(String id_copy_info) {
        this.id_copy_info = id_copy_info;
    }

    // Parses the id_copy_info JSON; on failure shows a toast and returns the last parsed value
    public IdCopyInfoResp parseIdCopyInfo() {
        // A nonzero ret_code and a null or empty id_copy_info both count as failure. For example,
        // ret_code 0 with a null id_copy_info still shows the toast ending "(0)" and attempts no
        // parse, while ret_code 7 shows "(7)".
        if (ret_code != 0 || TextUtils.isEmpty(id_copy_info)) {
            ToastUtils.showShortText("微警凭证下载失败(" + ret_code + ")");
        } else {
            // Parsing happens again on every successful call, replacing the cached object rather
            // than reusing it.
            mFubenBean = CommonUtils.fromJson(id_copy_info, IdCopyInfoResp.class);
        }
        return mFubenBean;
    }
}
