/*
 * Binds examine records into item_police_record rows for a BaseQuickAdapter list with the
 * load-more module. Each row shows a masked name and a formatted examine time.
 */
package app.police.exam.history;

import androidx.annotation.NonNull;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.ExamineRecordsEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DataMasker;
import app.util.DateUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ExamRecordAdapter extends BaseQuickAdapter<ExamineRecordsEntity, BaseViewHolder> implements LoadMoreModule {
    public ExamRecordAdapter() {
        super(R.layout.item_police_record);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExamineRecordsEntity item) {
        helper.setText(R.id.tv_name
                , DataMasker.maskName(item.getFullName()));
        helper.setText(R.id.tv_time
                , DateUtils.formatTimestamp(DateUtils.dateTimeFormat, item.getExamineTime()));
    }
}
