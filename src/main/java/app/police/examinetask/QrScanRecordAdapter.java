/*
 * Binds scan record beans to list rows of one fixed item layout, showing a masked name and a
 * formatted examine time. Implementing LoadMoreModule turns on the adapter library's load-more
 * support used for paging.
 */
package app.police.examinetask;

import app.util.DataMasker;
import app.util.DateUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class QrScanRecordAdapter extends BaseQuickAdapter<QrCodeScannedBean, BaseViewHolder> implements LoadMoreModule {

    public QrScanRecordAdapter() {
        super(R.layout.item_examine_task_record);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, QrCodeScannedBean qrCodeScannedBean) {
        // The masked string is only displayed; the bean's full name is not replaced.
        baseViewHolder.setText(R.id.tv_name, DataMasker.maskName(qrCodeScannedBean.getFullName()));
        baseViewHolder.setText(R.id.tv_time, DateUtils.formatTimestamp(DateUtils.dateTimeFormat, qrCodeScannedBean.getExamineTime()));
    }
}
