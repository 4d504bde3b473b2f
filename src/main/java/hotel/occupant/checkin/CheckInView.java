/*
 * Extends ListView2 for AddOccInfoBean items with image-download and submit-success callbacks.
 */
package hotel.occupant.checkin;

import cn.gov.obdavio.ns.wz.career.hotel.entity.AddOccInfoBean;

import app.ui.list.ListView2;

public interface CheckInView extends ListView2<AddOccInfoBean> {
    void onImagesDownloaded(AddOccInfoBean item);
    void onSubmitSuccess();
}
