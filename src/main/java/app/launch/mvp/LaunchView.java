/*
 * Callbacks that MainPresenter invokes on the launch screen when its requests finish, adding
 * config, login, update, bound-user and auth-info results to those from AuthView.
 */
package app.launch.mvp;

import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.AppConfigCallResp;

import auth.AuthView;

public interface LaunchView extends AuthView {

    void showAppConfig(AppConfigCallResp resp);
    void showToast(int strResId);

    void showLoginSuccess();

    void showGrayGuide();

    void showLoginError(String errMsg);

    /**
     * isForceUpdate comes from the server's force_update flag and is only sent when the server
     * build is newer than 128.
     */
    void showUpdateDialog(String updateInfo, boolean isForceUpdate);

    void showBoundUserLogin(BoundUserBean bean);

    void showAuthInfo(GetAuthInfoV2Resp.AuthInfoBean authInfoBean);

}
