/*
 * Looks up label information for scanned QR code content, sending it with the current login token
 * and isLimit 0, and passes the response to a CertTokenLabelView. A failure with retCode 7015 that
 * carries a response body is still shown as a result. Other failures become an error alert.
 */
package app.braralin;

import cn.gov.obdavio.ns.wz.career.police.entity.response.CitizenInfoBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.GetLabelbyCertTokenResp;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.util.JsonUtils;

public class CertTokenLabelPresenter extends BasePresenter<CertTokenLabelView> {

    public CertTokenLabelPresenter(CertTokenLabelView view) {
        super(view);
    }

    public void queryByQrCode(String qrcode) {
        CitizenInfoBean requestBean = new CitizenInfoBean();
        requestBean.setIsLimit(0);
        requestBean.setLogin_token(LoginState.getInstance().getLoginToken());
        requestBean.setQrcode_content(qrcode);
        String json = JsonUtils.obtain().toJson(requestBean);

        BaseObserver<GetLabelbyCertTokenResp> observer = new BaseObserver<GetLabelbyCertTokenResp>(view, true) {

            @Override
            public void onSuccess(GetLabelbyCertTokenResp result) {
                // A null body is reported through showErrorAlert with no message instead of
                // showCertLabel.
                if (result == null) {
                    view.showErrorAlert(null);
                } else {
                    view.showCertLabel(result);
                }
            }

            @Override
            public void onFailure(NetErrorException error) {
                // 7015 时使用错误体中携带的结果
                if (error.getRetCode() == 7015 && error.getEntity() != null) {
                    // The error entity is cast to GetLabelbyCertTokenResp, so the 7015 body must
                    // be of that type.
                    view.showCertLabel((GetLabelbyCertTokenResp) error.getEntity());
                } else {
                    // Any other code, or 7015 without a body, shows the error message instead.
                    view.showErrorAlert(error.getErrorMsg());
                }
            }
        };
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getLabelByCertTokenCall(json), observer);
    }
}
