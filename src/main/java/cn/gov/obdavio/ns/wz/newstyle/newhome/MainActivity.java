/*
 * Runs the bottom-tab home screen: a HomeFragment and a MineFragment share one container, and the
 * RadioGroup picks which one is visible, while the activity serves as the LaunchView that
 * MainPresenter calls back. At creation it copies a start type and up to two parcelable payloads
 * from the launch intent into fields. It then either refreshes a stored login token or reports a
 * third-party result. Once login succeeds, the payload is posted as a sticky EventBus event and
 * the fields are cleared. Later intents arrive through onNewIntent, and authentication requests
 * are routed by numeric mode and card type to a dedicated activity or to the presenter.
 */
package cn.gov.obdavio.ns.wz.newstyle.newhome;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.NiaAuthRequestEntity;
import cn.gov.obdavio.ns.wz.auth.entity.resp.AuthHistResp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.ExpressSenderJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.main.entity.resp.GetAuthInfoV2Resp;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth22Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth79Activity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.complement.ComplementActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BoundUserBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.resp.AppConfigCallResp;
import cn.gov.obdavio.ns.wz.widget.GrayRelativeLayout;
import cn.gov.obdavio.ns.wz.widget.dialog.ItemDialog;

import app.setting.share.ProtocolDialog;
import app.ui.base.ActivityStack;
import app.launch.mvp.LaunchView;
import app.launch.mvp.MainPresenter;
import app.events.AuthInfoEvent;
import holder.AuthHolder;
import holder.ExpressSenderHolder;
import holder.WxAuthHolder;
import app.login.LoginState;
import app.util.CommonUtils;
import app.util.CrashReporter;
import app.util.DataMasker;
import app.util.DeviceUtils;
import app.util.LoginUtils;
import app.util.PermissionUtils;
import app.util.SecurePrefs;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页：底部导航切换首页与我的
 */
public class MainActivity extends BaseMvpActivity<MainPresenter> implements LaunchView {

    /**
     * 寄件人消息
     */
    public static final int START_EXPRESS_SEND = 61;
    /**
     * 微信授权消息
     */
    public static final int START_WX_AUTH = 62;

    /**
     * 授权消息对象
     */
    public static final int START_AUTH_JBEAN = 64;

    /**
     * 第三方授权对象
     */
    public static final int START_TP_AUTH = 65;

    public static final int START_CHECK_LOGIN = 50;
    /**
     * These values are read by onNewIntent, from the "NewIntent" extra or else "StartIntent": a
     * login result fetches auth info for the login type, the default page handles a third-party
     * request, and a pending refresh re-reads the login token and returns to the home tab.
     */
    public static final int START_LOGIN_RESULT = 51;
    public static final int START_DEFAULT_PAGE = 52;
    public static final int START_PENDING_REFRESH = 53;

