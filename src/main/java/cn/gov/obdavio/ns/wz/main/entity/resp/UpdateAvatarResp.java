/*
 * Holds an avatar-update reply as two ints, avatar and ret_code, each with a plain getter and
 * setter; both default to 0.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

public class UpdateAvatarResp {

    private int avatar;
    private int ret_code;

    public int getAvatar() {
        return avatar;
    }

    public int getRet_code() {
        return ret_code;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }
}
