/*
 * Holds a response whose id_copy_info text parseFubenResult turns into a FubenBean on demand; the
 * other fields are plain stored values.
 */
package cn.gov.obdavio.ns.wz.network.bean.response;

import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.ToastUtils;

public class FubenResultRPBean {
    private FubenBean mFubenBean;

    private String auth_res_str;
    private String error_msg;
    private String id_copy_info;
    private int ret_code;
    private int busin_id;


    /**
     * Parses only when ret_code is 0 and id_copy_info is neither null nor empty. Otherwise it
     * shows a toast and returns the cached mFubenBean, which is null unless an earlier call
     * succeeded. Each successful call replaces the cache.
     */
    public FubenBean parseFubenResult() {
        if (ret_code == 0 && !TextUtils.isEmpty(id_copy_info)) {
            mFubenBean = CommonUtils.fromJson(id_copy_info, FubenBean.class);
        } else {
            ToastUtils.showToast("副本信息解析失败,无副本信息");
        }
        return mFubenBean;
    }

    public int getBusin_id() {
        return busin_id;
    }

    public void setBusin_id(int busin_id) {
        this.busin_id = busin_id;
    }

    public String getAuth_res_str() {
        return auth_res_str;
    }

    public void setAuth_res_str(String auth_res_str) {
        this.auth_res_str = auth_res_str;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getId_copy_info() {
        return id_copy_info;
    }

    public void setId_copy_info(String id_copy_info) {
        this.id_copy_info = id_copy_info;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }


}
