/*
 * Examine view that receives ID info, a task id and an icon list when ready.
 */
package app.police.examine;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;

import java.util.List;

public interface ExamView extends ExamineRecordView {

    void onIdInfoReady(IdInfo idInfo, long taskId, List<String> icons);
}
