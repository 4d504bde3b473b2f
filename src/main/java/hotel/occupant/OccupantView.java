/*
 * Lets the occupant presenter pass a fetched occupant record to the screen.
 */
package hotel.occupant;

import cn.gov.obdavio.ns.wz.career.hotel.entity.GetOccInfoResp;

import app.ui.base.BaseView;

public interface OccupantView extends BaseView {
    void showOccupantInfo(GetOccInfoResp.OccupantInfoBean info);
}
