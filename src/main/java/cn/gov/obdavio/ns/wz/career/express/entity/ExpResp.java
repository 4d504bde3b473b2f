/*
 * Carries only an integer ret_code and a retmes string with plain accessors; an unset code reads
 * as 0 and an unset message as null.
 */
package cn.gov.obdavio.ns.wz.career.express.entity;

public class ExpResp {

    private int ret_code;
    private String retmes;

    public int getRet_code() {
        return ret_code;
    }

    public String getRetmes() {
        return retmes;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setRetmes(String retmes) {
        this.retmes = retmes;
    }

}
