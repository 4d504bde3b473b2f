/*
 * Sends a cert token to the network service to be checked and hands the result to a CertTokenView.
 * checkCertToken wraps the token in a request bean and serializes it to JSON. It then subscribes
 * an observer that either passes the checked entity and optional signed data to the view, or shows
 * the error message. The generic view type lets TaskRecordPresenter reuse this check with its own
 * view.
 */
package app.auth.certtoken;

import auth.AuthPresenter;

import app.login.LoginState;
import app.util.JsonUtils;
import cn.gov.obdavio.ns.wz.auth.entity.resp.CheckCertTokenEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CheckAuthTaskTokenBean;

public class CertTokenPresenter<T extends CertTokenView> extends AuthPresenter<T> {

    public CertTokenPresenter(T view) {
        super(view);
    }

    public void checkCertToken(String certToken){
        CheckAuthTaskTokenBean checkCertTokenBean = new CheckAuthTaskTokenBean(certToken);
        String checkMsg = JsonUtils.obtain().toJson(checkCertTokenBean);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().checkCertToken(checkMsg), new BaseObserver<CheckCertTokenEntity>(view, true) {
            @Override
            public void onSuccess(CheckCertTokenEntity checkCertTokenEntity) {
                // sourceData stays null for that card type, so the view must accept a null second
                // argument.
                String sourceData = null;
                // card type "101" gets no signature
                if (!"101".equals(LoginState.getInstance().getCardType())) {
                    sourceData = checkCertTokenEntity.getCert_token_sign();
                }
                // The token is copied onto the response entity so that the view gets back the
                // exact token that was checked.
                checkCertTokenEntity.setCertToken(certToken);
                view.showCertTokenResult(checkCertTokenEntity,sourceData);
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }
}
