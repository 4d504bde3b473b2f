/*
 * Fetches a liveness-verification license from the server, installs it in LivenessVerifier and
 * tells the view whether a license is ready. The request names the platform, the app's package
 * name and a liveness type. On a network error, a license read from a local file is installed
 * first through doOnError, and then onFailure checks whether the verifier now holds any license.
 */
package app.license;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.main.entity.req.LicenseBean;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.LicenseResp;

import app.ui.base.BasePresenter;
import liveness.verify.LivenessVerifier;
import app.util.FileUtils;
import app.util.JsonUtils;

import io.reactivex.functions.Consumer;

public class LicensePresenter<V extends LicenseView> extends BasePresenter<V> {
    public LicensePresenter(V view) {
        super(view);
    }

    public void loadLicense(){
        LicenseBean dataBean = new LicenseBean();
        dataBean.setPlatform("android");
        dataBean.setAppId(WzApp.getInstance().getPackageName());
        dataBean.setLvdtType("cloudWalk");
        subscribe(RetrofitApi.getInstance().getRetrofitNetService()
                .getLicense(JsonUtils.obtain().toJson(dataBean))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String license = FileUtils.readCloudWalkLicense();
                        LivenessVerifier.getInstance().setLicence(license, true);
                    }
                }), new BaseObserver<LicenseResp>(view) {
            @Override
            public void onSuccess(LicenseResp result) {
                // A missing license object or an empty license string counts as no license. The
                // server string is set with false as the second argument, while the file license
                // in doOnError uses true.
                if(result.getLicense() != null && !TextUtils.isEmpty(result.getLicense().getLicenseStr())){
                    LivenessVerifier.getInstance().setLicence(result.getLicense().getLicenseStr(), false);
                    view.showLicenseReady();
                }else {
                    view.showNoLicense();
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                // fall back to a licence that is already set
                if(!TextUtils.isEmpty(LivenessVerifier.getInstance().getLicence())){
                    view.showLicenseReady();
                }else {
                    view.showNoLicense();
                }
            }
        });
    }
}
