/*
 * List view contract for examine records that can also redisplay one record once its avatar has
 * loaded.
 */
package app.police.exam.history;

import cn.gov.obdavio.ns.wz.career.police.entity.response.ExamineRecordsEntity;

import app.ui.list.ListView2;

public interface ExamHistoryView extends ListView2<ExamineRecordsEntity> {
    public void showAvatar(ExamineRecordsEntity item);
}
