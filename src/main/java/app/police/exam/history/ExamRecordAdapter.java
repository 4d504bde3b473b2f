package app.police.exam.history;

import b.b.j0;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.ExamineRecordsEntity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DataMasker;
import app.util.DateUtils;

import h.d.a.b.a.d0.e_2;
import h.d.a.b.a.f_2;

public class ExamRecordAdapter extends f_2<ExamineRecordsEntity, BaseViewHolder> implements e_2 {
    public ExamRecordAdapter() {
        super(R.layout.item_police_record);
    }

    /**
     * The name is masked before display, and the examine timestamp is formatted with the shared
     * date-time pattern.
     */
    @Override
    public void n0(@j0 BaseViewHolder helper, ExamineRecordsEntity item) {
        helper.setText(R.id.tv_name
                , DataMasker.maskName(item.getFullName()));
        helper.setText(R.id.tv_time
                , DateUtils.formatTimestamp(DateUtils.dateTimeFormat, item.getExamineTime()));
    }
}
