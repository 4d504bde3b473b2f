/*
 * Shows a map centred on the device's own position, draws nearby devices as markers, and plans a
 * driving route to whichever marker is tapped. The AMap SDK drives the flow through callbacks.
 * Setting this class as the map's LocationSource leads to activate(), which starts a location
 * client. Each fix updates lastLocation, the accuracy circle and the location marker. When the
 * camera settles, or on relocate(), centerOnLastLocation() asks for nearby devices, gated by
 * needsCenter, and the results come back through the TorveTorView callbacks. A marker tap starts
 * an async drive search, and its result draws an overlay and slides in the route chooser; a map
 * click or relocate() removes both again.
 */
package cn.gov.obdavio.ns.wz.newstyle.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetNotDecodeResp;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import app.torvetor.location.TorveTorLocationPresenter;
import app.torvetor.location.TorveTorView;
import app.login.LoginState;
import app.util.map.DriveRouteOverlay;
import app.util.map.LocationMarkerHelper;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as every listener it implements: map load, click, marker, camera,
 * location source, location updates, route search and the view callbacks.
 */
public class MapActivity extends BaseMvpActivity<TorveTorLocationPresenter> implements AMap.OnMarkerClickListener, AMapLocationListener, LocationSource, AMap.OnMapClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, TorveTorView {

    /**
     * Compared with the "StartIntent" extra; only when they match do back presses and
     * reportTpAction() send anything.
     */
    public static final int TYPE_AUTH_TERM_MAP = 210;

    /**
     * 精度圈边框画笔颜色
     */
    private static final int strokeColor = Color.argb(180, 3, 145, 255);
    /**
     * 精度圈填充画笔颜色
     */
    private static final int fillColor = Color.argb(10, 0, 0, 180);
    /**
     * 默认尺寸，缩放地图时需要
     */
    private static float DEFAULT_ZOOM = 13f;
    /**
     * 默认查询半径
     */
    private static int SEARCH_RADIUS = 25 * 1000;
    /**
     * 厦门e政务便民服务站的设备类型
     */
    private static final String XM_DEVICE_TYPE = "XM-E-Gov";
    /**
     * 地图
     */
    private AMap aMap;
    /**
     * 定位蓝点标记
     */
    private Marker locationMarker;
    /**
     * 定位精度圈
     */
    private Circle accuracyCircle;
    /**
     * 当前相机位置
     */
    private CameraPosition cameraPosition;
    /**
     * 上次相机位置
     */
    private CameraPosition lastCameraPosition;
    /**
     * 地图定位
     */
    private AMapLocationClient locationClient;
    /**
     * 定位信息
     */
    private AMapLocation lastLocation;
    /**
     * 规划路径
     */
    private RouteSearch routeSearch;
    /**
     * 路径显示动画（从上面往下面）
     */
    private TranslateAnimation routeShowAnimation;
    /**
     * 路径隐藏动画（往上面隐藏）
     */
    private TranslateAnimation routeHideAnimation;
    /**
     * 旋转刷新动画
     */
    private Animation refreshAnimation;
    /**
     * 使用提示弹框
     */
    private MyConfirmDialog tipsDialog;
    /**
     * One animation instance, shared by every device marker, that scales a marker from 0 to full
     * size on both axes over 500 ms.
     */
    private ScaleAnimation markerScaleAnimation;
    /**
     * 是否已完成首次定位
     */
    private boolean firstFix = false;
    /**
     * 定位结果回调
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * 标记存储
     */
    private ArrayList<Marker> torveTorMarkers = new ArrayList<Marker>();
    private long lastRequestTime;
    /**
     * 出行路线绘制工具
     */
    private DriveRouteOverlay routeOverlay;
    /**
     * 路径起点
     */
    private LatLonPoint startPoint;
    /**
     * 路径终点浮标
     */
    private LatLonPoint endPoint;
    /**
     * 工具类
     */
    private LocationMarkerHelper mapHelper;
    /**
     * 第三方认证信息
     */
    private TPAuthInfo authInfo;
    /**
     * Read from the "StartIntent" extra in initData(); defaults to 0 when the extra is absent.
     */
    private int authType;
    /**
     * 确认提示弹框后是否显示提示语
     */
    private boolean hasTipAction = false;
    /**
     * 确认提示弹框后显示的提示语
     */
    private String tipMessage = "本功能暂不可用！";
    /**
     * When true, onBackPressed() skips sending the back-press report.
     */
    private boolean exitReported = false;

