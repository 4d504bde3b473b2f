/*
 * Adds a nullable Boolean isShow to BaseResp; unboxing a null getShow() result to boolean throws
 * NullPointerException.
 */
package cn.gov.obdavio.ns.wz.main.entity.resp;

import cn.gov.obdavio.ns.wz.network.entity.BaseResp;

public class GetBannerShowStatus extends BaseResp {


    /**
     * isShow : false
     */

    private Boolean isShow;

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }
}
