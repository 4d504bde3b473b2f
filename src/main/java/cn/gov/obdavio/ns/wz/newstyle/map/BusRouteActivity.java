/*
 * Shows public transit route suggestions between two points passed in the intent extras "start"
 * and "end". The work runs in two asynchronous steps: initData reverse-geocodes the start point to
 * learn its city, onRegeocodeSearched stores the city and issues the transit query, and
 * onBusRouteSearched fills the list through BusRouteAdapter or shows a message in noResultView.
 * initData relies on initView having already created geocodeSearch and routeSearch and shown the
 * loading text that the callbacks later hide. A failed reverse geocode ends in a dialog whose
 * button finishes the activity.
 */
package cn.gov.obdavio.ns.wz.newstyle.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import app.torvetor.location.busroute.BusRouteAdapter;
import app.login.LoginState;
import app.ui.base.BasePresenter;
import app.util.ToastUtils;

public class BusRouteActivity extends BaseMvpActivity implements GeocodeSearch.OnGeocodeSearchListener,
        RouteSearch.OnRouteSearchListener {
    private LinearLayout resultLayout;
    private AuthToolBar toolbar;
    private RouteSearch routeSearch;
    private BusRouteResult busRouteResult;

    private ListView resultListView;
    private TextView noResultView;

    private GeocodeSearch geocodeSearch;
    /**
     * City from the reverse-geocode result; empty until onRegeocodeSearched succeeds, then passed
     * to the transit query.
     */
    private String cityName = "";

    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private LatLonPoint startLatLon;
    private LatLonPoint endLatLon;

    /**
     * Fixed to 1, the only mode for which calculateBusRoute issues a query.
     */
    private final int searchMode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bus_route;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Missing extras end the screen with a generic error toast before any search starts.
        if (getIntent() == null || getIntent().getExtras() == null) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }

        // Extras are cast to NaviLatLng; a null value for either key also ends the screen.
        startPoint = (NaviLatLng) getIntent().getExtras().get("start");
        endPoint = (NaviLatLng) getIntent().getExtras().get("end");

        if (startPoint == null || endPoint == null) {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
            return;
        }

        // Converted to the search API's point type, which both the geocode and route queries take.
        startLatLon = new LatLonPoint(startPoint.getLatitude(), startPoint.getLongitude());
        endLatLon = new LatLonPoint(endPoint.getLatitude(), endPoint.getLongitude());

        // 先逆地理编码起点，取得城市后再查询公交路线
        RegeocodeQuery query = new RegeocodeQuery(startLatLon, 1000.0F, GeocodeSearch.AMAP);
        // The result arrives in onRegeocodeSearched, which starts the transit search.
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter; all work runs through the AMap search callbacks.
        return null;
    }

    @Override
    public boolean isOnlineEnabled() {
        return LoginState.getInstance().isLoggedIn();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_bus_route);
        toolbar.setOnLeftButtonClickListener(this::finishOnLeftClick);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        resultLayout = findViewById(R.id.bus_result);

        resultListView = findViewById(R.id.bus_result_list);
        noResultView = findViewById(R.id.no_more_result_textView);
        // The loading indicator stays until one of the search callbacks hides it.
        showLoadingText(getString(R.string.loading_route_searching));
    }

    private void finishOnLeftClick(View view) {
        finish();
    }

    /**
     * The network-error and route-error dialogs have separate handlers, and both finish the
     * activity.
     */
    private void finishOnNetworkError(View view) {
        finish();
    }

    private void finishOnRouteError(View view) {
        finish();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

        // Loading is hidden for every outcome before the result is inspected.
        hideLoadingDialog();

        // 1000 is treated as success. Results with paths go to the adapter, an empty path list
        // shows the no-route text, and a null result or path list only toasts, leaving the list as
        // it was.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    busRouteResult = result;
                    BusRouteAdapter routeAdapter = new BusRouteAdapter(this, busRouteResult);
                    resultListView.setAdapter(routeAdapter);
                } else {
                    // The null checks guard views that initView looks up by id.
                    if (noResultView != null && resultListView != null) {
                        noResultView.setText("没有建议的公交路线,请选择其他交通方式！");
                        noResultView.setVisibility(View.VISIBLE);
                        resultListView.setVisibility(View.GONE);
                    }
                }
            } else {
                ToastUtils.showShortText("没有建议的公交路线！");
            }
        } else {
            if (noResultView != null && resultListView != null) {
                // For example, errorCode 1802 shows the failure text followed by （1802）.
                noResultView.setText(String.format("%s%s%s%s",
                        "公交路线规划失败,请稍后再试", "（", String.valueOf(errorCode), "）"
                ));
                noResultView.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
        // On success the transit query starts and the result area is shown; hiding the loading is
        // left to onBusRouteSearched.
        if (errorCode == 1000) {
            cityName = result.getRegeocodeAddress().getCity();
            calculateBusRoute(searchMode, 0);
            resultLayout.setVisibility(View.VISIBLE);
        } else if (errorCode == 1802
                || errorCode == 1804
                || errorCode == 1806) {
            // Codes 1802, 1804 and 1806 get the network wording, and any other code gets the
            // generic message; both format the code with %d, so 1806 ends in （1806）.
            hideLoadingDialog();
            showErrorMessage(String.format(
                    "网络异常，路线规划失败，请检测网络是否畅通（%d）", errorCode
            ), this::finishOnNetworkError
            );
        } else {
            hideLoadingDialog();
            showErrorMessage(String.format("路线规划失败(%d )", errorCode), this::finishOnRouteError);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * Returns without searching when either point is missing. Only mode 1 issues a query, putting
     * busMode and cityName into the BusRouteQuery with a last argument of 0.
     */
    public void calculateBusRoute(int mode, int busMode) {
        if (startLatLon == null) {
            return;
        }
        if (endLatLon == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLon, endLatLon);
        if (mode == 1) {
            RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(
                    fromAndTo, busMode, cityName, 0);
            routeSearch.calculateBusRouteAsyn(busRouteQuery);
        }
    }
}
