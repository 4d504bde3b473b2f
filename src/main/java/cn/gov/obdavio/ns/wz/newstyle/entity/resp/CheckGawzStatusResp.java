/*
 * Holds one frozen_status integer, public yet also exposed by a getter and setter; it reads 0
 * unless set.
 */
package cn.gov.obdavio.ns.wz.newstyle.entity.resp;

public class CheckGawzStatusResp {
    /**
     * frozen_status: 0
     */


    public int frozen_status;

    public int getFrozen_status() {
        return frozen_status;
    }

    public void setFrozen_status(int frozen_status) {
        this.frozen_status = frozen_status;
    }
}
