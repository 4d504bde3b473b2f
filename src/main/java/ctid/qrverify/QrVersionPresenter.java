/*
 * Asks the server for the CTID version behind a scanned QR code. It then shows that version, the
 * code's suffix and the returned token.
 */
package ctid.qrverify;

import cn.gov.obdavio.ns.wz.torvetor.entity.CtidVersionBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.CtidVersionResp;

import app.ui.base.BasePresenter;
import app.util.JsonUtils;

public class QrVersionPresenter extends BasePresenter<QrVersionView> {

    public QrVersionPresenter(QrVersionView view) {
        super(view);
    }


    public void queryCtidVersion(String qrCode) {
        CtidVersionBean ctidVersionBean = new CtidVersionBean();
        ctidVersionBean.setQrCode(qrCode);
        // The whole QR code is sent to the server. The prefix is cut off only in the success
        // callback.
        String toGson = JsonUtils.obtain().toJson(ctidVersionBean);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService()
                .ctidVersion(toGson), new BaseObserver<CtidVersionResp>(view,true) {

            // split reads the prefix as a regular expression, and index 1 is the text after the
            // prefix. A code without the prefix gives a one-element array, so index 1 throws
            // ArrayIndexOutOfBoundsException.
            @Override
            public void onSuccess(CtidVersionResp cpdlDataBean) {
                // the part of the QR code after the prefix
                String ctp_no = qrCode.split("https://auth.qrservice.example/cqrc/")[1];
                view.showCtidVersion(cpdlDataBean.getCtidVersion(),ctp_no,cpdlDataBean.getCtidToken());

            }

            @Override
            public void onFailure(NetErrorException exception) {
                // Failures show the server's error text through showErrorAlert, as the other
                // presenters do.
                view.showErrorAlert(exception.getErrorMsg());
            }

        });
    }


}
