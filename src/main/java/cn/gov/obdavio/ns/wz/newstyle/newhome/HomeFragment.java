/*
 * Drives the home screen: it shows or hides the login and task banners, builds a grid of function
 * entries, and sends QR-code scans and face checks into authorisation requests on WzAuthPresenter.
 * Taps go through a permission request, and the base class's permission callback resumes each flow
 * by its request code; the presenter then calls the MainView methods here, which open the next
 * activity or show a dialog. Login changes arrive through the LoginState observer and rebuild the
 * grid and reload data. Page-mode changes arrive as sticky EventBus events. policeInfoBundle links
 * the police prompt, the later face check and instance-state saving.
 */
package cn.gov.obdavio.ns.wz.newstyle.newhome;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.hotel.entity.GetWaiterInfoResp;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.authtask.record.AuthTaskRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.event.PageModeEvent;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.AppConfigCallResp;
import cn.gov.obdavio.ns.wz.newstyle.express.apply.ExpressApplyActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.use.ExpressMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.HotelMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.mode.PageModeActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.apply.AuthorityApplyActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.braralin.BraraLinMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.unloginauth.AuthComplementActivity;
import cn.gov.obdavio.ns.wz.widget.BannerToolBar;

import com.amap.api.maps.model.LatLng;

