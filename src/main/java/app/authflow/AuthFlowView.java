/*
 * Callbacks that AuthFlowPresenter uses to show an auth result with its code, or to hand over a
 * prepared request.
 */
package app.authflow;

import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;

import app.ui.base.BaseView;

public interface AuthFlowView extends BaseView {

    void showAuthResult(String authResult, String msg, int code);

    void showNiaAuth(NiaAuthRequestEntity requestEntity);
}
