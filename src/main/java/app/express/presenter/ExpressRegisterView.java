/*
 * Callbacks that ExpressRegisterPresenter drives for registration, the company list and photo
 * encoding; onPhotoEncoded arrives on a worker thread.
 */
package app.express.presenter;

import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.express.entity.LoadCompanyListResp;

import app.ui.base.BaseView;

public interface ExpressRegisterView extends BaseView {
    void onRegisterSuccess(ExpUserResp data);

    void showCompanyList(LoadCompanyListResp resp);

    void onPhotoEncoded(String encodedImg);

    void onImageMissing();
}