import app.setting.share.ProtocolDialog;
import app.setting.share.ShareAuthDialog;
import app.ui.base.BaseMvpFragment;
import app.login.LoginState;
import app.launch.mvp.MainView;
import app.launch.mvp.WzAuthPresenter;
import app.home.func.HomeFuncAdapter;
import app.home.func.HomeFuncItem;
import app.home.func.SpecialFuncItem;
import app.home.func.GridSpacingDecoration;
import liveness.verify.LivenessVerifier;
import app.util.CommonUtils;
import app.util.ImageUtils;
import app.util.LocationUtils;
import app.util.Logger;
import app.util.LoginUtils;
import app.util.PermissionUtils;
import app.util.SecurePrefs;
import app.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseMvpFragment<WzAuthPresenter> implements MainView, Observer {


    /**
     * Minimum gap between two automatic data reloads in onFragmentShow; a reload within 10000 ms
     * of the previous one is skipped.
     */
    private static final long REFRESH_INTERVAL_MS = 10000L;
    @BindView(R.id.mode)
    public TextView tvMode;
    @BindView(R.id.fl_auth_task_tips)
    public LinearLayout flAuthTaskTips;
    @BindView(R.id.tv_auth_tips_tips)
    public TextView tvAuthTipsTips;
    @BindView(R.id.fl_un_login_tips)
    public LinearLayout flUnLoginTips;
    @BindView(R.id.banner_image)
    public ImageView bannerImage;
    @BindView(R.id.bannerToolBar)
    public BannerToolBar bannerToolBar;
    @BindView(R.id.tv_func_title)
    public TextView tvFuncTitle;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.tv_qrcode)
    public TextView tvQrcode;
    @BindView(R.id.recyclerview_home_func)
    public RecyclerView recyclerViewHomeFunc;
    @BindView(R.id.cst_home_fragment_func)
    public LinearLayout llAuth;
    @BindView(R.id.cst_home_fragment_func_care)
    public LinearLayout llAuthCare;
    /**
     * Time of the last reload in epoch milliseconds; it starts at 0, so the first onFragmentShow
     * after login always reloads.
     */
    private long lastRefreshTime = 0;
    private boolean resumed = true;

    private String launchImageUrl;
    private String bannerUrl;

    /**
     * 请求码：扫二维码
     */
    private static final int REQUEST_SCAN_QRCODE = 101;
    /**
     * 请求码：查看二维码
     */
    private static final int REQUEST_QRCODE_DETAIL = 102;
    /**
     * 请求码：刷脸验证
     */
    private static final int REQUEST_CAMERA_PERMISSION = 103;
    public static final int ACTIVITY_REQUEST_CODE = 912;
    private static final int REQUEST_AUTH_RESULT = 111;


    /**
     * Bundle key under which policeInfoBundle is written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String KEY_POLICE_INFO_AUTHORITY = "savePoliceInfoAuthorityKey";


    /**
     * Grid adapter; initData adds the fixed identity-check entry, and
     * refreshFunctionItems/clearFunctionItems add or trim the role-based entries after it.
     */
    private HomeFuncAdapter funcAdapter;


    /**
     * 时效选择弹框
     */
    private ShareAuthDialog durationDialog;

    private boolean authPending = false;
    /**
     * Police details handed over by showAuthMessage and later passed to presenter.faceAuthPolice
     * once the face check succeeds; it is saved across instance-state restores so that value is
     * still there if the fragment is recreated between those two steps.
     */
    private Bundle policeInfoBundle;

    /**
     * Mode 0 gives the standard layout with a 3-column grid and 16sp title; any other value gives
     * the care layout with a 2-column grid and 20sp title, so an unknown stored mode falls back to
     * care mode.
     */
    private void switchPageMode(int mode) {
        if (mode == 0) {
            llAuth.setVisibility(View.VISIBLE);
            llAuthCare.setVisibility(View.GONE);
            // A new GridLayoutManager is set on each switch, so the column count takes effect at
            // once for the items already in the adapter.
            recyclerViewHomeFunc.setLayoutManager(new GridLayoutManager(getContext(), 3));
            tvMode.setText(getString(R.string.standard_mode));
            tvMode.setBackgroundResource(R.drawable.ic_standard_mode);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its intrinsic minimum size first.
            Drawable drawIn = getResources().getDrawable(R.drawable.ic_standard_mode_in);
            drawIn.setBounds(0, 0, drawIn.getMinimumWidth(), drawIn.getMinimumHeight());
            tvMode.setCompoundDrawables(drawIn, null, null, null);
            tvFuncTitle.setTextSize(16);
        } else {
            llAuth.setVisibility(View.GONE);
            llAuthCare.setVisibility(View.VISIBLE);
            recyclerViewHomeFunc.setLayoutManager(new GridLayoutManager(getContext(), 2));
            tvMode.setText(getString(R.string.care_mode));
            tvMode.setBackgroundResource(R.drawable.ic_care_mode);
            Drawable drawIn = getResources().getDrawable(R.drawable.ic_care_mode_in);
            drawIn.setBounds(0, 0, drawIn.getMinimumWidth(), drawIn.getMinimumHeight());
            tvMode.setCompoundDrawables(drawIn, null, null, null);
            tvFuncTitle.setTextSize(20);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {

        // The EventBus registration must happen before the sticky post below so this fragment
        // receives the event at once; it is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // Posts the stored page mode (default 0) as a sticky event, which runs switchPageMode here
        // on the main thread and stays available to any subscriber that registers later.
        EventBus.getDefault().postSticky(new PageModeEvent((int)SecurePrefs.get("page_mode",0)));
        recyclerViewHomeFunc.addItemDecoration(new GridSpacingDecoration(getContext()));

        // The adapter only reports a position; onFunctionItemClicked looks up the item and runs
        // its own listener.
        HomeFuncAdapter adapter = new HomeFuncAdapter(this::onFunctionItemClicked); //创建适配器
        funcAdapter = adapter;
        // 将适配器加载到控件中
        recyclerViewHomeFunc.setAdapter(adapter);
    }

    /**
     * Runs the listener of the tapped item with a null View; every listener created in this class
     * ignores its View argument, so null is fine for them.
     */
    private void onFunctionItemClicked(int position) {
        Logger.debug("zca", "onItemClick: " + position);
        //noinspection ConstantConditions
        funcAdapter.getItems().get(position).getClickListener().onClick(null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //添加核身功能入口
        HomeFuncItem item = new HomeFuncItem(R.string.title_zheni, R.drawable.ic_zhenni_mini, this::onZhenniClicked);
        // This entry is always present and is counted as the first item in refreshFunctionItems,
        // whose expected count starts at 1 for it.
        funcAdapter.addItems(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info("zca", "onCreateView: " + this);
        // The login observer is added here and removed in onDestroyView, so login updates reach
        // this fragment only while its view exists.
        LoginState.getInstance().addLoginObserver(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On a fresh start the bundle stays null; after recreation the police details saved in
        // onSaveInstanceState are restored.
        if (savedInstanceState != null) {
            policeInfoBundle = savedInstanceState.getBundle(KEY_POLICE_INFO_AUTHORITY);
        }
    }

    @Override
    public void onDestroyView() {
        // An open duration dialog is cancelled and the reference dropped so it does not outlive
        // the view; showDurationPicker creates a new one on the next request.
        if (durationDialog != null && durationDialog.isShowing()) {
            durationDialog.cancel();
        }
        durationDialog = null;
        Logger.info("zca", "onDestroyView: " + this);
        // Unregistering both the login observer and EventBus here pairs with onCreateView and
        // initView, so no callback touches the bound views after they are gone.
        LoginState.getInstance().removeLoginObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 切换标准/关怀模式
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PageModeEvent event) {
        // Delivered on the main thread for both the initial sticky post in initView and later
        // posts from the mode page, so view changes are done directly.
        switchPageMode(event.getMode());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Bundle implements Parcelable, so the police bundle is stored with putParcelable and read
        // back with getBundle; a null value is stored as null.
        outState.putParcelable(KEY_POLICE_INFO_AUTHORITY, policeInfoBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        super.onPermissionsDenied(requestCode);
        // Continues the action that asked for permissions, keyed by the request code passed to
        // requestPermissions; codes not listed here do nothing.
        switch (requestCode) {
            case REQUEST_SCAN_QRCODE:
                // Scanning needs GPS turned on; when it is off, only the location tip is shown and
                // the scanner is not opened.
                if (!LocationUtils.isGpsEnabled(activity)) {
                    activity.showLocationTip(getString(R.string.please_open_your_gps));
                    return;
                }
                Intent intent = new Intent(activity, ScanQRCodeActivity.class);
                scanLauncher.launch(intent);
                break;
            case REQUEST_QRCODE_DETAIL:
                if (!LocationUtils.isGpsEnabled(activity)) {
                    activity.showLocationTip(getString(R.string.please_open_your_gps));
                    return;
                }
                startActivity(new Intent(activity, ScanQRCodeDetailActivity.class));
                break;
            case REQUEST_CAMERA_PERMISSION:
                // The liveness check can only start once a licence is held; otherwise the
                // presenter loads one first and the check starts later from hideProgress3.
                if (!TextUtils.isEmpty(LivenessVerifier.getInstance()
                        .getLicence())) {                    // 已有 licence -> 开始刷脸
                    LivenessVerifier.getInstance()
                            .setLivenessCallback(authStateCallback)
                            .start(activity);
                } else {                    // 尚未获取 licence
                    // On a failed licence load the presenter calls refresh, which shows the
                    // licence-failure message.
                    presenter.loadLicense();
                }
                break;

        }
    }

    /**
     * 刷新登录标志
     */
    public void refreshLoginTips() {
        // Logged in hides the login banner and reloads history, which later sets the task banner
        // via showUnreadCount; logged out hides the task banner and shows the login banner.
        if (LoginState.getInstance()
                .isLoggedIn()) {
            flUnLoginTips.setVisibility(View.GONE);
            presenter.loadAuthHistory();
        } else {
            flAuthTaskTips.setVisibility(View.GONE);
            flUnLoginTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public WzAuthPresenter createPresenter() {
        return new WzAuthPresenter(this);
    }

    @Override
    public void onFragmentShow() {
        // Reloads history and scan records at most once per REFRESH_INTERVAL_MS; e.g. with the
        // last reload at t, a show at t+8000 ms only logs, while one at t+12000 ms reloads and
        // sets lastRefreshTime to t+12000.
        resumed = true;
        if (LoginState.getInstance()
                .isLoggedIn()) {
            if ((System.currentTimeMillis() - lastRefreshTime) <= REFRESH_INTERVAL_MS) {
                Logger.debug("刷新过于频繁");
            } else {
                // The timestamp is set before the loads are started, so another show within the
                // interval is skipped even if these requests are still running.
                lastRefreshTime = System.currentTimeMillis();
                presenter.loadAuthHistory();
                presenter.loadPoliceScanRecords();
            }
        }
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        // Cleared when hidden and set again in onFragmentShow.
        resumed = false;
    }




    /**
     * Confirm action of the dialog from showAuthMessage; asks for camera and phone-state
     * permission under REQUEST_CAMERA_PERMISSION, whose branch in onPermissionsDenied starts the
     * liveness check or loads the licence.
     */
    private void onCameraPermissionClicked(View v) {
        //请求权限用于刷脸
        requestPermissions(REQUEST_CAMERA_PERMISSION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Registered as a field initializer, so registration happens while the fragment is being
     * created, before it is started, which is when the Activity Result API requires it.
     */
    private final ActivityResultLauncher<Intent> scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onScanResult);

    private void onScanResult(ActivityResult result) {
        // Result code 1005 shows the invalid-QR message, 1004 carries the scan data, and every
        // other result, including a cancel, is ignored.
        if (result.getResultCode() == 1005) {
            activity.showErrorMessage(getString(R.string.toast_invalid_qrcode), null);
        } else if (result.getResultCode() == 1004) {
            if ((result.getData() != null)) {
                String mCertToken = result.getData().getStringExtra("cert_token");
                LatLng currentLatLng = result.getData().getParcelableExtra("lat_lng");
                String qrCodeContent = result.getData().getStringExtra("qr_code_content");
                showLoadingText(null);
                // The auth request starts 300 ms after the loading text appears, on the fragment's
                // handler, not directly inside the result callback.
                handler.postDelayed(() -> {
                    handleQrAuth(qrCodeContent, mCertToken, currentLatLng);
                }, 300);
            }
        }
    }

    /**
     * The location may be null when the scanner returned no lat_lng extra; it is passed on
     * unchanged.
     */
    private void handleQrAuth(String qrCodeContent, String mCertToken, @Nullable LatLng latLng) {
        presenter.loadAuthInfo(qrCodeContent, mCertToken, latLng);
    }

    /**
     * A null bean does not start authorisation; it only reloads the police scan records.
     */
    public void authWithQrCode(QrCodeScannedBean qrCodeScannedBean) {
        if (qrCodeScannedBean != null) {
            //获取位置信息用于警察授权
            if (!LocationUtils.isGpsEnabled(activity)) {
                activity.showLocationTip(
                        getString(R.string.please_open_your_gps));
                return;
            } else {
                // Without location permission the activity is asked for it under request code 3624
                // and this call ends; the scan is not retried here after the grant.
                if (!PermissionUtils.hasPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Permission is requested through the activity, not the fragment, so the
                    // result goes to the activity's handler for code 3624.
                    activity.requestPermissions(
                            3624,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    return;
                } else if (activity.getLatitude() == 0 || activity.getLongitude() == 0) {
                    //如果获取定位不完全，则等定位完成再授权
                    activity.showDefaultLoading();
                    // A latitude or longitude of exactly 0 is treated as no fix yet; the loading
                    // dialog is shown and one retry runs after 3500 ms.
                    activity.stopLocation2();
                    // The delayed retry checks the location only once more; if there is still no
                    // fix, it gives up with a toast.
                    handler.postDelayed(() -> authWithScanResultDelayed(qrCodeScannedBean), 3500);
                } else {
                    presenter.checkPoliceQrCode(qrCodeScannedBean, activity.getLatitude(), activity.getLongitude());
                }
            }
        } else {
            // Reached when no scanned bean is passed in.
            presenter.loadPoliceScanRecords();
        }
    }

    /**
     * Single retry after the 3500 ms wait in authWithQrCode; it hides the loading dialog shown
     * there only on failure, and on success leaves the result to the presenter's callbacks.
     */
    private void authWithScanResultDelayed(QrCodeScannedBean qrCodeScannedBean) {
        if (activity.getLatitude() == 0 || activity.getLongitude() == 0) {
            activity.hideLoadingDialog();
            ToastUtils.showMessage(getString(R.string.toast_no_location_data_check_network));
        } else {
            presenter.checkPoliceQrCode(qrCodeScannedBean, activity.getLatitude(), activity.getLongitude());
        }
    }

    @OnClick({R.id.tv_scan, R.id.tv_qrcode, R.id.fl_auth_task_tips, R.id.fl_un_login_tips, R.id.mode, R.id.tv_scan_care, R.id.tv_qrcode_care})
    public void onViewClicked(View v) {
        // The care-mode ids share the standard-mode cases, so both layouts run the same actions.
        switch (v.getId()) {
            case R.id.fl_un_login_tips:
                if (isLoggedIn()) {
                    flUnLoginTips.setVisibility(View.GONE);
                }
                break;
            case R.id.fl_auth_task_tips:
                activity.startActivity(new Intent(activity, AuthTaskRecordActivity.class));
                break;
            //扫描二维码，提取信息，进行对比授权
            case R.id.tv_scan:
            case R.id.tv_scan_care:
                // A logged-in user gets the activity's policy dialog; a logged-out user goes to
                // the permission request, and the REQUEST_SCAN_QRCODE branch of
                // onPermissionsDenied then opens the scanner.
                if (LoginUtils.isLoggedIn()) {
                    activity.showPolicyDialog();
                } else {
                    requestPermissions(REQUEST_SCAN_QRCODE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case R.id.tv_qrcode:
            case R.id.tv_qrcode_care:
                // Showing the QR code needs a login; when logged out, the tap does nothing.
                if (isLoggedIn()) {
                    requestPermissions(REQUEST_QRCODE_DETAIL,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;
            case R.id.mode:
                activity.startActivity(new Intent(activity, PageModeActivity.class));
                break;
        }
    }

    @Override
    public void showUnreadCount(int unreadTaskCount) {
        // Zero unread tasks hides the banner; the text is still formatted with the count, so it is
        // ready when the banner shows again.
        flAuthTaskTips.setVisibility(
                (unreadTaskCount == 0) ? View.GONE : View.VISIBLE);
        tvAuthTipsTips.setText(String.format(
                getString(R.string.text_home_auth_task_tips),
                unreadTaskCount));
    }


    /**
     * Callback given to LivenessVerifier when a face check starts; both results are dropped when
     * the activity is finishing, so no dialog or request starts on a closing screen.
     */
    public LivenessVerifier.VerifyCallback authStateCallback = new LivenessVerifier.VerifyCallback() {
        @Override
        public void onSuccess(String livenessId) {
            if (activity.isFinishing()) {
                return;
            }
            routeAuthWithLocation(livenessId);
        }

        @Override
        public void onFailure(final int reason, final String msg) {
            if (activity.isFinishing()) {
                return;
            }
            // Reasons 711 and 712 end silently; every other failure is shown through the activity,
            // posted on the handler.
            if (reason != 712 && reason != 711) {
                // The failure display is posted to the handler instead of being run inside the
                // verifier's callback.
                handler.post(() -> reportFailure(reason, msg));
            }
        }

        private void reportFailure(int reason, String msg) {
            activity.showLvdtFailDetail(reason, msg);
        }
    };

    private void onHotelAction() {
        if (isLoggedIn()) {
            presenter.loadWaiterInfo();
        }
    }

    /**
     * Delayed retry used by checkGpsAndLocate: after the 3500 ms wait it either shows the
     * no-location toast or checks the police QR code with no scanned bean.
     */
    private void requestAuthAtLocation() {
        if (activity.getLatitude() == 0 || activity.getLongitude() == 0) {
            activity.hideLoadingDialog();
            ToastUtils.show(getString(R.string.toast_no_location_data_check_network));
        } else {
            presenter.checkPoliceQrCode(null, activity.getLatitude(), activity.getLongitude());
        }
    }

    /**
     * Each step stops the flow: no login does nothing, GPS off shows a tip, no permission asks the
     * activity under code 3624, no fix waits 3500 ms for one retry, and a fix calls
     * checkPoliceQrCode with a null bean.
     */
    private void checkGpsAndLocate() {
        if (isLoggedIn()) {
            //获取位置信息用于警察授权
            if (!LocationUtils.isGpsEnabled(activity)) {
                activity.showLocationTip(
                        getString(R.string.please_open_your_gps));
            } else if (!PermissionUtils.hasPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                activity.requestPermissions(
                        3624,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if (activity.getLatitude() == 0 || activity.getLongitude() == 0) {//如果尚未定位，则等定位完成再授权
                activity.showDefaultLoading();
                activity.stopLocation2();
                handler.postDelayed(this::requestAuthAtLocation, 3500);
            } else {
                presenter.checkPoliceQrCode(null, activity.getLatitude(), activity.getLongitude());
            }
        }
    }

    /**
     * Runs after a successful face check; the liveness id is passed along with the saved
     * policeInfoBundle and the current coordinates.
     */
    private void routeAuthWithLocation(String livenessId) {
        if (!LocationUtils.isGpsEnabled(activity)) {
            activity.showLocationTip(
                    getString(R.string.please_open_your_gps));
        } else if (activity.getLatitude() == 0 || activity.getLongitude() == 0) {
            //如果获取定位不完全，则等定位完成再授权
            activity.showDefaultLoading();
            activity.stopLocation2();

            // Same one-shot 3500 ms wait for a location fix as in the QR flow; the liveness id is
            // carried into the retry by the lambda.
            handler.postDelayed(() -> authWithLocationDelayed(livenessId), 3500);
        } else {
            // policeInfoBundle is whatever showAuthMessage last stored, or the restored value
            // after recreation, and may be null if neither has happened.
            presenter.faceAuthPolice(policeInfoBundle, activity.getLatitude(), activity.getLongitude(), livenessId);
        }
    }

    /**
     * Second and last location check for the face flow; without a fix it hides the loading dialog
     * and shows a toast instead of sending the request.
     */
    private void authWithLocationDelayed(String livenessId) {
        if (activity.getLatitude() == 0 || activity.getLongitude() == 0) {
            activity.hideLoadingDialog();
            ToastUtils.showMessage(getString(R.string.toast_no_location_data_check_network));
        } else {
            presenter.faceAuthPolice(policeInfoBundle, activity.getLatitude(), activity.getLongitude(), livenessId);
        }
    }

    /**
     * 后台缓存启动图并绑定横幅点击事件
     */
    public void loadBannerAndBindClick() {
        // The download and save run on a plain background thread so the network call stays off the
        // UI thread; a null bitmap is not saved.
        new Thread() {
            @Override
            public void run() {
                Bitmap image = ImageUtils.loadBitmap(launchImageUrl);
                if (image != null) {
                    //缓存到本地
                    ImageUtils.saveBitmap(image);
                }
            }
        }.start();
        // The click listener is bound at once, before the download above finishes, and does not
        // depend on it.
        bannerImage.setOnClickListener(this::onBannerClicked);
    }

    /**
     * Opens bannerUrl with an empty title; the URL is the one last set by showAppConfig.
     */
    private void onBannerClicked(View v) {
        CommonUtils.openWebPage(activity, "", bannerUrl);
    }

    /**
     * Called from the duration dialog; the chosen duration is passed straight to
     * presenter.shareToWechat.
     */
    private void applyDurationSelection(long duration) {
        presenter.shareToWechat(duration);
    }

    @Override
    public void showExpressUser(ExpUserResp expUserResp) {
        Intent intent = new Intent(activity, ExpressMainActivity.class);
        intent.putExtra("IntentData", expUserResp);
        startActivity(intent);
    }

    @Override
    public void showWaiterInfo(GetWaiterInfoResp resp) {
        Intent intent = new Intent(activity, HotelMainActivity.class);
        intent.putExtra("IntentData", resp);
        startActivity(intent);
    }

    @Override
    public void showAppConfig(AppConfigCallResp appConfigCallResp) {

        // When the config asks for a banner, the toolbar is hidden and the first banner image is
        // loaded into bannerImage with Glide, tied to this fragment's lifecycle.
        if (appConfigCallResp.getConfigList()
                .isIsShowBanner()) {
            bannerToolBar.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this)
                    .asDrawable()
                    .load(appConfigCallResp.getBannerList().get(0))
                    .into(bannerImage);
        }
        // Both URLs are read at entry 0, so this expects the banner and launch data to be present
        // in every config response.
        bannerUrl = appConfigCallResp.getBannerMap()
                .get(0)
                .getUrl();
        //保存启动页图片地址
        launchImageUrl = appConfigCallResp.getLaunchMap()
                .getImage();
        // Caching the launch image and binding the banner click happen only when the user is not
        // logged in.
        if (!LoginUtils.isLoggedIn()) {
            loadBannerAndBindClick();
        }
    }

    @Override
    public void showHome() {
        Intent intent = new Intent(activity, ExpressApplyActivity.class);
        startActivity(intent);
    }

    @Override
    public void refresh() {
        activity.showErrorMessage(getString(R.string.text_lvdt_license_fail), null);
    }

    @Override
    public void showProgress() {
        // The confirm action opens the express apply screen through onRegisterClicked.
        activity.showConfirmDialogOnUi(null,
                getString(R.string.tips_employment_duration_overtime_register),
                null,
                null,
                true,
                this::onRegisterClicked, null);
    }

    /**
     * Starts the liveness check with authStateCallback; this is the later start after
     * presenter.loadLicense when no licence was held.
     */
    @Override
    public void hideProgress3() {
        LivenessVerifier.getInstance()
                .setLivenessCallback(authStateCallback)
                .start(activity);
    }

    @Override
    public void showMessage(String userName) {
        // The user-name parameter is inserted into the confirm text; confirming reopens the
        // express apply screen through onRetryRegisterClicked.
        String msg = String.format("您的快递员身份信息审核未通过：“%s”,是否重新注册？", userName);
        activity.showConfirmDialogOnUi(null,
                msg,
                null,
                null,
                true,
                this::onRetryRegisterClicked, null);
    }

    @Override
    public void showAuthMessage(Bundle policeInfoBundle, String msg) {
        // The bundle is stored before the dialog opens so that a later face-check success can pass
        // it to faceAuthPolice.
        this.policeInfoBundle = policeInfoBundle;
        activity.showConfirmDialogOnUi(null,
                msg,
                null,
                null,
                true,
                this::onCameraPermissionClicked, null);
    }

    private void onRetryRegisterClicked(View v) {
        showHome();
    }

    private void onZhenniClicked(View v) {
        showDurationPicker();
    }

    private void onRegisterClicked(View v) {
        showHome();
    }

    @Override
    public void showErrorAlert(String message) {
        activity.showErrorMessage(message, null);
    }

    private void onPoliceClicked(View v) {
        checkGpsAndLocate();
    }

    private void onHotelClicked(View v) {
        onHotelAction();
    }

    private void onBraraLinClicked(View v) {
        openBraraLin();
    }

    @Override
    public void openWebPage(Bundle bundle, boolean closeCurrent) {
        Intent intent = new Intent(activity, PoliceMainActivity.class);
        intent.putExtra("IntentBundle", bundle);
        startActivity(intent);
        // When closeCurrent is false the activity transition is set to no animation; in both cases
        // the current activity stays open here.
        if (!closeCurrent) {
            //如果非关闭，则取消动画
            activity.overridePendingTransition(0, 0);
        }
    }


    @Override
    public void openDetail(Bundle bundle) {
        Intent intent = new Intent(activity, AuthorityApplyActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void dismissDialog() {
        activity.showErrorMessage(getString(R.string.geography_is_out_of_the_auth_picture), null);
    }

    /**
     * 授权成功后，展示回调信息
     */
    @Override
    public void showAuthResult(String results, String tradeid, TPAuthInfo tpAuthInfo) {

        // The result text, fixed mode 64 and trade id go to the result screen as extras;
        // tpAuthInfo is not passed on.
        Intent intent = new Intent(activity, NewAuthResultActivity.class);
        intent.putExtra("result_bundle_key", results);
        intent.putExtra("mode_bundle_key", 64);
        intent.putExtra("error_bundle_key", tradeid);

        startActivity(intent);

    }

    @Override
    public void showLegacyDialog(boolean hasIdx) {

    }


    @Override
    public void showAuthError(String message, TPAuthInfo info) {
        showErrorAlert(message);
    }

    @Override
    public void startNiaAuth(NiaAuthRequestEntity niaAuthRequestEntity, TPAuthInfo tpAuthInfo) {
        Intent intent = new Intent(activity, Auth66Activity.class);
        intent.putExtra("StartIntent", 108);
        intent.putExtra("IntentData", niaAuthRequestEntity);
        startActivity(intent);

    }

    @Override
    public void showAuthInfo(final GetAuthInfoV2Resp.AuthInfoBean authInfo) {
        // A failed activity-side mode or ID-date check ends the flow before any tips dialog is
        // shown.
        if (!activity.checkAuthMode(
                authInfo.getMode(),
                authInfo.getId_start_date(),
                authInfo.getId_end_date(),
                null)) {
            return;
        }

        // 弹出操作提示
        activity.showAuthTips(authInfo.getAuth_tips_info(), new ProtocolDialog.ProtocolListener() {
            @Override
            public void onConfirm() {
                // Only confirming the tips dialog continues; cancelling does nothing.
                if (LoginState.getInstance().isLoggedIn()) { // 已登录，开始授权
                    if ("101".equals(
                            LoginState.getInstance().getCardType())) {
                        ((MainActivity) activity).startAuthByMode(authInfo);
                    } else { //普通用户

                        showLoadingText(getString(R.string.loading_default_message));
                        // Ordinary logged-in users are authorised from the cert token and its
                        // signature plus the QR content, with a loading text shown until the
                        // presenter answers.
                        NiaAuthRequestEntity loginInfo = new NiaAuthRequestEntity(authInfo.getCert_token(), authInfo.getCert_token_sign());
                        loginInfo.setQrcode_content(authInfo.getQrCode());
                        presenter.requestNiaAuth(loginInfo, null);
                    }
                } else { // 未登录，补充信息
                    // Users not logged in are sent to fill in missing details, with the auth info
                    // passed as the authEntityKey extra.
                    startAuthComplement(authInfo);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void startAuthComplement(GetAuthInfoV2Resp.AuthInfoBean authInfo) {
        Intent intent = new Intent(activity, AuthComplementActivity.class);
        intent.putExtra("authEntityKey", authInfo);
        startActivity(intent);
    }


    @Override
    public void showScanRecordCount(int tabIndex) {
        // Any tab index other than 0 turns on the message mark for every grid item, and 0 turns it
        // off.
        funcAdapter.setAllHasMessage(tabIndex != 0);
    }


    //------------------------- login state observer ---------------------------

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from LoginState.LoginNotifier are handled; any other Observable is
        // ignored.
        if (o instanceof LoginState.LoginNotifier) {
            LoginState.LoginNotifier notifier = (LoginState.LoginNotifier) o;
            Logger.info("zca", "LoginStateObservable update: " + this);
            // State 1 rebuilds the role items and loads history and scan records, 2 clears the
            // role items and loads history, and 3 or 6 shows the login banner and clears the
            // items; other states do nothing.
            switch (notifier.getState()) {
                case 1:
                    // Observable notifies on the thread that changed the state, so each view
                    // change is posted through the handler instead of run here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flUnLoginTips.setVisibility(View.GONE);
                            refreshFunctionItems();
                            lastRefreshTime = System.currentTimeMillis();
                            presenter.loadAuthHistory();
                            presenter.loadPoliceScanRecords();
                        }
                    });
                    break;

                // Unlike state 1, this branch clears the role items and does not reload police
                // scan records.
                case 2:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flUnLoginTips.setVisibility(View.GONE);
                            clearFunctionItems();
                            lastRefreshTime = System.currentTimeMillis();
                            presenter.loadAuthHistory();
                        }
                    });

                    break;

                // Both states reset the home screen to its logged-out look and clear authPending.
                case 3:
                case 6:
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flAuthTaskTips.setVisibility(View.GONE);
                            flUnLoginTips.setVisibility(View.VISIBLE);
                            clearFunctionItems();
                            authPending = false;
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 刷新主页面的菜单<br>
     * (根据登录用户身份不同，菜单可能新增 警察、酒店、可信标签 选项)
     */
    private void refreshFunctionItems() {
        // Expected item count is 1 for the fixed identity-check entry, plus one each for police,
        // waiter and trusted-label roles; e.g. police plus waiter gives 3.
        int count = LoginState.getInstance().isPolice() ? 2 : /* 1 是核身功能 */ 1;
        //查看是否是服务人员身份，服务人员身份新增功能，动态显示（酒店）
        count += LoginState.getInstance().isWaiter() ? 1 : 0;
        //可信标签 动态显示功能
        count += LoginState.getInstance().isBraraLin() ? 1 : 0;

        Logger.debug("setIdCardLoginFunc", "mFuncAdapter.getItemCount(): " + funcAdapter.getItemCount() + "\texpectIndex: " + count);
        // 如果菜单数量不变，则不需要更新
        if (funcAdapter.getItemCount() == count) {
            return;
        }

        funcAdapter.trimItems();
        // The array holds only the role items, one fewer than count; with police and waiter, count
        // 3 gives two slots, filled in the order police, hotel, trusted label.
        HomeFuncItem[] items = new HomeFuncItem[count - 1];
        int index = 0;

        // index only moves forward after a slot is filled, so the enabled roles sit next to each
        // other with no empty slots.
        if (LoginState.getInstance().isPolice()) {
            items[index] = new SpecialFuncItem(R.string.title_police, R.drawable.ic_police_mini, this::onPoliceClicked);
            index++;
        }
        if (LoginState.getInstance().isWaiter()) {
            items[index] = new HomeFuncItem(R.string.title_hotel2, R.drawable.ic_hotel_mini, this::onHotelClicked);
            index++;
        }
        if (LoginState.getInstance().isBraraLin()) {
            items[index] = new HomeFuncItem(R.string.title_trusted_label, R.drawable.ic_trusted_label, this::onBraraLinClicked);
        }
        // The new role items are added after trimItems; the identity-check entry from initData
        // counts toward the total.
        funcAdapter.addItems(items);
    }

    /**
     * 清空菜单项
     */
    private void clearFunctionItems() {
        funcAdapter.trimItems();
    }

    //-------------------------- others -----------------------------------------

    private void showDurationPicker() {
        if (isLoggedIn()) {
            // The dialog is created once and reused until onDestroyView clears it; nothing happens
            // when the user is not logged in.
            if (durationDialog == null) {
                durationDialog = new ShareAuthDialog(activity);
                // The duration picked in the dialog goes to applyDurationSelection, which shares
                // it through the presenter.
                durationDialog.setOnShareListener(duration -> applyDurationSelection(duration));
            }
            durationDialog.show();
        }
    }

    private void openBraraLin() {
        if (isLoggedIn()) {
            activity.startActivity(new Intent(activity, BraraLinMainActivity.class));
        }
    }

    private void openStandardHome() {
        if (isLoggedIn()) {
            presenter.loadExpressUser();
        }
    }

    //======================================================================================

}
