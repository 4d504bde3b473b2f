/*
 * Exam view contract plus a callback used when the scanned citizen is already a member.
 */
package app.police.citizeninfo;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;

import app.police.examine.ExamView;

public interface CitizenInfoView extends ExamView {
    /**
     * 当前是成员, 展示头像等基本信息
     */
    void showMemberIdInfo(IdInfo idinfo);
}
