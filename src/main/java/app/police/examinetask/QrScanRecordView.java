/*
 * Generic list view over scan records, plus a per-item redraw used after avatar lookups, whether
 * they succeed or fail.
 */
package app.police.examinetask;

import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;

import app.ui.list.ListView2;

public interface QrScanRecordView extends ListView2<QrCodeScannedBean> {
    /**
     * 头像请求结束后展示该记录
     */
    void updateRecordItem(QrCodeScannedBean bean, boolean isLastItem);
}