    @BindView(R.id.radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.rb_home)
    public RadioButton rbHome;
    @BindView(R.id.rb_mine)
    public RadioButton rbMine;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.grayRelativeLayout)
    public GrayRelativeLayout grayRelativeLayout;

    /**
     * Either created fresh or, after recreation, looked up by tag in initFragments; later code
     * checks isAdded before most uses.
     */
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    /**
     * Holds the "StartIntent" extra, which is -1 when absent; it is reset to 0 once the launch
     * payload is dispatched or dropped, and both 0 and -1 fall into the default branches of the
     * switches below.
     */
    private int startIntentType;
    /**
     * Filled only for the four START_ types listed in readStartIntent; dispatchPendingEvent casts
     * it to the class that matches startIntentType.
     */
    private Object pendingData;
    /**
     * Used only by START_TP_AUTH, where it becomes the AuthTipsInfoEntity of the AuthInfoEvent and
     * may be null.
     */
    private Object pendingData2;
    /**
     * Starts true and is overwritten by isNetworkAvailable; onTabChecked passes it to
     * setLightStatusBar when the home tab is selected.
     */
    private boolean showBanner = true;

    @Override
    public boolean isNetworkAvailable() {
        // The stored flag may be missing, so false is the default and null is also treated as
        // false; for example, a stored true makes showBanner false and the method return false.
        Object isShowSplash = SecurePrefs.getValue("isShowBannerStatus", false);
        boolean isShowBannerStatus = isShowSplash != null ? (Boolean) isShowSplash : false;
        showBanner = !isShowBannerStatus;
        return !isShowBannerStatus;
    }

    @Override
    public void showLoginSuccess() {
        // The isAdded check skips the refresh when the home fragment is not attached, but dispatch
        // still runs so the launch payload is not left pending.
        if (null != homeFragment && homeFragment.isAdded()) {
            homeFragment.onFragmentShow();
        }
        // 先刷新数据，再分发
        dispatchPendingEvent();
    }

    @Override
    public void showGrayGuide() {
        // The flag is set on the class rather than on this view; invalidate makes this layout
        // redraw at once with it applied.
        GrayRelativeLayout.grayEnabled = true;
        // 颜色变灰
        grayRelativeLayout.invalidate();
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public boolean isPermissionGranted() {
        // Because this always returns true, initView always schedules adjustBottomMargin.
        return true;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    /**
     * The home screen locates: the police and scan items read its fix (HomeFragment).
     */
    @Override
    public boolean shouldWatchProviders() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_activity;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (PermissionUtils.requestCode == requestCode) {
            // Only the storage request made in initData reaches this call, and initFragments has
            // set homeFragment before that request is sent.
            homeFragment.loadBannerAndBindClick();
        }
    }

    /**
     * 分发启动时暂存的数据
     */
    private void dispatchPendingEvent() {
        // Sticky posting keeps the event so a subscriber that registers later still receives it.
        // Start types outside these four, such as the QR code type or -1, post nothing. The fields
        // are always reset afterwards, so a second call is a no-op.
        switch (this.startIntentType) {
            case START_AUTH_JBEAN:
                EventBus.getDefault().postSticky(new AuthHolder((AuthJBean) pendingData));
                break;
            case START_TP_AUTH:
                // pendingData2 is null when the launch intent had no "IntentData2" extra, and the
                // event carries that null.
                EventBus.getDefault().postSticky(new AuthInfoEvent((TPAuthInfo) this.pendingData, (AuthTipsInfoEntity) this.pendingData2));
                break;
            case START_WX_AUTH:
                EventBus.getDefault().postSticky(new WxAuthHolder((WxAuthJBean) pendingData));
                break;
            case START_EXPRESS_SEND:
                EventBus.getDefault().postSticky(new ExpressSenderHolder((ExpressSenderJBean) pendingData));
                break;
            default:
                break;
        }
        this.startIntentType = 0;
        this.pendingData = null;
        this.pendingData2 = null;
    }

    /**
     * 按认证模式启动认证
     */
    private void startAuthActivity(int startIntent, int mode, Object data) {
        // The data argument must match startIntent: an AuthPageBean when it is 101 (history) and a
        // TPAuthInfo otherwise (104 from handleTpAuth); a mismatch throws ClassCastException at
        // the casts below.
        Intent intent = new Intent();
        intent.putExtra("StartIntent", startIntent);
        if (startIntent == 101) {
            intent.putExtra("IntentData", (AuthHistResp.TaskBean.AuthPageBean) data);
        } else {
            intent.putExtra("IntentData", (TPAuthInfo) data);
            // Clearing here means a later dispatchPendingEvent posts nothing for this third-party
            // request.
            this.startIntentType = 0;
            this.pendingData = null;
            this.pendingData2 = null;
        }
        // Modes 15, 31 and 79 open Auth79Activity, 18 and 66 open Auth66Activity, and 22 opens
        // Auth22Activity, all with the intent built above. Modes 16 and 64 start no activity and
        // instead build a bean for the presenter.
        switch (mode) {
            case 15:
                intent.setClass(this, Auth79Activity.class);
                startActivity(intent);
                break;
            case 16:
            case 64: {
                GetAuthInfoV2Resp.AuthInfoBean authInfoBean = new GetAuthInfoV2Resp.AuthInfoBean();
                // Only a TPAuthInfo supplies the mode; for a history entry (101) the bean's mode
                // stays unset.
                if (data instanceof TPAuthInfo) {
                    TPAuthInfo authInfo = (TPAuthInfo) data;
                    authInfoBean.setMode(authInfo.getResp().getAuth_info().getMode());
                    authInfoBean.setCert_token(authInfo.getCert_token());
                }
                if (startIntent == 101) {
                    AuthHistResp.TaskBean.AuthPageBean pageBean = (AuthHistResp.TaskBean.AuthPageBean) data;
                    authInfoBean.setFull_name(pageBean.getFull_name());
                    authInfoBean.setId_num(pageBean.getId_num());
                    authInfoBean.setCert_token(pageBean.getCert_token());
                    authInfoBean.setId_start_date(pageBean.getId_start_date());
                    authInfoBean.setId_end_date(pageBean.getId_end_date());
                } else {
                    TPAuthInfo authInfo = (TPAuthInfo) data;
                    authInfoBean.setFull_name(authInfo.getResp().getAuth_info().getFull_name());
                    authInfoBean.setId_num(authInfo.getResp().getAuth_info().getId_num());
                    authInfoBean.setCert_token(authInfo.getCert_token());
                    authInfoBean.setId_start_date(authInfo.getResp().getAuth_info().getId_start_date());
                    authInfoBean.setId_end_date(authInfo.getResp().getAuth_info().getId_end_date());
                }
                // 缺失的信息使用登录用户的信息补全
                if (TextUtils.isEmpty(authInfoBean.getFull_name())) {
                    authInfoBean.setFull_name(LoginState.getInstance().getFullName());
                }
                if (TextUtils.isEmpty(authInfoBean.getId_num())) {
                    authInfoBean.setId_num(LoginState.getInstance().getIdNum());
                }
                if (TextUtils.isEmpty(authInfoBean.getId_start_date())) {
                    authInfoBean.setId_start_date(LoginState.getInstance().getIdStartDate());
                }
                if (TextUtils.isEmpty(authInfoBean.getId_end_date())) {
                    authInfoBean.setId_end_date(LoginState.getInstance().getIdEndDate());
                }
                // Only a third-party start (104) forwards the TPAuthInfo; a history start (101)
                // passes null, so the presenter gets no third-party callback data.
                presenter.authNewAuth(authInfoBean, startIntent == 104 ? (TPAuthInfo) data : null);
                break;
            }
            case 18:
            case 66:
                intent.setClass(this, Auth66Activity.class);
                startActivity(intent);
                break;
            case 22:
                intent.setClass(this, Auth22Activity.class);
                startActivity(intent);
                break;
            case 31:
            case 79:
                intent.setClass(this, Auth79Activity.class);
                startActivity(intent);
                break;
            default:
                // Any other mode, for example 20, shows the unsupported-mode message with that
                // number formatted into it, and nothing is started.
                showErrorMessage(String.format(getString(R.string.format_int_unsupport_auth_mode),
                        Integer.valueOf(mode)), null);
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // readStartIntent must run first because every branch below tests startIntentType, and
        // initFragments must run before the posted QR call, which uses homeFragment.
        readStartIntent();
        initFragments(savedInstanceState);
        if (this.startIntentType == StartActivity.TYPE_QR_CODE) {
            // As onNewIntent does, when the tapped push creates the home screen.
            Object authBean = getIntent().getParcelableExtra("IntentData");
            // The call is posted on messageHandler and runs after initData returns, once the
            // fragment transaction committed above has had time to apply.
            messageHandler.postDelayed(() -> showScannedQrCode(authBean), 500);
        }
        // There are three paths. Logged in: report the third-party status now. A stored token
        // only: refresh it and report later. No token: report now.
        if (LoginUtils.isLoggedIn()) {
            showPolicyDialog();
            // 触发第三方授权回调
            reportTpAuthStatus();
        } else {
            // Not logged in but with a stored login key: the third-party callback is not sent
            // here. It waits for the outcome of refreshLoginToken, where showLoginError reports
            // it.
            if (!TextUtils.isEmpty(LoginState.getInstance().getLoginToken())) {
                // The result of the refresh arrives as showLoginSuccess or showLoginError.
                showDefaultLoading();
                presenter.refreshLoginToken(LoginState.getInstance().getLoginToken());
            } else {
                // 触发第三方授权回调
                reportTpAuthStatus();
            }
        }
        // Storage permission is requested only when the user is not logged in, the permissions are
        // missing, and the stored "isShowLaunch" flag is true.
        if (!LoginUtils.isLoggedIn() && !hasPermissions(PermissionUtils.storagePermissions)) {
            // 是否显示启动
            boolean isShowLaunch = (Boolean) SecurePrefs.getValue("isShowLaunch", false);
            if (isShowLaunch)
                requestPermissions(PermissionUtils.requestCode, PermissionUtils.storagePermissions);
        }
    }

    /**
     * 读取启动参数
     */
    private void readStartIntent() {
        Intent intent = getIntent();
        // A launch with no "StartIntent" extra yields -1, which matches no case here.
        this.startIntentType = intent.getIntExtra("StartIntent", -1);
        switch (this.startIntentType) {
            case START_TP_AUTH:
            case START_AUTH_JBEAN:
            case START_WX_AUTH:
            case START_EXPRESS_SEND:
                // Other types, such as the QR code type, load nothing here; initData reads that
                // intent's "IntentData" itself.
                this.pendingData = intent.getParcelableExtra("IntentData");
                this.pendingData2 = intent.getParcelableExtra("IntentData2");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化已有Fragment
     */
    private void initFragments(Bundle savedInstanceState) {
        // On a fresh start, both fragments are added to the same container, Mine first and Home
        // second, and showFragment then hides Mine. After recreation the FragmentManager has
        // restored them, so they are found by class-name tag; adding them again would stack
        // duplicates in the container.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            mineFragment = new MineFragment();
            addFragment(R.id.fragment_container, mineFragment, MineFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, homeFragment, HomeFragment.class.getSimpleName());
            // 默认在首页
            showFragment(homeFragment);
        } else {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName());
        }
    }

    /**
     * 选中图标
     *
     * @param group
     * @param checkedId
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        // Home uses showBanner for the status bar style, while Mine always asks for a light status
        // bar. Neither tab changes anything when its fragment is not attached.
        switch (checkedId) {
            case R.id.rb_home:
                if (homeFragment != null && homeFragment.isAdded()) {
                    setLightStatusBar(showBanner);
                    showFragment(homeFragment);
                }
                break;
            case R.id.rb_mine:
                if (mineFragment != null && mineFragment.isAdded()) {
                    setLightStatusBar(true);
                    showFragment(mineFragment);
                }
                break;
        }
    }

    private void adjustBottomMargin() {
        Rect r = new Rect();
        try {
            // If reading the visible frame throws ClassCastException, the margin is left
            // unchanged.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        // 可见区域小于容器高度时，为底部导航留出导航栏高度
        if (r.height() >= fragmentContainer.getHeight()) {
            return;
        }
        // This cast requires the RadioGroup's parent to be a RelativeLayout; any other parent type
        // throws here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
        layoutParams.bottomMargin = DeviceUtils.getNavigationBarHeightIfShown();
        radioGroup.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onTabChecked(group, checkedId);
        });
        if (isPermissionGranted()) {
            // 布局完成之后，再获取高度
            fragmentContainer.post(() -> adjustBottomMargin());
        }
        // The config comes back through showAppConfig, which hands it to homeFragment.
        presenter.fetchAppConfig();
    }

    /**
     * One transaction hides each known fragment that is not the target and shows the target. Going
     * to Mine uses right-in/left-out, and going to Home uses left-in/right-out. The custom
     * animations are set before hide and show because a transaction applies them only to
     * operations added afterwards.
     */
    public void showFragment(Fragment targetFragment) {
        FragmentTransaction ft = beginFragmentTransaction();
        // 隐藏非目标Fragment，并设置切换动画
        if (!(targetFragment instanceof HomeFragment) && homeFragment != null) {
            ft.setTransition(4097);
            ft.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            ft.hide(homeFragment);
        }

        if (!(targetFragment instanceof MineFragment) && mineFragment != null) {
            ft.setTransition(4097);
            ft.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            ft.hide(mineFragment);
        }

        ft.show(targetFragment);
        ft.commit();

        // currentFragment comes from the base class, and updateTabCheckedState reads it right
        // after.
        currentFragment = targetFragment;
        // 显示新的fragment后更新标签的选中状态
        updateTabCheckedState();
    }

    private void updateTabCheckedState() {
        // This guards calls made before the views are bound. In the check below, any fragment that
        // is not Home, including null, selects the Mine tab.
        if (rbHome == null || rbMine == null) {
            return;
        }
        if (currentFragment instanceof HomeFragment) {
            rbHome.setChecked(true);
            rbMine.setChecked(false);
        } else {
            rbHome.setChecked(false);
            rbMine.setChecked(true);
        }
    }

    /**
     * This does nothing when the home fragment is not attached.
     */
    public void updateHomeBadge() {
        if (homeFragment != null && homeFragment.isAdded()) {
            // The stored record count (pushed with the police scan) must be a numeric string,
            // because Integer.parseInt throws on null or non-numeric text.
            homeFragment.showScanRecordCount(Integer.parseInt(LoginState.getInstance().getNiaExtra()));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "NewIntent" takes priority, and "StartIntent" is used only when it is absent; for
        // example, an intent carrying only StartIntent 65 takes the START_TP_AUTH branch.
        int newIntent = intent.getIntExtra("NewIntent", -1);
        if (newIntent == -1 && intent.hasExtra("StartIntent")) {
            newIntent = intent.getIntExtra("StartIntent", -1);
        }
        switch (newIntent) {
            case START_LOGIN_RESULT:
                String loginType = intent.getStringExtra("IntentData");
                if (TextUtils.isEmpty(loginType)) {
                    // This return leaves the whole method, so the QR switch below is skipped as
                    // well.
                    return;
                }
                presenter.fetchAuthInfo(loginType);
                break;
            case START_DEFAULT_PAGE:
                if (!LoginState.getInstance().isLoggedIn()) {
                    // Without a login, the third-party request is dropped after the toast, and the
                    // QR switch is skipped too.
                    ToastUtils.showShortRes(R.string.toast_login_token_invalid);
                    return;
                }
                handleTpAuth((TPAuthInfo) intent.getParcelableExtra("IntentData"));
                break;
            case START_PENDING_REFRESH:
                if (!TextUtils.isEmpty(LoginState.getInstance().getLoginToken())) {
                    // The 300 ms refresh runs only when a token is stored, but the switch to the
                    // home tab happens either way.
                    messageHandler.postDelayed(() -> resumeLogin(), 300);
                }
                if (null != homeFragment && homeFragment.isAdded()) {
                    // 切换到首页
                    showFragment(homeFragment);
                }
                break;
            case START_TP_AUTH:
                TPAuthInfo authInfo = intent.getParcelableExtra("IntentData");
                // "IntentData2" is optional; when it is absent, the event carries a null tips
                // entity.
                AuthTipsInfoEntity entity = intent.hasExtra("IntentData2") ? (AuthTipsInfoEntity) intent.getParcelableExtra("IntentData2") : null;
                AuthInfoEvent event = new AuthInfoEvent(authInfo, entity);
                EventBus.getDefault().postSticky(event);
                break;
        }
        // This second switch reads "StartIntent" on its own, so one intent can go through both
        // switches.
        int startIntent = intent.getIntExtra("StartIntent", -1);
        switch (startIntent) {
            case StartActivity.TYPE_QR_CODE:
                // Unlike the launch path in initData, the QR data here is dropped when the home
                // fragment is not attached.
                if (null != homeFragment && homeFragment.isAdded()) {
                    Object authBean = intent.getParcelableExtra("IntentData");
                    messageHandler.postDelayed(() -> showScannedQrCode(authBean), 500);
                }
                break;
        }
    }

    /**
     * 刷新登录状态
     */
    private void resumeLogin() {
        // The token is read when the posted call runs, not when it was posted.
        presenter.refreshLoginToken(LoginState.getInstance().getLoginToken());
    }

    /**
     * 展示二维码扫描返回信息
     *
     * @param data
     */
    private void showScannedQrCode(Object data) {
        // The data must be a QrCodeScannedBean, or the cast throws.
        homeFragment.authWithQrCode((QrCodeScannedBean) data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 展示绑定用户信息
     *
     * @param boundUserBean
     */
    @Override
    public void showBoundUserLogin(BoundUserBean boundUserBean) {
        showConfirmDialogOnUi(
                null,
                getString(R.string.resp_mobile_occupied),
                null,
                null,
                true,
                view -> {
                    openComplement(boundUserBean, view);
                },
                null);
        // The pending launch payload is dropped whether or not the user goes on to the complement
        // page.
        this.startIntentType = 0;
        this.pendingData = null;
        this.pendingData2 = null;
    }

    /**
     * 前往完善信息页面
     *
     * @param boundUserBean
     * @param v
     */
    private void openComplement(BoundUserBean boundUserBean, View v) {
        Intent intent = new Intent(this, ComplementActivity.class);
        intent.putExtra("boundUserEntityKey", boundUserBean);
        // The complement page receives the bound-user bean under "boundUserEntityKey" and type 110
        // under "complementTypeKey".
        intent.putExtra("complementTypeKey", 110);
        startActivity(intent);
    }

    /**
     * 展示应用配置
     *
     * @param response
     */
    @Override
    public void showAppConfig(AppConfigCallResp response) {
        homeFragment.showAppConfig(response);
    }

    /**
     * 展示版本更新提示
     *
     * @param message 更新内容
     */
    @Override
    public void showUpdateDialog(String message, boolean isForce) {
        // Both boolean arguments are the negation of isForce. For a forced update, confirming
        // opens the app market and then exits the app with code 0.
        showAnnounceDialogOnUi(
                getString(R.string.title_updated_info),
                message,
                0,
                getString(R.string.text_go_2_update),
                getString(R.string.text_not_update),
                !isForce,
                !isForce,
                v -> {
                    // 确定升级
                    CommonUtils.openAppMarket();
                    if (isForce) {
                        ActivityStack.exitApp(0);
                    }
                },
                null);
    }

    /**
     * 展示第三方认证错误
     *
     * @param message
     * @param authInfo
     */
    @Override
    public void showAuthError(String message, TPAuthInfo authInfo) {
        // Type 2 sends both a broadcast and an auth result, and type 1 sends a scheme result, each
        // with code 10004; other types send no callback. The message is shown in every case, and
        // authInfo must not be null.
        int type = authInfo.getType();
        switch (type) {
            case 2:
                CommonUtils.sendBroadcastResult(authInfo.getTp_rec_action(), 10004, authInfo.getCert_token());
                CommonUtils.sendAuthResult(10004, authInfo.getCert_token());
                break;
            case 1:
                CommonUtils.sendSchemeResult(authInfo.getScheme(), 10004, authInfo.getCert_token());
                break;
        }
        showLoadingText(message);
    }

    /**
     * 展示认证信息
     *
     * @param authInfo
     */
    @Override
    public void showAuthInfo(GetAuthInfoV2Resp.AuthInfoBean authInfo) {
        // checkAuthMode decides whether the mode and ID dates allow authentication; when it fails,
        // no dialog or request follows.
        if (!checkAuthMode(authInfo.getMode(), authInfo.getId_start_date(), authInfo.getId_end_date(), null)) {
            // 非法模式不能认证
            return;
        }
        // With tips info, the user first confirms a dialog showing the masked name and ID, grade
        // and mode, then sees the tips; only the confirm path of both continues. Without tips, the
        // same card-type branch runs at once.
        if (authInfo.getAuth_tips_info() != null) {
            ItemDialog.ItemRow[] items = new ItemDialog.ItemRow[]{
                    new ItemDialog.ItemRow(getString(R.string.left_name), DataMasker.maskName(authInfo.getFull_name())),
                    new ItemDialog.ItemRow(getString(R.string.left_id), DataMasker.maskIdCard(authInfo.getId_num())),
                    new ItemDialog.ItemRow(getString(R.string.left_auth_grade), authInfo.getGrade()),
                    new ItemDialog.ItemRow(getString(R.string.left_auth_mode), authInfo.getMode_str())
            };
            // 立即认证
            showItemDialog(
                    String.format("来自 %s 的认证请求", authInfo.getComp_name()),
                    R.string.dialog_btn_cancel,
                    R.string.dialog_btn_auth_now,
                    true,
                    null,
                    v -> {
                        confirmAuthTips(authInfo, v);
                    }, items);
        } else {
            // Card type "101" goes through startAuthByMode; any other card type sends a NIA
            // request built from the cert token, its signature and the QR content.
            if ("101".equals(LoginState.getInstance().getCardType())) {
                // 跳转到认证页面
                startAuthByMode(authInfo);
            } else {
                showLoadingText(getString(R.string.loading_default_message));
                NiaAuthRequestEntity entity = new NiaAuthRequestEntity(authInfo.getCert_token(), authInfo.getCert_token_sign());
                entity.setQrcode_content(authInfo.getQrCode());
                presenter.requestNiaAuth(entity, null);
            }
        }
    }

    private void confirmAuthTips(GetAuthInfoV2Resp.AuthInfoBean authInfo, View v) {
        // This repeats the no-tips branch of showAuthInfo. onCancel is empty, so cancelling ends
        // the request without a callback.
        showAuthTips(authInfo.getAuth_tips_info(), new ProtocolDialog.ProtocolListener() {
            @Override
            public void onConfirm() {
                if ("101".equals(LoginState.getInstance().getCardType())) {
                    // 跳转到认证页面
                    startAuthByMode(authInfo);
                } else {
                    showLoadingText(getString(R.string.loading_default_message));
                    NiaAuthRequestEntity entity = new NiaAuthRequestEntity(authInfo.getCert_token(), authInfo.getCert_token_sign());
                    entity.setQrcode_content(authInfo.getQrCode());
                    presenter.requestNiaAuth(entity, null);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 按认证模式启动认证页面或发起认证
     *
     * @param authInfo
     */
    public void startAuthByMode(GetAuthInfoV2Resp.AuthInfoBean authInfo) {
        // StartIntent is 105 for card type "101" and 108 otherwise. The routed activity receives
        // the same bean as IntentData.
        Intent intent = new Intent();
        if ("101".equals(LoginState.getInstance().getCardType())) {
            intent.putExtra("StartIntent", 105);
        } else {
            intent.putExtra("StartIntent", 108);
        }
        intent.putExtra("IntentData", authInfo);
        // Modes 16, 18 and 22 first require both ID dates in LoginState and show an alert and stop
        // when either is empty. Modes 16 and 64 go to the presenter, and the others open an
        // activity.
        switch (authInfo.getMode()) {
            case 16:
                if (TextUtils.isEmpty(LoginState.getInstance().getIdStartDate()) || TextUtils.isEmpty(LoginState.getInstance().getIdEndDate())) {
                    showErrorAlert(R.string.tx_no_id_date);
                    return;
                }
                String name = TextUtils.isEmpty(authInfo.getFull_name()) ? LoginState.getInstance().getFullName() : authInfo.getFull_name();
                String idNum = TextUtils.isEmpty(authInfo.getId_num()) ? LoginState.getInstance().getIdNum() : authInfo.getId_num();
                authInfo.setFull_name(name);
                authInfo.setId_num(idNum);
                // Mode 16 always replaces the bean's dates with the logged-in user's, unlike
                // startAuthActivity, which fills only empty dates.
                authInfo.setId_start_date(LoginState.getInstance().getIdStartDate());
                authInfo.setId_end_date(LoginState.getInstance().getIdEndDate());
                presenter.authNewAuth(authInfo, null);
                break;
            case 18:
                if (TextUtils.isEmpty(LoginState.getInstance().getIdStartDate()) || TextUtils.isEmpty(LoginState.getInstance().getIdEndDate())) {
                    showErrorAlert(R.string.tx_no_id_date);
                    return;
                }
                authInfo.setId_start_date(LoginState.getInstance().getIdStartDate());
                authInfo.setId_end_date(LoginState.getInstance().getIdEndDate());
                intent.setClass(this, Auth66Activity.class);
                startActivity(intent);
                break;
            case 79:
                intent.setClass(this, Auth79Activity.class);
                startActivity(intent);
                break;
            case 31:
                intent.setClass(this, Auth79Activity.class);
                startActivity(intent);
                break;
            case 22:
                if (TextUtils.isEmpty(LoginState.getInstance().getIdStartDate()) || TextUtils.isEmpty(LoginState.getInstance().getIdEndDate())) {
                    showErrorAlert(R.string.tx_no_id_date);
                    return;
                }
                intent.setClass(this, Auth22Activity.class);
                startActivity(intent);
                break;
            case 64:
                // name and idNum are the locals declared under case 16, because all cases of a
                // switch share one scope; mode 64 fills the name and ID number only and leaves the
                // dates as received.
                name = TextUtils.isEmpty(authInfo.getFull_name()) ? LoginState.getInstance().getFullName() : authInfo.getFull_name();
                idNum = TextUtils.isEmpty(authInfo.getId_num()) ? LoginState.getInstance().getIdNum() : authInfo.getId_num();
                authInfo.setFull_name(name);
                authInfo.setId_num(idNum);
                presenter.authNewAuth(authInfo, null);
                break;
            case 66:
                intent.setClass(this, Auth66Activity.class);
                startActivity(intent);
                break;
            default:
                // The mode is passed as a format argument, so mode 20 would appear in the
                // unsupported-mode text.
                showLoadingText(getString(R.string.format_int_unsupport_auth_mode, authInfo.getMode()));
                break;
        }
    }

    @Override
    public boolean onIdleQueue() {
        // The license, update check, launch config and crash reporting are started only when no
        // user is logged in.
        if (!LoginUtils.isLoggedIn()) {
            presenter.fetchLicense();
            presenter.checkUpdate();
            presenter.fetchLaunchConfig();
            CrashReporter.initCrashSdk(getApplicationContext());
        }
        return false;
    }

    /**
     * 历史记录发起认证
     */
    private void startHistoryAuth(String certTokenSign, AuthHistResp.TaskBean.AuthPageBean pageBean) {
        // Card type "101" opens the page for the entry's own auth mode; other card types send a
        // NIA request with the given signature and no third-party info.
        if ("101".equals(LoginState.getInstance().getCardType())) {
            startAuthActivity(101, pageBean.getAuth_mode(), pageBean);
        } else {
            NiaAuthRequestEntity entity = new NiaAuthRequestEntity(pageBean.getCert_token(), certTokenSign);
            presenter.requestNiaAuth(entity, null);
        }
    }

    /**
     * 第三方启动场景处理
     */
    private void handleTpAuth(TPAuthInfo authInfo) {
        // authInfo and its response must not be null. The "ctidappl" auth type goes to
        // CtidChooseTypeActivity with StartIntent 210 before any mode check.
        GetAuthInfoV2Resp.AuthInfoBean authInfoBean = authInfo.getResp().getAuth_info();
        if ("ctidappl".equals(authInfoBean.getAuth_type())) {
            Intent intent = new Intent(this, CtidChooseTypeActivity.class);
            intent.putExtra("StartIntent", 210);
            intent.putExtra("IntentData", authInfo);
            startActivity(intent);
            return;
        }
        if (!checkAuthMode(authInfoBean.getMode(), authInfoBean.getId_start_date(), authInfoBean.getId_end_date(), null)) {
            return;
        }
        if ("101".equals(LoginState.getInstance().getCardType())) {
            // 跳转到认证页面
            startAuthActivity(104, authInfoBean.getMode(), authInfo);
        } else {
            NiaAuthRequestEntity entity = new NiaAuthRequestEntity(authInfoBean.getCert_token(), authInfoBean.getCert_token_sign());
            // authInfo is forwarded here as well, so startNiaAuth can route the request with its
            // third-party data.
            presenter.requestNiaAuth(entity, authInfo);
        }
    }

    /**
     * 触发第三方回调
     */
    private void reportTpAuthStatus() {
        // This acts only for START_TP_AUTH with a payload. Type 1 sends a scheme result, and any
        // other type sends a broadcast plus an auth result, all with code 10012. It leaves the
        // pending fields as they are.
        switch (this.startIntentType) {
            case START_TP_AUTH:
                if (null != this.pendingData) {
                    TPAuthInfo tpAuthInfo = (TPAuthInfo) this.pendingData;
                    if (tpAuthInfo.getType() == 1) {
                        CommonUtils.sendSchemeResult(tpAuthInfo.getScheme(), 10012, tpAuthInfo.getCert_token());
                    } else {
                        CommonUtils.sendBroadcastResult(tpAuthInfo.getTp_rec_action(), 10012, tpAuthInfo.getCert_token());
                        CommonUtils.sendAuthResult(10012, tpAuthInfo.getCert_token());
                    }
                }
                break;
        }
    }

    @Override
    public void startNiaAuth(NiaAuthRequestEntity entity, TPAuthInfo authInfo) {
        // Every NIA request opens Auth66Activity. Without third-party info it uses StartIntent 108
        // with the entity as IntentData; with third-party info it uses 110, with the info as
        // IntentData and the entity moved to IntentData2.
        Intent intent = new Intent(this, Auth66Activity.class);
        if (authInfo == null) {
            intent.putExtra("StartIntent", 108);
            intent.putExtra("IntentData", entity);
        } else {
            intent.putExtra("StartIntent", 110);
            intent.putExtra("IntentData", authInfo);
            intent.putExtra("IntentData2", entity);
        }
        startActivity(intent);
    }

    @Override
    public void showToast(int resId) {
        // Resource messages from the presenter are shown as error messages.
        showErrorRes(resId, null);
    }

    @Override
    public void showLoginError(String loginError) {
        // A null or empty message falls back to the generic retry text.
        if (TextUtils.isEmpty(loginError)) {
            ToastUtils.showShortRes(R.string.tips_login_fail_please_login_retry);
        } else {
            ToastUtils.showShortText(loginError);
        }
        // 触发第三方授权回调
        reportTpAuthStatus();
        // Clearing after the report means a later dispatchPendingEvent posts nothing for this
        // launch.
        this.startIntentType = 0;
        this.pendingData = null;
        this.pendingData2 = null;
    }

    /**
     * 展示认证结果
     *
     * @param info 认证结果
     */
    @Override
    public void showAuthResult(String info, String errorId, TPAuthInfo authInfo) {
        Intent intent = new Intent(this, NewAuthResultActivity.class);
        intent.putExtra("result_bundle_key", info);
        // The mode extra is always 64. The start key 1004 and the third-party info are added only
        // when authInfo is present.
        intent.putExtra("mode_bundle_key", 64);
        intent.putExtra("error_bundle_key", errorId);
        if (authInfo != null) {
            intent.putExtra("start_bundle_key", 1004);
            intent.putExtra("tp_bundle_key", authInfo);
        }
        startActivity(intent);
    }
}
