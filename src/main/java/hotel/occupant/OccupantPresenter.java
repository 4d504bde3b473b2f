/*
 * Fetches an occupant's details for scanned QR content and passes them to the view.
 * fetchOccupantInfo builds a GetOccInfoBean with version "1.1", the login token and the QR text,
 * then subscribes to getOccInfo with an observer bound to the view. The reply is shown only when
 * it carries occupant info with a portrait, and otherwise the view gets an error alert.
 */
package hotel.occupant;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.career.hotel.entity.GetOccInfoBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetOccInfoResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;

import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class OccupantPresenter extends BasePresenter<OccupantView> {
    public OccupantPresenter(OccupantView view) {
        super(view);
    }

    public void fetchOccupantInfo(String qrCode) {
        GetOccInfoBean infoBean = new GetOccInfoBean();
        // The request always carries version "1.1", whatever the caller passes.
        infoBean.setVersion("1.1");
        infoBean.setLogin_token(LoginState.getInstance().getLoginToken());
        infoBean.setQrcode_content(qrCode);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getOccInfo(JsonUtils.obtain().toJson(infoBean)), new BaseObserver<GetOccInfoResp>(view, true) {

            @Override
            public void onSuccess(GetOccInfoResp response) {
                // A reply without occupant info, or with an empty portrait, is never shown as
                // details; showErrorAlert(null) is called instead.
                if (response.getOccupant_info() == null || TextUtils.isEmpty(response.getOccupant_info().getPortrait())) {
                    view.showErrorAlert(null);
                } else {
                    view.showOccupantInfo(response.getOccupant_info());
                }
            }

            @Override
            public void onFailure(NetErrorException exception) {
                // Ret code 7013 and every other code end in the same call, which shows the
                // exception's message.
                if (exception.getRetCode() == 7013) {
                    view.showErrorAlert(exception.getErrorMsg());
                } else {
                    view.showErrorAlert(exception.getErrorMsg());
                }
            }
        });
    }
}
