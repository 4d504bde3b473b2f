/*
 * Callbacks the presenter uses to show nearby device locations and to switch between loading,
 * error and loaded states.
 */
package app.torvetor.location;

import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetNotDecodeResp;

import app.ui.base.BaseView;

import java.util.List;

/**
 * 设备位置视图
 *
 */
public interface TorveTorView extends BaseView {

    void showTorveTorList(long filterTime, List<GetNotDecodeResp.TorveTorState> mapLocationData);

    void setLoadState(boolean loading, boolean locError);

}
