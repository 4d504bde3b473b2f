/*
 * Pairs an integer ret_code and an error_msg string with an untyped Gson JsonObject payload, and
 * leaves callers to read the payload's members by key.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

import com.google.gson.JsonObject;

/**
 * Express Service Resp
 */
public class ExpSvcResp {

    private int ret_code;
    private String error_msg;
    /**
     * Held as a JsonObject rather than a typed class, so its shape is not checked here, and the
     * getter returns the same object that was set.
     */
    private JsonObject ret_data;

    public String getError_msg() {
        return error_msg;
    }

    public int getRet_code() {
        return ret_code;
    }

    public JsonObject getRet_data() {
        return ret_data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRet_data(JsonObject ret_data) {
        this.ret_data = ret_data;
    }

}
