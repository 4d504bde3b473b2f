/*
 * Declares the callbacks a presenter uses to drive a stepped identity check through camera
 * capture, face checking and a final result. Progress and errors are reported by step number.
 */
package app.auth;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;

import app.ui.base.BaseView;

public interface IdAuthView extends BaseView {
    void showPermissionDenied();

    void showIdInfo(IdInfo idInfo);

    void showCamera();

    void showPhotoPreview();

    void showFaceCheck();

    void showFaceError();

    void showAuthResult();

    void showStep(int step);

    void showStepError(int step);

    void hideProgress();

    void showNextStep();

    void onBack();

    void onAuthFinished();
}
