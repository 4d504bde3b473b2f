/*
 * Runs two server calls for a certificate check screen and reports both to CertCheckView.
 * checkCertInfo stamps coordinates onto the given request, sends it as JSON and passes the parsed
 * response on. loadLicense fetches a liveness licence, installs it in the shared LivenessVerifier
 * and tells the view whether one is available. When the stream errors, it falls back to a locally
 * stored licence.
 */
package app.police.certcheck;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.career.police.entity.request.GeneralCheckByCertInfoEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.GeneralCheckByCertInfoResp;
import cn.gov.obdavio.ns.wz.main.entity.req.LicenseBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.LicenseResp;

import liveness.verify.LivenessVerifier;
import app.police.examine.BaseExamPresenter;
import app.util.FileUtils;
import app.util.JsonUtils;

import io.reactivex.functions.Consumer;

public class CertCheckPresenter extends BaseExamPresenter<CertCheckView> {

    public CertCheckPresenter(CertCheckView view) {
        super(view);
    }

    public void checkCertInfo(GeneralCheckByCertInfoEntity requestEntity, double lat, double lon) {
        // The caller's entity is changed in place, so the coordinates stay on it after the call.
        requestEntity.setLatitude(lat);
        requestEntity.setLongitude(lon);

        subscribe(RetrofitApi.getInstance().getRetrofitNetService().generalCheckByCertInfoCall(JsonUtils.obtain().toJson(requestEntity)),
                new BaseObserver(view, true) {
                    @Override
                    public void onFailure(NetErrorException e) {
                        // Ret codes 3007 and 3009 go to showErrorWithHome along with the code; any
                        // other failure only shows its message.
                        if (e.getRetCode() == 3007 || e.getRetCode() == 3009)
                            view.showErrorWithHome(e.getErrorMsg(), e.getRetCode());
                        else
                            view.showErrorAlert(e.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        GeneralCheckByCertInfoResp resp = (GeneralCheckByCertInfoResp) data;
                        view.onCertCheckSuccess(resp);
                    }
                });
    }

    public void loadLicense() {
        LicenseBean requestBody = new LicenseBean();
        requestBody.setPlatform("android");
        requestBody.setAppId(WzApp.getInstance().getPackageName());
        requestBody.setLvdtType("cloudWalk");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getLicense(JsonUtils.obtain().toJson(requestBody))
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                final String localLicense = FileUtils.readCloudWalkLicense();
                                LivenessVerifier.getInstance().setLicence(localLicense, true);
                            }
                        }),
                new BaseObserver<LicenseResp>(view) {
                    @Override
                    public void onSuccess(LicenseResp data) {
                        // A missing licence object or an empty licence string counts as no
                        // licence. A server copy is installed with flag false.
                        if (data.getLicense() == null || TextUtils.isEmpty(data.getLicense().getLicenseStr())) {
                            view.onLicenseMissing();
                        } else {
                            LivenessVerifier.getInstance().setLicence(data.getLicense().getLicenseStr(), false);
                            view.onLicenseAvailable();
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // The verifier's current licence decides the outcome, so one set earlier,
                        // by the fallback above or by a previous load, still counts as available.
                        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence()))
                            view.onLicenseAvailable();
                        else
                            view.onLicenseMissing();
                    }
                });
    }
}
