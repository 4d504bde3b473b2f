/*
 * Fetches a license for this app and installs it into the LivenessVerifier singleton, then tells
 * the view whether a license is available. The request sends the platform, the package name and a
 * fixed lvdt type. If the stream errors, doOnError first loads the stored license file into the
 * verifier with flag true. onFailure then chooses showLicense or showNoLicense depending on
 * whether the verifier holds a non-empty license.
 */
package authui;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.main.entity.req.LicenseBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.LicenseResp;

import liveness.verify.LivenessVerifier;
import app.util.FileUtils;
import app.util.JsonUtils;

import io.reactivex.functions.Consumer;

public class LicensePresenter extends AuthBasePresenter<LicenseView> {
    public LicensePresenter(LicenseView view) {
        super(view);
    }

    public void loadLicense() {
        LicenseBean licenseBean = new LicenseBean();
        licenseBean.setPlatform("android");
        licenseBean.setAppId(WzApp.getInstance().getPackageName());
        licenseBean.setLvdtType("cloudWalk");
        subscribe(
                RetrofitApi.getInstance().getRetrofitNetService()
                        .getLicense(JsonUtils.obtain().toJson(licenseBean))
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // 如果请求license失败，那么直接使用历史的
                                String license = FileUtils.readCloudWalkLicense();
                                LivenessVerifier.getInstance()
                                        .setLicence(license, true);
                            }
                        })
                ,
                new BaseObserver<LicenseResp>((view)) {
                    @Override
                    public void onSuccess(LicenseResp entity) {
                        // A null license object and an empty license string both count as no
                        // license; a server license is installed with flag false.
                        if (entity.getLicense() != null && !TextUtils.isEmpty(entity.getLicense().getLicenseStr())) {
                            LivenessVerifier.getInstance()
                                    .setLicence(entity.getLicense().getLicenseStr(), false);
                            view.showLicense();
                        } else {
                            view.showNoLicense();
                        }
                    }

                    @Override
                    public void onFailure(NetErrorException e) {
                        // Example: the request fails and the stored file gives non-empty text, so
                        // showLicense is called; empty text leads to showNoLicense.
                        if (!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())) {
                            view.showLicense();
                        } else {
                            view.showNoLicense();
                        }
                    }
                }
        );
    }
}
