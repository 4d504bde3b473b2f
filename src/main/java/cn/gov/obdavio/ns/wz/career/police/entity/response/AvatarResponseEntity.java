/*
 * Holds a base64 avatar alongside the ret_code, error_msg and detail_msg status fields. It
 * declares those three fields itself instead of extending BaseResponseEntity, so code that accepts
 * a BaseResponseEntity cannot take it.
 */
package cn.gov.obdavio.ns.wz.career.police.entity.response;

public class AvatarResponseEntity {
    private String avatar;//头像	base64编码
    private String detail_msg;
    private String error_msg;
    private int ret_code;

    public String getAvatar() {
        return avatar;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
