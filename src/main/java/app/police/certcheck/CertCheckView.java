/*
 * Callbacks for the certificate check screen: licence availability and the check result, plus
 * examine record success inherited from ExamineRecordView.
 */
package app.police.certcheck;

import cn.gov.obdavio.ns.wz.career.police.entity.response.GeneralCheckByCertInfoResp;

import app.police.examine.ExamineRecordView;

public interface CertCheckView extends ExamineRecordView {
    void onLicenseAvailable();

    void onLicenseMissing();

    void onCertCheckSuccess(GeneralCheckByCertInfoResp data);
}