    /**
     * True from a marker tap until a map click or relocate(). While it is set,
     * onCameraChangeFinish() does not query devices, so zooming to the route does not reload
     * markers.
     */
    private boolean searchingRoute;

    /**
     * Zoom level saved at marker-tap time and restored by onMapClick() when the route chooser is
     * dismissed.
     */
    private float mapZoom = 13;

    /**
     * Gate for centerOnLastLocation(). It is cleared when a query starts and set again by a
     * non-empty result or by setLoadState().
     */
    private boolean needsCenter = true;
    private int pendingCode;
    private String pendingText;

    /**
     * The view fields below are bound by ButterKnife from R.layout.activity_map.
     */
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.layout_route_choose)
    public LinearLayout layoutRouteChoose;
    @BindView(R.id.iv_refresh)
    public ImageView ivRefreshMarker;
    @BindView(R.id.tv_marker_position)
    public TextView tvMarkerPosition;
    @BindView(R.id.position_img)
    public ImageView positionImg;
    @BindView(R.id.map_view)
    public MapView mapView;

    @Override
    public TorveTorLocationPresenter createPresenter() {
        // The presenter receives this activity as its TorveTorView, so results arrive in
        // showTorveTorList() and setLoadState().
        return new TorveTorLocationPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extras decide whether this screen runs in third-party auth mode. authInfo stays null
        // when "IntentData" is absent.
        this.authType = getIntent().getIntExtra("StartIntent", 0);
        this.authInfo = getIntent().getParcelableExtra("IntentData");
        // MapView must receive onCreate with the saved state before getMap() is called in
        // initMap().
        this.mapView.onCreate(savedInstanceState);
        // 初始化路线搜索工具
        this.routeSearch = new RouteSearch(this);
        this.routeSearch.setRouteSearchListener(this);
        // Animations are built before the map so the route chooser and marker animations exist
        // before any callback can use them.
        this.initAnimations();

        this.initMap();
    }

    @Override
    public boolean isOnlineEnabled() {
        return LoginState.getInstance().isLoggedIn();
    }

    /**
     * 初始化地图对象及其监听
     * */
    private void initMap() {
        // The null check means the map and its listeners are set up only once, even though
        // onResume() calls initMap() again.
        if (this.aMap == null) {

            this.aMap = this.mapView.getMap();
            this.aMap.setOnMapLoadedListener(this);
            this.aMap.setOnMapClickListener(this);
            this.aMap.setLocationSource(this);
            this.aMap.setOnMarkerClickListener(this);
            this.aMap.setOnCameraChangeListener(this);
            UiSettings settings = this.aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(false);// 不显示定位按钮
            // Together with setLocationSource(this), this makes the map call activate() to begin
            // feeding locations.
            aMap.setMyLocationEnabled(true);
            settings.setZoomControlsEnabled(false);// 不显示地图缩放按钮
            settings.setCompassEnabled(true);
        }
        if (this.mapHelper == null) {
            this.mapHelper = new LocationMarkerHelper(this);
        }
        // Runs on every call, matching the stop() in onPause(), so the helper restarts each time
        // the activity resumes.
        this.mapHelper.start();
    }

    /**
     * 初始化部分动画元素
     */
    private void initAnimations() {
        // Slides the view from one full height above its place (-100%) down to 0 over 350 ms, and
        // keeps the final position.
        this.routeShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        this.routeShowAnimation.setDuration(350);
        this.routeShowAnimation.setFillAfter(true);
        // Slides the view from 0 up to -100% of its height. The end state is not kept, because
        // callers set the view to GONE alongside it.
        this.routeHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        this.routeHideAnimation.setDuration(350);
        this.routeHideAnimation.setFillAfter(false);
        this.refreshAnimation = AnimationUtils.loadAnimation(MapActivity.this, R.anim.map_refresh_marker);
        LinearInterpolator interpolator = new LinearInterpolator();
        this.refreshAnimation.setInterpolator(interpolator);
        this.markerScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        this.markerScaleAnimation.setDuration(500);
        //开始刷新按钮旋转动画
        if (null != ivRefreshMarker){
            this.ivRefreshMarker.startAnimation(refreshAnimation);
        }
    }

    /**
     *  定位成功的点的位置，绘制定位成功精度圈
     */
    private void drawAccuracyCircle(LatLng latLng, double accuracy) {
        // 绘制一个圆形
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(fillColor);
        options.strokeColor(strokeColor);
        options.center(latLng);
        // The radius is in metres and equals the reported accuracy; an accuracy of 30 gives a 30 m
        // circle.
        options.radius(accuracy);

        if (this.accuracyCircle != null){
            this.accuracyCircle.remove();
        }
        // 添加圆
        this.accuracyCircle = this.aMap.addCircle(options);
    }


    /**
     * 定位蓝点显示
     */
    private void addLocationMarker(LatLng latLng) {
        // 如果定位点标记对象已创建，直接返回
        if (null != locationMarker) {
            // The marker is created only once. Later fixes move it with setPosition() in
            // onLocationChanged().
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navi_map_gps_locked)));
        // Anchor (0.5, 0.5) places the centre of the icon on the fix instead of its bottom edge.
        options.anchor(0.5f, 0.5f);
        options.position(latLng);
        this.locationMarker = this.aMap.addMarker(options);
        // Not clickable, so taps on the user's own position never reach onMarkerClick() and never
        // start a route search.
        locationMarker.setClickable(false);
    }

    /**
     * 按最新定位位置查询附近设备
     * */
    private void centerOnLastLocation() {
        if (null != this.lastLocation) {
            // A latitude or longitude of exactly 0 counts as no fix. For example, a location of
            // (0, 118.1) sends no query.
            if (this.lastLocation.getLatitude() != 0
                    && this.lastLocation.getLongitude() != 0) {
                // needsCenter lets only one device query start until something re-arms it. Either
                // showTorveTorList gets a non-empty result, or setLoadState passes true. An empty
                // result returns early and leaves it false.
                if (needsCenter) {
                    needsCenter = false;
                    // The query uses the device's own fix, not the camera target, so panning the
                    // map does not change which devices are requested.
                    AuthRequestHelper.requestAuthTerms(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
            }
        }
    }

    /**
     * Does nothing unless setTipAction() enabled it. When enabled, it shows tipMessage with a
     * button that closes the activity.
     */
    private void onTipsConfirmClick(View v) {
        if (this.hasTipAction) {
            showErrorMessage(this.tipMessage,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MapActivity.this.onCloseClick(v);
                        }
                    });
        }
    }

    /**
     * Copies the marker address shown in the text view. Returning false leaves the long click
     * unconsumed.
     */
    private boolean onAddressLongClick(View v) {
        CommonUtils.copyToClipboard("address", this.tvMarkerPosition.getText());
        ToastUtils.show(R.string.toast_already_copy_to_clipboard);
        return false;
    }

    /*******************************************************************Interface***************************************/

    @Override
    public void showTorveTorList(long currentTime, List<GetNotDecodeResp.TorveTorState> result) {
        // An empty list keeps the old markers on the map and does not re-arm needsCenter.
        if (result.size() == 0) {
            ToastUtils.show(R.string.torvetor_no_device_nearby);
            return;
        }
        // Every marker from the previous result is removed from the map before the list is
        // rebuilt, so none are duplicated.
        for (int i = 0; i < torveTorMarkers.size(); i++) {
            torveTorMarkers.get(i).remove();
        }
        torveTorMarkers.clear();
        for (int i = 0; i < result.size(); ++i) {
            GetNotDecodeResp.TorveTorState state = result.get(i);
            LatLng point = new LatLng(state.getLatitude(), state.getLongitude());
            // 添加浮标
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            markerOptions.title(state.getAddress());
            long lastMillSec = state.getLast_put_time();
            String deviceType = state.getDevice_type();
            // The base snippet is the address plus an optional description. The branches below
            // replace it, except for a live device of another type.
            markerOptions.snippet(state.getAddress() + (TextUtils.isEmpty(state.getWork_description())?"":state.getWork_description()));
            // A device is live when its last_put_time is not earlier than currentTime. With
            // currentTime 1000, last_put_time 1500 is live and 900 is shown as unavailable.
            if (currentTime <= lastMillSec) {
                // Devices of XM_DEVICE_TYPE get their own icon and a suffix naming the service
                // station type.
                if (XM_DEVICE_TYPE.equals(deviceType)) {
                    markerOptions.snippet(state.getAddress() + (TextUtils.isEmpty(state.getWork_description())?"":state.getWork_description()) + "（厦门e政务便民服务站）");
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_torvetor_xm_on));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_torvetor_on));
                }
            } else {
                // Unavailable devices get the same unavailable suffix whatever their type; only
                // the icon differs by type.
                markerOptions.snippet(state.getAddress() + (TextUtils.isEmpty(state.getWork_description())?"":state.getWork_description()) + "（设备暂不可用）");
                if (XM_DEVICE_TYPE.equals(deviceType)) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_torvetor_xm_off));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker_torvetor_off));
                }
            }
            Marker marker = this.aMap.addMarker(markerOptions);
            torveTorMarkers.add(marker);
            marker.setAnimation(markerScaleAnimation);
            marker.startAnimation();
        }
        // A non-empty result re-arms the gate, so the next camera settle can query again.
        needsCenter = true;
    }

    @Override
    public void setLoadState(boolean suc, boolean needsCenter) {
        // The presenter decides whether another query may start; this overrides whatever
        // showTorveTorList() or centerOnLastLocation() left.
        this.needsCenter = needsCenter;
        if (this.refreshAnimation != null){
            // Success keeps the refresh icon spinning, and failure stops it. The icon is only
            // touched once initAnimations() has built the animation.
            if (suc) {
                this.ivRefreshMarker.startAnimation(refreshAnimation);
            } else {
                this.ivRefreshMarker.clearAnimation();
            }
        }
    }

    /**
     * 路线搜索监听
     * */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Hides the loading text that onMarkerClick() showed, whatever the outcome.
        this.hideLoadingDialog();
        switch (rCode) {
            // Code 1000 is treated as success: a route is drawn if one exists. The other codes
            // only show a toast.
            case 1000:
                if (this.routeOverlay != null) {
                    // The previous route is removed before the result is checked, so a stale route
                    // never stays next to a failed or empty search.
                    this.routeOverlay.removeFromMap();
                }
                if (result == null || result.getPaths() == null) {
                    ToastUtils.show(R.string.toast_sorry_cant_search_related_data);
                    return;
                }
                if (result.getPaths().size() > 0) {
                    if (this.layoutRouteChoose != null) {
                        this.layoutRouteChoose.startAnimation(this.routeShowAnimation);
                        this.layoutRouteChoose.setVisibility(View.VISIBLE);
                    }
                    // Only the first path is drawn, even when the result holds several.
                    DrivePath drivePath = result.getPaths().get(0);
                    this.routeOverlay = new DriveRouteOverlay(
                            this, this.aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    this.routeOverlay.setNodeIconVisible(false);
                    this.routeOverlay.setColorfulLine(false);
                    this.routeOverlay.addToMap();
                    // Padding scales with screen density; at density 3 the route is fitted with
                    // 300 px of padding.
                    this.routeOverlay.zoomToSpan(DeviceUtils.getDensity() * 100);

                } else {
                    ToastUtils.show(R.string.toast_sorry_cant_search_related_data);
                }
                break;
            // These three codes share one network-failure message.
            case 1802:
            case 1804:
            case 1806:
                ToastUtils.showError(R.string.toast_net_exception_search_route_fail);
                break;
            case 3000:
                ToastUtils.showError(R.string.toast_map_not_in_china);
                break;
            default:
                // Any other code is shown in a formatted message that includes the numeric code.
                ToastUtils.showErrorText(this.getString(R.string.format_retcode_search_route_fail, rCode));
                break;
        }
    }

    /**
     * Only drive queries are issued (searchDriveRoute), so the ride, bus and walk callbacks are
     * left empty.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Ends route mode so that camera settles query devices again.
        searchingRoute = false;
        if (null != this.layoutRouteChoose && this.layoutRouteChoose.isShown()) {
            this.layoutRouteChoose.startAnimation(this.routeHideAnimation);
            this.layoutRouteChoose.setVisibility(View.GONE);
            // Returns the camera to where it was when the marker was tapped, at the zoom saved
            // then, undoing the zoom to the route's span.
            LatLng ll = new LatLng(this.lastCameraPosition.target.latitude,
                    this.lastCameraPosition.target.longitude);
            this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, mapZoom));
            centerOnLastLocation();
        }
        if (this.routeOverlay != null) {
            this.routeOverlay.removeFromMap();
        }

        // Shows the position image again, which onMarkerClick() hid while a route was displayed.
        positionImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMapLoaded() {
        // 展示使用提示的弹框
        showIdCardTips();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stored even during route mode, so relocate() can compare it with lastCameraPosition.
        this.cameraPosition = cameraPosition;
        if (searchingRoute) {
            return;
        }
        this.centerOnLastLocation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Disables the info window and returns true, so the SDK's default marker handling does not
        // run; the snippet goes to the text view instead.
        marker.setInfoWindowEnable(false);
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            tvMarkerPosition.setText(marker.getSnippet());
        }
        // The zoom is saved before the route overlay re-zooms, so onMapClick() can restore it.
        this.mapZoom = aMap.getCameraPosition().zoom;
        this.showLoadingText(getString(R.string.loading_route_searching));

        // The route starts at the last known fix, and the same two points feed startNaviRoute()
        // and startBusRoute().
        this.startPoint = new LatLonPoint(
                this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
        this.endPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(this.startPoint, this.endPoint);
        searchDriveRoute(fromAndTo);
        // Set right after the async request, before its result zooms the camera, so that camera
        // settle skips the device query.
        searchingRoute = true;
        positionImg.setVisibility(View.INVISIBLE);
        // The pre-route camera is recorded so onMapClick() can move back to it.
        this.lastCameraPosition = this.cameraPosition;
        return true;
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_torvetor_map);
        toolbar.setOnLeftButtonClickListener(v -> onBackClick(v));
        tvMarkerPosition.setOnLongClickListener(v -> onAddressLongClick(v));
        // Fine and coarse location are requested here; location updates themselves start in
        // activate().
        this.requestPermissions("android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The report goes only in auth mode and only if not already sent. reportTpAction() also
        // needs authInfo to be non-null.
        if (this.authType == TYPE_AUTH_TERM_MAP
                && !this.exitReported) {
            this.reportTpAction(10005);
        }

        finish();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 设置确认提示弹框后是否显示提示语及其内容
     */
    public void setTipAction(boolean hasTipAction, String tipMessage) {
        this.tipMessage = tipMessage;
        this.hasTipAction = hasTipAction;
    }

    public void showIdCardTips() {
        // The dialog is built once and reused, but its message is rebuilt on every call.
        if (this.tipsDialog == null) {
            this.tipsDialog = new MyConfirmDialog(this);
            this.tipsDialog.setLeftButtonVisible(false);
            this.tipsDialog.setRightButtonText(getString(R.string.dialog_btn_i_know));
            this.tipsDialog.setRightClickListener((v) -> onTipsConfirmClick(v));
        }
        String messageTem = getString(R.string.tips_how_to_open_idcard_app_function);
        SpannableStringBuilder builder = new SpannableStringBuilder(messageTem);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link opens the guide page in the app's web view and then closes the tips
                // dialog.
                CommonUtils.openWebPage(MapActivity.this,
                        getString(R.string.text_ctid_opera_guide),
                        "https://guide.example/offlineGuide.html");
                if (getTipsDialog(MapActivity.this) != null) {
                    getTipsDialog(MapActivity.this).dismiss();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the link colour without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        // The last 8 characters of the message become the clickable link and get the main colour.
        // For a 40-character message, that is characters 32 to 40.
        builder.setSpan(clickSpan, messageTem.length() - 8, messageTem.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main)), messageTem.length() - 8, messageTem.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.tipsDialog.setDialogMessageSpannable(builder);
        this.tipsDialog.setDialogMessageSpannable(builder);
        this.tipsDialog.setLeftButtonVisible(false);
        this.tipsDialog.setRightButtonText(getString(R.string.dialog_btn_i_know));
        // The dialog is shown only when it is not already visible, so repeated calls from
        // onMapLoaded() or the tips button do not stack it.
        if (!this.tipsDialog.isShowing()) {
            this.tipsDialog.show();
        }
    }

    /**
     * Static accessor used by the anonymous span to reach this activity's dialog.
     */
    public static MyConfirmDialog getTipsDialog(MapActivity activity) {
        return activity.tipsDialog;
    }

    /**
     * 交通工具选择处理
     *
     */

    private void startNaviRoute(String type) {
        // Both points are set only by a marker tap, so this asks the user to pick a destination
        // first.
        if (this.startPoint == null || this.endPoint == null) {
            ToastUtils.showText("请选择终点");
            return;
        }
        NaviLatLng fromPoint = new NaviLatLng(this.startPoint.getLatitude(), this.startPoint.getLongitude());
        NaviLatLng toPoint = new NaviLatLng(this.endPoint.getLatitude(), this.endPoint.getLongitude());

        Intent intent = new Intent(MapActivity.this, MapNavActivity.class);
        // "walk" or "drive" tells MapNavActivity which navigation mode to use; the start and end
        // points travel as NaviLatLng extras.
        intent.putExtra("type", type);
        intent.putExtra("start", fromPoint);
        intent.putExtra("end", toPoint);

        startActivity(intent);
    }

    private void startBusRoute() {
        if (this.startPoint == null || this.endPoint == null) {
            ToastUtils.showText("请选择终点");
            return;
        }
        NaviLatLng fromPoint = new NaviLatLng(this.startPoint.getLatitude(), this.startPoint.getLongitude());
        NaviLatLng toPoint = new NaviLatLng(this.endPoint.getLatitude(), this.endPoint.getLongitude());

        // Same start and end points as startNaviRoute(), but with no type extra and a bus route
        // screen as the target.
        Intent intent = new Intent(MapActivity.this, BusRouteActivity.class);
        intent.putExtra("start", fromPoint);
        intent.putExtra("end", toPoint);
        startActivity(intent);
    }

    @OnClick({R.id.iv_location, R.id.iv_refresh, R.id.iv_tips,
            R.id.tv_walk, R.id.tv_drive, R.id.tv_bus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The location and refresh buttons both run relocate(), behind the same click
            // throttle. The tips button is not throttled.
            case R.id.iv_location:
                if (CommonUtils.isClickBlocked()) {
                    return;
                }
                this.relocate();
                break;
            case R.id.iv_refresh:
                if (CommonUtils.isClickBlocked()) {
                    return;
                }
                this.relocate();
                break;
            case R.id.iv_tips:
                this.showIdCardTips();
                break;
            case R.id.tv_walk:
                this.startNaviRoute("walk");
                break;
            case R.id.tv_drive:
                this.startNaviRoute("drive");
                break;
            case R.id.tv_bus:
                this.startBusRoute();
                break;
        }
    }

    /**
     * 驾车路线查询
     */
    private void searchDriveRoute(RouteSearch.FromAndTo fromAndTo) {
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives asynchronously in onDriveRouteSearched().
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * 重新定位
     * */
    private void relocate() {
        if (null != this.locationClient) {
            // Asks for a fresh fix, but the steps below use the previous lastLocation because the
            // new fix arrives later.
            this.locationClient.startLocation();
        }
        if (null == this.lastLocation) {
            ToastUtils.show(R.string.toast_no_location_data_check_network);
        } else {
            if (this.cameraPosition == null) {
                // Returns before any camera change has been seen, since the comparison below needs
                // a camera position.
                return;
            }
            // Leaves route mode: the chooser slides away and the overlay is removed.
            searchingRoute = false;
            if (this.layoutRouteChoose.isShown()) {
                this.layoutRouteChoose.startAnimation(this.routeHideAnimation);
                this.layoutRouteChoose.setVisibility(View.GONE);
            }
            if (this.routeOverlay != null) {
                this.routeOverlay.removeFromMap();
            }

            // If the camera has not moved since the last relocate or marker tap, moving it would
            // not bring another camera-settle callback, so devices are queried directly. Otherwise
            // the camera moves to the fix at DEFAULT_ZOOM, and the query follows from
            // onCameraChangeFinish().
            if (this.cameraPosition.equals(this.lastCameraPosition)) {
                this.centerOnLastLocation();
            } else if (null != this.lastLocation && null != this.aMap) {
                LatLng ll = new LatLng(this.lastLocation.getLatitude(),
                        this.lastLocation.getLongitude());
                this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, DEFAULT_ZOOM));
            }
            positionImg.setVisibility(View.VISIBLE);
            // Records the camera position for the next comparison in relocate(), or for the move
            // back in onMapClick().
            this.lastCameraPosition = this.cameraPosition;
        }
    }

    /*******************************************************************locationListener***************************************/


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // onLocationChanged() ignores fixes while this listener is null, so clearing it in
        // deactivate() stops all marker updates.
        this.locationListener = onLocationChangedListener;
        // One client is built per activation, in high-accuracy mode with a fix every 2000 ms, and
        // this activity receives its results.
        if (this.locationClient == null) {
            this.locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            this.locationClient.setLocationListener(this);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(2000);
            this.locationClient.setLocationOption(option);
            this.locationClient.startLocation();
        }
        // On reactivation with an existing marker, the camera jumps straight to the last drawn
        // position.
        if (null != locationMarker) {
            this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationMarker.getPosition(),
                    DEFAULT_ZOOM));
        }
    }

    @Override
    public void deactivate() {
        this.locationListener = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            // The client is destroyed and nulled, so the next activate() builds a new one.
            this.locationClient.onDestroy();
        }
        this.locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null || this.locationListener == null) {
            return;
        }
        // Error code 0 is the success case. Any other code only gets logged, and lastLocation
        // keeps the previous fix.
        if (amapLocation.getErrorCode() == 0) {
            this.lastLocation = amapLocation;
            LatLng ll = new LatLng(amapLocation.getLatitude(),
                    amapLocation.getLongitude());
            // 首次定位时绘制精度圈和定位点并移动相机，之后只更新位置
            if (!this.firstFix) {
                // onStop() clears firstFix, so after a restart the circle is redrawn and the
                // camera recentred. addLocationMarker() reuses the existing marker, and
                // drawAccuracyCircle() replaces the old circle.
                this.firstFix = true;
                drawAccuracyCircle(ll, amapLocation.getAccuracy());
                addLocationMarker(ll);
                // Hands the newly created position marker to the helper started in initMap().
                this.mapHelper.setMarker(locationMarker);
                this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, DEFAULT_ZOOM));
            } else {
                // Later fixes move the existing circle and marker instead of adding new map
                // objects.
                this.accuracyCircle.setCenter(ll);
                this.accuracyCircle.setRadius(amapLocation.getAccuracy());
                this.locationMarker.setPosition(ll);
            }

        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                    + amapLocation.getErrorInfo();
            Logger.e("AmapError:" + errText);
        }
    }


    /**
     *生命周期处理
     *
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its saved state forwarded in order to restore itself in onCreate().
        this.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The position marker, the MapView and the location client are released here. The client
        // is nulled so onStart() and relocate() skip it.
        if (this.locationMarker != null) {
            this.locationMarker.destroy();
        }
        if (null != this.mapView) {
            this.mapView.onDestroy();
        }
        if (null != this.locationClient) {
            this.locationClient.onDestroy();
        }
        this.locationClient = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != this.mapHelper) {
            // Pairs with the start() in initMap(), which onResume() calls.
            this.mapHelper.stop();
        }
        if (null != this.mapView) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != this.mapView) {
            this.mapView.onResume();
        }
        // The map setup is skipped because aMap is already set; only the helper is restarted.
        this.initMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is null until activate() has run, so the first start on launch happens there
        // instead of here.
        if (null != this.locationClient) {
            this.locationClient.startLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != this.locationClient) {
            this.locationClient.stopLocation();
        }
        // The next fix after a restart is treated as the first one.
        this.firstFix = false;
    }

    /******************************************************************others*********************************************/

    private void onCloseClick(View v) {
        // Used as the button action of the message shown after confirming the tips dialog.
        finish();
    }

    /**
     * 上报第三方认证操作
     */
    private void reportTpAction(int click) {
        // Sends the action code and the certificate token through two reporting calls. Nothing is
        // sent outside auth mode or when no auth info was passed.
        if (this.authType == MapActivity.TYPE_AUTH_TERM_MAP
                && this.authInfo != null) {
            CommonUtils.reportClick(click, this.authInfo.getCert_token());
            CommonUtils.submitTpAction(this.authInfo.getTp_rec_action(),
                    click,
                    this.authInfo.getCert_token());
        }
    }


}
