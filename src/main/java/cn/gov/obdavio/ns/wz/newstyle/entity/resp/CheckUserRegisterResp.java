/*
 * Wraps one flag, user_had_reg, that tells whether a user is registered; it reads false until set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

public class CheckUserRegisterResp {

    /**
     * user_had_reg : true
     */

    private boolean user_had_reg;

    public boolean isUser_had_reg() {
        return user_had_reg;
    }

    public void setUser_had_reg(boolean user_had_reg) {
        this.user_had_reg = user_had_reg;
    }




}
