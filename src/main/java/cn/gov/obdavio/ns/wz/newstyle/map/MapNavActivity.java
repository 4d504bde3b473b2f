/*
 * Turn-by-turn navigation screen built on BaseNavActivity, which supplies naviView, aMapNavi and
 * the route point lists. initData reads the route type and the start and end points from the
 * launching intent. Once the navigation engine reports it is ready, onInitNaviSuccess asks it for
 * a driving or walking route. onCalculateRouteSuccess then starts guidance. initData must fill the
 * points before initialization succeeds, or no route is requested.
 */
package cn.gov.obdavio.ns.wz.newstyle.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.base.BasePresenter;

import cn.gov.obdavio.ns.wz.R;

import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.NaviLatLng;

/**
 * 导航功能页
 */

public class MapNavActivity extends BaseNavActivity{
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private String naviType;
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_nav;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        naviView = findViewById(R.id.nav_view);
        // The navigation view is given the saved state right away, so it follows the activity's
        // lifecycle from creation.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        Intent intent = getIntent();
        // With no extras, an error is shown whose action finishes the activity; the points stay
        // null, so no route is calculated later.
        if (intent != null && intent.getExtras() != null) {
            Bundle dataBundle = intent.getExtras();
            naviType = dataBundle.getString("type");
            // The extras are cast directly, so an extra of another type throws ClassCastException
            // here.
            startPoint = (NaviLatLng) dataBundle.get("start");
            endPoint = (NaviLatLng) dataBundle.get("end");
        } else {
            showErrorMessage("无导航目标，请重新进入", view -> onBackClick(view));
        }
    }

    @Override
    public void initView() {

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Starts guidance as soon as any route calculation succeeds, for driving and walking
        // alike.
        aMapNavi.startNavi(1);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // If any value is missing, the method does nothing; a type other than "drive" or "walk"
        // also matches no case and requests no route.
        if (startPoint != null && endPoint != null && naviType != null) {
            switch (naviType) {
                case "drive":
                    // Falls back to strategy 0 if the conversion throws.
                    int drivingStrategy = 0;
                    try {
                        drivingStrategy = aMapNavi.strategyConvert(true, false, false, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The driving call takes lists of start points, end points and waypoints
                    // (routePoints), so the single points are added to the inherited lists.
                    routeStartPoints.add(startPoint);
                    routeEndPoints.add(endPoint);
                    aMapNavi.calculateDriveRoute(routeStartPoints, routeEndPoints, routePoints, drivingStrategy);
                    break;
                case "walk":
                    // Walking routes take the two points directly, with no strategy and no
                    // waypoints.
                    aMapNavi.calculateWalkRoute(startPoint, endPoint);
                    break;
            }
        }
    }
}
