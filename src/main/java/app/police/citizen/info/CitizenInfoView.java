/*
 * Screen contract for showing a looked-up citizen with a portrait string, and for reporting that
 * an activity order was used.
 */
package app.police.citizen.info;

import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoResp;

import app.ui.base.BaseView;

/**
 * 市民信息页面
 */
public interface CitizenInfoView extends BaseView {
    void showCitizenInfo(CitizenInfoResp citizenInfoEntity, String headStr);
    /**
     * 活动券确认使用成功
     */
    void onOrderUsed();
}
