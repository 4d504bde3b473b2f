package app.police.examinetask;

import app.util.DataMasker;
import app.util.DateUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import b.b.j0;

import h.d.a.b.a.d0.e_2;
import h.d.a.b.a.f_2;

/**
 * Scan record list adapter using the item_examine_task_record layout.
 */
public class QrScanRecordAdapter extends f_2<QrCodeScannedBean, BaseViewHolder> implements e_2 {

    public QrScanRecordAdapter() {
        super(R.layout.item_examine_task_record);
    }

    @Override
    public void n0(@j0 BaseViewHolder baseViewHolder, QrCodeScannedBean qrCodeScannedBean) {
        // Only the name, masked through DataMasker, and the examine time in
        // DateUtils.dateTimeFormat are shown. No avatar is bound here.
        baseViewHolder.setText(R.id.tv_name, DataMasker.maskName(qrCodeScannedBean.getFullName()));
        baseViewHolder.setText(R.id.tv_time, DateUtils.formatTimestamp(DateUtils.dateTimeFormat, qrCodeScannedBean.getExamineTime()));
    }
}
