/*
 * Callbacks a main-screen implementation exposes. It extends AuthView with app config, opening
 * pages from a Bundle, auth messages, waiter and express-user info, progress control, unread and
 * scan-record counts, refresh and auth info.
 */
package app.launch.mvp;

import android.os.Bundle;

import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.AppConfigCallResp;

import auth.AuthView;

public interface MainView extends AuthView {

    void showAppConfig(AppConfigCallResp resp);

    void openDetail(Bundle bundle);

    void openWebPage(Bundle bundle, boolean bShowHomeItem);

    void showAuthMessage(Bundle para, String msg);

    void showWaiterInfo(GetWaiterInfoResp resp);

    void showExpressUser(ExpUserResp expUserResp);

    @Deprecated
    void showLegacyDialog(boolean force);

    void showMessage(String msg);

    void showProgress();

    void showScanRecordCount(int count);

    void hideProgress3();

    void showHome();

    void dismissDialog();

    void showUnreadCount(int unreadNum);

    void refresh();

    void showAuthInfo(GetAuthInfoV2Resp.AuthInfoBean authInfoBean);
}
