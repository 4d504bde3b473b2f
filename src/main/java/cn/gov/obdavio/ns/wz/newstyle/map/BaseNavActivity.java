/*
 * Base for navigation screens built on the AMap navigation SDK: it takes the shared AMapNavi
 * instance, registers itself as navigation listener and ties the navigation view's lifecycle to
 * the activity's. Subclasses must assign naviView before onResume, because onResume, onPause and
 * onDestroy call it without a null check. Most navigation and view callbacks are left empty so
 * subclasses override only what they need. The ones with behaviour finish on cancel, log view
 * loading, toast an init failure, and turn route calculation error codes into either a toast plus
 * finish or an error dialog whose button finishes.
 */
package cn.gov.obdavio.ns.wz.newstyle.map;

import android.os.Bundle;
import android.view.View;

import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

import app.login.LoginState;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.navi.NaviErrorMessages;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNavActivity extends BaseMvpActivity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Obtained with the application context in onCreate; stopped and destroyed in onDestroy.
     */
    public AMapNavi aMapNavi;
    public List<NaviLatLng> routePoints;
    /**
     * Final lists that subclasses fill in place rather than replace.
     */
    public final List<NaviLatLng> routeStartPoints = new ArrayList<>();
    public final List<NaviLatLng> routeEndPoints = new ArrayList<>();
    public AMapNaviView naviView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // From here this activity receives every AMapNaviListener callback; the empty overrides
        // below let those calls pass without effect.
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    public boolean isOnlineEnabled() {
        // Online features follow the login state at the moment of the call.
        return LoginState.getInstance().isLoggedIn();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        naviView.onDestroy();
        // Navigation is stopped before the instance is destroyed, so any running guidance ends
        // before release.
        aMapNavi.stopNavi();
        aMapNavi.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        naviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        naviView.onPause();
    }

    @Override
    public void onInitNaviFailure() {
        ToastUtils.showShortFormat("导航初始化失败，请重试！", 0);
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onPlayRing(int i) {
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void onNaviMapMode(int i) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean b) {
    }

    @Override
    public void onNaviViewLoaded() {
        Logger.log("导航页面加载成功");
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviCancel() {
        // Cancelling navigation closes the screen; onDestroy then releases the navigator.
        finish();
    }

    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onGetNavigationText(int i, String s) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * Three outcomes. Some codes build a message for a dialog whose button finishes the activity.
     * Some show a toast, finish and then return. 7, 8 and 9 show a toast, finish, and still reach
     * the dialog with the base text.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {

        // The SDK message is only logged; the user sees the texts built below.
        Logger.log("路线计算失败：错误码=" + errorInfo
                + ",Error Message= " + NaviErrorMessages.getErrorMessage(errorInfo));

        // Base text that the dialog cases extend or replace: code -1 appends the retry hint,
        // giving the base plus the hint and （-1）, while codes such as 2 or 10 overwrite it, giving
        // for 2 the network message followed by （2）.
        String error = "路线规划失败！";
        switch (errorInfo) {
            case -1:
                error += "请重新尝试！";
                break;
            // 参数有误
            case 3:
            case 6:
            case 18:
                ToastUtils.showShortText("路径参数非法（" + errorInfo + "）");
                finish();
                return;
            case 7:
            case 8:
            case 9:
                ToastUtils.showShortText("高德地图服务异常！");
                finish();
                break;
            case 10:
            case 11:
            case 12:
            case 20:
            case 26:
                error = "该路线不可行，请重新选择路线！";
                break;
            case 2:
                error = "网络异常，请确保网络畅通！";
                break;
            case 13:
            case 22:
            case 24:
                ToastUtils.showLongText("地图配置错误（" + errorInfo + "）");
                finish();
                return;
            case 4:
            case 14:
            case 15:
            case 16:
            case 23:
                error = "服务异常，请稍后重试！";
                break;
            // Any code not listed, including new ones, ends with a toast rather than a
            // dialog.
            default:
                ToastUtils.showLongText("路线计算失败（" + errorInfo + "）");
                finish();
                return;
        }
        // Reached by -1 and every case ending in break, including 7, 8 and 9; the dialog's button
        // finishes the activity through finishOnClick.
        showErrorMessage(error + "（" + errorInfo + "）", this::finishOnClick);
    }

    /**
     * Method-reference target with the View listener shape that showErrorMessage takes.
     */
    private void finishOnClick(View view) {
        finish();
    }
}
