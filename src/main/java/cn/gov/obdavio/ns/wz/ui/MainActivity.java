/*
 * Runs every login and authentication screen inside one activity by stacking page views in pageRl
 * and showing one at a time, with currentPage tracking which one is on screen. On create it reads
 * push launch extras, checks the stored login token with the server, and routes to the face-login,
 * password-login or logged-in page; the pending push launch is posted as a sticky EventBus event
 * only after a successful auto-login. Selfie capture, QR scanning, registration and password reset
 * run in other activities and return through onActivityResult, where the request code chooses the
 * follow-up network call or worker thread. Worker threads and push-alias retries report back
 * through the shared handler, whose message codes together with pendingType choose the success or
 * failure outcome. Page switches go through playPageTransition or resetToHome, which share one
 * LoadingAnimationSet and hide the current page when its animation ends.
 */
package cn.gov.obdavio.ns.wz.ui;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor2.TorveTorActivity;
import cn.gov.obdavio.ns.wz.entity.ExpScanResBean;
import cn.gov.obdavio.ns.wz.entity.LoginState;
import cn.gov.obdavio.ns.wz.auth.entity.AuthQrCode;
import cn.gov.obdavio.ns.wz.event.ExpSenderEvent;
import cn.gov.obdavio.ns.wz.event.VersionEvent;
import cn.gov.obdavio.ns.wz.event.WxCertEvent;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.RetCode;
import cn.gov.obdavio.ns.wz.network.bean.request.LoginByFaceRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.NewExpodrBean;
import cn.gov.obdavio.ns.wz.network.bean.request.ResetPwRQBean;
import cn.gov.obdavio.ns.wz.network.bean.request.UpdateAvatarRQBean;
import cn.gov.obdavio.ns.wz.network.bean.response.ExpressOrderBean;
import cn.gov.obdavio.ns.wz.network.bean.response.FubenBean;
import cn.gov.obdavio.ns.wz.network.bean.response.FubenResultRPBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.bean.response.VersionBean;
import cn.gov.obdavio.ns.wz.network.auth.AuthOrderService;
import cn.gov.obdavio.ns.wz.network.auth.IdentityModel;
import cn.gov.obdavio.ns.wz.network.task.FaceAuthThread;
import cn.gov.obdavio.ns.wz.network.task.FaceInfoAuthThread;
import cn.gov.obdavio.ns.wz.network.task.InfoAuthThread;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushExpSenderBean;
import cn.gov.obdavio.ns.wz.reciver.bean.JPushWxCertBean;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitFailPage;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitSuccPage;
import cn.gov.obdavio.ns.wz.ui.page.FailPage;
import cn.gov.obdavio.ns.wz.ui.page.HistoryPage;
import cn.gov.obdavio.ns.wz.ui.page.InputHideNumPage;
import cn.gov.obdavio.ns.wz.ui.page.LoginByFacePage;
import cn.gov.obdavio.ns.wz.ui.page.LoginPage;
import cn.gov.obdavio.ns.wz.ui.page.LoginSuccessPage;
import cn.gov.obdavio.ns.wz.ui.page.SuccPage;
import android.widget.PopupWindow;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import app.wz.ui.picker.LoadingAnimationSet;
import cn.gov.obdavio.ns.wz.ui.widget.dialog.ItemDialog;
import cn.gov.obdavio.ns.wz.ui.widget.popu.PopShowMore;
import app.util.Base64Utils;
import app.util.CommonUtils;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.PermissionUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.DataMasker;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.ActivityStackUtils;
import app.util.DeviceUtils;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.entity.TemEntity;
import app.util.DateUtils;
import cn.gov.obdavio.ns.wz.util.AppPrefs;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

/**
 * 一个activity，一个布局文件，实现登录，扫码认证，快递收寄件认证等功能
 */
@RuntimePermissions
public class MainActivity extends PushMsgActivity implements View.OnClickListener, View.OnTouchListener {

    // 外部传入Extra参数键
    public static final String EXTRA_START_TYPE = "MainStartType";          // 用于指示启动应该发起的操作
    /**
     * readStartIntent compares the EXTRA_START_TYPE value with these two codes; any other value,
     * including the -1 default when the extra is missing, stores no push data at all.
     */
    public static final int START_WX_CERT = 101;                            // 从推送启动微信认证
    public static final int START_SENDER_CONFIRM = 102;                     // 从推送启动快递收寄件认证
    public static final String EXTRA_WX_CERT = "MainWxCert";                // 微信认证启动参数
    public static final String EXTRA_SENDER_CONFIRM = "MainSenderConfirm";  // 快递收寄件认证启动参数
    public static final String EXTRA_OFFLINE = "MainOffline";               // 是否是因为用户在别处登录产生的登出操作，值为boolean
    // 新Intent类型键参数
    public static final String EXTRA_NEW_INTENT_TYPE = "MainNewItType";
    /**
     * onNewIntent reads EXTRA_NEW_INTENT_TYPE and dispatches on these two codes; an intent without
     * the extra, or with any other value, is ignored.
     */
    public static final int NEW_INTENT_WX_CERT = 111;       // 微信认证新Intent
    public static final int NEW_INTENT_OFFLINE = 112;       // 用户下线Intent

    // Runtime Permissions Requesting Code
    public static final int REQUEST_READ_PHONE_STATE = 115;
    /**
     * Both request codes are matched in onRequestPermissionsResult, after PermissionResultHandler
     * has already been given the same result.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 116;

    // 布局组件
    @BindView(R.id.fl_parent)
    public FrameLayout parentFl;
    @BindView(R.id.nav_back)
    public LinearLayout navBack;
    @BindView(R.id.nav_more)
    public ImageView navMore;
    @BindView(R.id.rl_list)
    public RelativeLayout listRl;
    @BindView(R.id.rl_list_content)
    public RelativeLayout contentRl;
    @BindView(R.id.line1)
    public View line1;
    @BindView(R.id.line2)
    public View line2;
    @BindView(R.id.step_first_title)
    public TitleText firstStep;
    @BindView(R.id.step_second_title)
    public TitleText secondStep;
    @BindView(R.id.step_third_title)
    public TitleText thirdStep;
    @BindView(R.id.activity_main)
    public LinearLayout mainLayout;
    @BindView(R.id.kbView)
    public KeyboardView kbView;

    // 子页面
    @BindView(R.id.rl_page)
    public RelativeLayout pageRl;
    /**
     * Each page below is created lazily the first time it is shown, added to its container once,
     * and afterwards only toggled between VISIBLE and GONE, so later calls reuse the same instance
     * and the listeners it was built with.
     */
    private LoginPage loginPage;            // 登录页面
    private LoginByFacePage loginByFacePage;// 刷脸页面
    private LoginSuccessPage loginSuccessPage;  // 登录成功页面
    private InputHideNumPage inputHideNumPage;  // 输入藏头诗页面
    private HistoryPage historyPage;            // 认证历史页面

    private FailPage failPage;                            // 外部认证失败页面
    private SuccPage succPage;                            // 外部认证成功页面

    private CapturePortraitFailPage portraitFailPage;      // 自拍失败页面
    private CapturePortraitSuccPage portraitSuccPage;    // 自拍成功页面

    // 页面切换过渡动画
    public TranslateAnimation pageAnimation;

    // 弹窗与过渡动画
    private PopupWindow datePopup;
    /**
     * Created on first use by playPageTransition or resetToHome and shared by both; each of them
     * installs its own end listener, so the listener set by the most recent call is the one that
     * runs.
     */
    private LoadingAnimationSet loadingPage;

    // 其他
    private KeyboardHelper keyboardHelper;
    /**
     * The page currently shown in pageRl; compared by identity in onResume, updateStepBar, the
     * capture handlers and dispatchCapture, and null until the first page has been shown.
     */
    private View currentPage;
    /**
     * Time of the last back press that only showed the exit toast; it starts at 0, so the first
     * press is always outside the interval and only shows the toast.
     */
    private long lastBackPressTime;

    // Runtime Permissions Requesting String
    private final String[] READ_PHONE_STATE_PERMS = {"android.permission.READ_PHONE_STATE"};
    /**
     * Requested from showHideNumInput before a copy download, while READ_PHONE_STATE_PERMS is
     * requested from onCreate when no IMEI can be read.
     */
    private final String[] READ_STORAGE_PERMS = {"android.permission.READ_EXTERNAL_STORAGE"};

    // 推送Intent传入参数
    private int startType = -1;         // 指示启动后应该执行什么操作
    /**
     * Set from the launch intent or from onNewIntent; startIdentityAuth reads it for request code
     * 210, showSuccPage uses it to pick the return-to-WeChat button and then clears it, and
     * clearStartState also clears it.
     */
    private JPushWxCertBean wxCertBean; // 推送穿透的微信认证参数
    private JPushExpSenderBean senderBean; // 推送穿透的快递收寄件认证参数

    // 临时信息缓存
    private ExpScanResBean expScanResBean; // 快递收寄件码临时信息缓存
    /**
     * Set to the capture request code in dispatchCapture, set again to 210 in startIdentityAuth
     * when push data exists, and reset to -1 in navigateToEntry; the handler reads it to decide
     * what follows a worker-thread result.
     */
    private int pendingType;                // 当前等待结果的认证类型
    /**
     * With 2000 ms, a second back press 1500 ms after the first finishes the activity, while one
     * 2500 ms later only shows the toast again and restarts the interval.
     */
    private static final int BACK_EXIT_INTERVAL_MS = 2000;              // 双击退出程序间隔(ms)
    /**
     * Used both as the delay before slide-in animations and as the click-disable time of the first
     * two step titles in updateStepBar.
     */
    private static final int PAGE_SWITCH_DELAY_MS = 400;                // 页面切换延迟毫秒值

    /**
     * Order matters here: ButterKnife.bind must run before initComponents touches the bound views,
     * and readStartIntent must run before checkLoginState, whose branches either post the stored
     * push data or clear it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // 读取入口参数
        readStartIntent();
        initComponents(); // 初始化View
        pageRl.setVisibility(View.INVISIBLE); // 隐藏切换页面区域
        checkLoginState();
        // On API 23 and above an empty IMEI from DeviceUtils is taken as a sign that
        // READ_PHONE_STATE is not granted and triggers the request; the outcome arrives in
        // onRequestPermissionsResult under REQUEST_READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查READ_PHONE_STATE权限是否获取
            String imei = DeviceUtils.getImei();
            if (TextUtils.isEmpty(imei)) {
                // 没有IMEI 申请权限
                requestPermissions(READ_PHONE_STATE_PERMS, REQUEST_READ_PHONE_STATE);
            }
        }
    }

    /**
     * 读取入口参数
     */
    private void readStartIntent() {
        // Only the extra that matches startType is read, so at most one of wxCertBean and
        // senderBean is set on launch.
        Intent intent = getIntent();
        startType = intent.getIntExtra(EXTRA_START_TYPE, -1);
        switch (startType) {
            case START_WX_CERT:
                // 微信认证
                wxCertBean = intent.getParcelableExtra(EXTRA_WX_CERT);
                break;
            case START_SENDER_CONFIRM:
                // 快递收寄件认证
                senderBean = intent.getParcelableExtra(EXTRA_SENDER_CONFIRM);
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the LoginState singleton each time the activity resumes while the logged-in page is
     * current, so the shown user data follows any change made while the activity was in the
     * background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentPage != null) {
            if (currentPage == loginSuccessPage) {
                // 刷新登录信息显示
                loginSuccessPage.showLoginState(LoginState.getInstance());
            }
        }
    }


    /**
     * 检查本地存储的登录状态，如果本地存储显示已经登录，向远程检查登录状态是否有效,如果登录态还是有效，自动登录,否则进入登录界面
     */
    private void checkLoginState() {
        // The stored map must hold an isSucc Boolean; when it is false the auth entry is shown
        // right away without any network call and the push launch data is discarded.
        Map<String, Object> map = AppPrefs.loadLoginState();
        if (!((Boolean) map.get("isSucc"))) {
            // 可以断定登录态不存在
            clearStartState(); // 清空启动信息
            showAuthEntry(PAGE_SWITCH_DELAY_MS);
        } else {
            // 取出当前用户的登录态
            String logintoken = (String) map.get("login_token");
            // A stored success flag with an empty token is treated as an expired login: the entry
            // page is shown and a tip explains it.
            if (TextUtils.isEmpty(logintoken)) {
                clearStartState(); // 清空启动信息
                showAuthEntry(PAGE_SWITCH_DELAY_MS);
                DialogUtils.showTip(MainActivity.this, R.string.login_expire);
                return;
            }
            // 调用登录态检测接口
            ApiClient.checkLoginToken(logintoken, new ApiClient.ApiCallback() {
                @Override
                public void onFailure(Exception e) {
                    // On network failure the push launch data is dropped along with the failed
                    // check, so a push-started flow does not resume later.
                    DialogUtils.showNetworkError(MainActivity.this);
                    clearStartState(); // 清空启动信息
                    showAuthEntry(PAGE_SWITCH_DELAY_MS);
                }

                @Override
                public void onResponse(int retCode, String rspBody) {
                    // A JSONException from parsing the response or the stored login info ends the
                    // callback with a toast, without reaching showAuthEntry or showLoggedInPage.
                    try {
                        switch (retCode) {
                            // The server returns a refreshed token, which replaces login_token
                            // inside the stored login info JSON; all other stored fields are
                            // written back unchanged.
                            case 0:
                                // 登录态检测成功,解析得到的最新token，并更新到本地的用户信息中
                                String newlogintoken = new JSONObject(rspBody).getString("login_token");
                                String loginInfo = AppPrefs.getLoginInfo();
                                if (TextUtils.isEmpty(loginInfo)) {
                                    DialogUtils.showTip(MainActivity.this, R.string.login_expire);
                                    clearStartState(); // 清空启动信息
                                    showAuthEntry(PAGE_SWITCH_DELAY_MS);
                                    return;
                                }
                                // 本地用户信息更新token
                                JSONObject jsonObject = new JSONObject(loginInfo);
                                jsonObject.put("login_token", newlogintoken);
                                AppPrefs.saveLoginInfo(jsonObject.toString());

                                // 隐藏loading
                                hideLoading();

                                // Even with a valid token the in-memory LoginState must report a
                                // login; otherwise the user gets a tip and is sent to the auth
                                // entry.
                                if (!LoginState.getInstance().isLogin()) {
                                    DialogUtils.showTip(MainActivity.this, "自动登录失败，请重新登录", null);
                                    clearStartState(); // 清空启动信息
                                    showAuthEntry(PAGE_SWITCH_DELAY_MS);
                                    return;
                                }
                                // 设置别名
                                String alias = LoginUtils.appendVersionSuffix(LoginState.getInstance().getUid());
                                // Registers the push alias built from the uid plus LoginUtils'
                                // version suffix; the outcome, including timeout retries, is
                                // handled by aliasCallback.
                                JPushInterface.setAlias(MainActivity.this, alias, aliasCallback); // 重新注册
                                // 分发推送启动事件
                                dispatchStartEvent(); // 清空启动信息
                                // 展示LoginSucc页面
                                showLoggedInPage(LoginState.getInstance(), PAGE_SWITCH_DELAY_MS);
                                break;
                            // For an unusable token and for any other code the flow ends at the
                            // auth entry with a tip; only the success case posts the push launch
                            // event.
                            case RetCode.LoginTokenUnavailable:
                                // 本地登录信息不可用
                                hideLoading();
                                DialogUtils.showTip(MainActivity.this, R.string.rp_local_info_unavailable);
                                clearStartState(); // 清空启动信息
                                showAuthEntry(PAGE_SWITCH_DELAY_MS);
                                break;
                            default:
                                // 登录态检测失败，返回登录界面
                                hideLoading();
                                DialogUtils.showTip(MainActivity.this, R.string.login_fail);
                                clearStartState(); // 清空启动信息
                                showAuthEntry(PAGE_SWITCH_DELAY_MS);
                                break;
                        }
                    } catch (JSONException e) {
                        // 异常处理
                        ToastUtils.show(R.string.execption_data_parse);
                    }
                }
            });
        }
    }

    /**
     * 清空启动信息
     */
    private void clearStartState() {
        // Resets startType to the same -1 default readStartIntent uses, so a later
        // dispatchStartEvent falls into its default case and posts nothing.
        startType = -1;
        wxCertBean = null;
        senderBean = null;
    }

    /**
     * 分发启动事件
     */
    private void dispatchStartEvent() {
        // 根据启动状态，分发启动事件
        switch (startType) {
            // Events are posted sticky, so a subscriber that registers later still receives them;
            // the null checks cover a launch type whose parcelable extra was absent.
            case START_WX_CERT:
                if (wxCertBean != null) {
                    EventBus.getDefault().postSticky(new WxCertEvent(wxCertBean));
                }
                break;
            case START_SENDER_CONFIRM:
                if (senderBean != null) {
                    EventBus.getDefault().postSticky(new ExpSenderEvent(senderBean));
                }
                break;
            default:
                break;
        }
        // 清空启动信息
        clearStartState();
    }

    /**
     * 初始化View组件
     * 配置View属性，事件响应
     */
    private void initComponents() {
        // Both nav buttons start hidden; updateStepBar and showLoggedInPage make them visible
        // later depending on the page and the login state.
        navBack.setVisibility(View.GONE);
        navBack.setOnClickListener(this);
        navMore.setVisibility(View.GONE);
        navMore.setOnClickListener(this);
        // These initial step states are set again for each page in updateStepBar, so they only
        // matter until the first page is shown.
        firstStep.setState(10);
        secondStep.setState(12);
        thirdStep.setState(12);
        // Touches on the main layout go to onTouch, which hides the custom keyboard.
        mainLayout.setOnTouchListener(this);
        // pageAnimation is the plain slide started directly by the code-input, fail and success
        // pages, as opposed to the listener slides created per call elsewhere.
        pageAnimation = CommonUtils.createSlideAnimation();
        // 键盘帮助类
        keyboardHelper = new KeyboardHelper(this, kbView);
    }

    /**
     * 根据登录态显示登录页面或登录成功页面
     */
    private void navigateToEntry(int delay) {
        // Resets every piece of in-progress state (pending type, push launch data and TemEntity)
        // before choosing the entry page, so the next flow starts without leftovers from the
        // previous one.
        pendingType = -1;
        // 启动信息都没用了，清空
        clearStartState();
        TemEntity.clearInstance();
        // 根据登录信息，显示登录入口界面
        if (LoginState.getInstance().isLogin()) {
            // 已登录显示登录成功页面
            showLoggedInPage(LoginState.getInstance(), delay);
        } else {
            // 未登录显示认证入口
            showAuthEntry(delay);
        }
    }

    /**
     * 显示登录页面或刷脸页面
     */
    private void showAuthEntry(int delay) {
        // A remembered previous login selects the face-login page; otherwise the password page is
        // shown.
        if (LoginUtils.hasLastLogin()) {
            // 显示刷脸页面
            showFaceLogin(delay);
        } else {
            // 显示密码登录
            showPasswordLogin(delay);
        }
    }

    /**
     * 显示密码登录页面
     */
    private void showPasswordLogin(final int delay) {
        // The anonymous LoginPage subclass wires its callbacks to this activity; it is built only
        // once, so later calls reset and reuse the same instance.
        if (loginPage == null) {
            loginPage = new LoginPage(this, keyboardHelper) {
                @Override
                public void onLoggedIn(String uid) {
                    // The transition hides the login page first, then navigateToEntry picks the
                    // next page from LoginState.
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            // 隐藏密码键盘
                            keyboardHelper.hideKeyboard();
                            // 页面跳转
                            navigateToEntry(0);
                        }
                    });

                    // 设置别名
                    Logger.debug("设置别名：" + uid);
                    // The alias is set at once, while the transition is still running; the result
                    // arrives in aliasCallback.
                    String myAlias = LoginUtils.appendVersionSuffix(uid);
                    JPushInterface.setAlias(MainActivity.this, myAlias, aliasCallback);
                }

                // openWxRegister attaches the login response and the password only when both are
                // present, so a null response or an empty oldPswd opens registration without
                // old-user data.
                @Override
                public void onPostWxAuth(final LoginResp wxAuthRPBean, final String oldPswd) {
                    // 进入微信同名用户注册页面
                    openWxRegister("RegCompleteInfo", wxAuthRPBean, oldPswd);
                }

                // Unlike onLoggedIn, this path goes straight to the face-login page instead of
                // through navigateToEntry.
                @Override
                public void onLoginSucceeded() {
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            // 显示刷脸模式
                            showFaceLogin(0);
                        }
                    });
                }
            };
            pageRl.addView(loginPage);
        }
        // 登录页重置到最初状态
        loginPage.reset();
        // 为页面设置状态栏
        updateStepBar(loginPage);
        // currentPage only changes when the slide animation finishes, so for the delay plus the
        // animation time it still points at the previous page.
        loginPage.setVisibility(View.VISIBLE);
        // delay is PAGE_SWITCH_DELAY_MS on first entry and 0 when called from a transition
        // callback that has already animated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                        currentPage = loginPage;
                    }
                }));
            }
        }, delay);
    }

    /**
     * 显示刷脸登录页面
     */
    private void showFaceLogin(final int delay) {
        // switchAccount clears LoginUtils' stored preferences and then moves to the password page
        // after a transition; register opens registration with no old-user data.
        if (loginByFacePage == null) {
            loginByFacePage = new LoginByFacePage(this) {
                @Override
                public void switchAccount() {
                    // 清空本地信息
                    LoginUtils.clearPrefs();
                    // 显示密码登录页面
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            showPasswordLogin(0);
                        }
                    });
                }

                @Override
                public void register() {
                    openWxRegister("RegNormal", null, null);
                }
            };
            pageRl.addView(loginByFacePage);
        }
        // 保证键盘收起
        keyboardHelper.hideKeyboard();
        // 刷新刷脸页面信息
        loginByFacePage.loadUserInfo();
        // 调整状态栏
        updateStepBar(loginByFacePage);
        loginByFacePage.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                        currentPage = loginByFacePage;
                    }
                }));
            }
        }, delay);
    }

    /**
     * 展示登陆成功页面
     *
     * @param loginState 当前登录状态
     */
    private void showLoggedInPage(final LoginState loginState, int delay) {
        // The scan button goes through PermissionResultHandler.startQrScanWithCheck instead of
        // calling startQrScan directly, so the location permission check runs first.
        if (loginSuccessPage == null) {
            // 已登陆的页面
            loginSuccessPage = new LoginSuccessPage(this) {
                @Override
                public void onFubenDownloadRequested() {
                    // The copy-download request goes through a transition that hides this page
                    // before the code-input page is shown.
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            // 显示藏头诗输入页面
                            showHideNumInput();
                        }
                    });
                }
            };
            loginSuccessPage.setBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查位置权限后启动扫码
                    PermissionResultHandler.startQrScanWithCheck(MainActivity.this);
                }
            });
            pageRl.addView(loginSuccessPage);
        }
        // 显示登录成功信息
        loginSuccessPage.showLoginState(loginState);
        // 调整状态栏
        updateStepBar(loginSuccessPage);
        // Hides the custom keyboard in case the previous page, such as the code input, left it
        // open.
        keyboardHelper.hideKeyboard();
        loginSuccessPage.setVisibility(View.VISIBLE);
        // 切出页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                        currentPage = loginSuccessPage;
                        navMore.setVisibility(View.VISIBLE);

                        // Once the page is in place, a dialog offers the settings screen when
                        // notifications are off; the second button has no listener attached.
                        if (!CommonUtils.areNotificationsEnabled()) {
                            DialogUtils.showChoice(MainActivity.this, R.string.denied_permission_notification,
                                    R.string.goSet, R.string.wait_a_moment, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionUtils.openSettings(MainActivity.this);
                                        }
                                    }, null, false);
                        }
                    }
                }));
            }
        }, delay);


    }

    /**
     * 显示藏头诗输入页面
     */
    private void showHideNumInput() {
        // This page is shown at once with pageAnimation instead of a delayed listener slide, and
        // currentPage is set before the animation starts.
        if (inputHideNumPage == null) {
            inputHideNumPage = new InputHideNumPage(this, keyboardHelper, pageRl, parentFl, true) {
                @Override
                public void onComplete(final String hideNum) {
                    // 下载副本
                    downloadFuben(hideNum);
                }
            };
            pageRl.addView(inputHideNumPage);
        }
        // 判断是否已获取readExternalStorage权限,如果没有获取，申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isGranted = PermissionUtils.hasPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!isGranted) {
                requestPermissions(READ_STORAGE_PERMS, REQUEST_READ_EXTERNAL_STORAGE);
            }
        }
        // 显示
        inputHideNumPage.setVisibility(View.VISIBLE);
        inputHideNumPage.clearInput();
        inputHideNumPage.markPasswordSet();
        updateStepBar(inputHideNumPage);
        currentPage = inputHideNumPage;
        pageRl.startAnimation(pageAnimation);
    }

    /**
     * 下载副本
     *
     * @param hideNum 藏头诗
     */
    private void downloadFuben(final String hideNum) {
        // onFailure only shows the network error dialog, while every onResponse branch ends with
        // resetToHome.
        ApiClient.downloadFuben(LoginState.getInstance().getLogintoken(), hideNum, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(MainActivity.this);
            }

            @Override
            public void onResponse(int retCode, String rspBody) {
                // 隐藏 Loading
                hideLoading();
                switch (retCode) {
                    case 0:
                        // 副本下载成功，解析得到副本下载结果
                        FubenResultRPBean fubenResultRPBean = CommonUtils.fromJson(rspBody,
                                FubenResultRPBean.class);
                        // 副本下载Dialog提示
                        handleFubenResult(fubenResultRPBean);
                        // handleFubenResult shows its dialog before resetToHome starts the
                        // transition, so the dialog sits over the animation back to the entry
                        // page.
                        resetToHome();
                        break;
                    case RetCode.LoginTokenUnavailable:
                    case RetCode.TokenInvalid:
                        // 登录态过期
                        // 清除登录态，重新登录
                        AppPrefs.clearLogin();
                        resetToHome();
                        break;
                    default:
                        resetToHome();
                        DialogUtils.showTip(MainActivity.this, "副本下载失败!(" + retCode + ")");
                        break;
                }
            }
        });

    }


    /**
     * 处理副本下载结果
     *
     * @param fubenResultRPBean 副本下载结果
     */
    private void handleFubenResult(FubenResultRPBean fubenResultRPBean) {
        // A null parsed result shows nothing, and the caller still returns home.
        final FubenBean fubenBean = fubenResultRPBean.parseFubenResult();
        if (fubenBean != null) {
            // The result is compared as a string: "0" saves the copy, "1" and "2" offer
            // TorveTorActivity, "3" and "4" show tips, and anything else shows a generic retry
            // tip.
            switch (fubenBean.getResult()) {
                case "0":
                    // 副本下载成功
                    LoginUtils.saveCtidFile(fubenResultRPBean.getId_copy_info());
                    break;
                // Both "1" and "2" offer TorveTorActivity; the second button of each dialog has a
                // null listener.
                case "1":
                    // 副本已注销
                    DialogUtils.showChoice(MainActivity.this, "您的网上副本已经注销，请通过可信终端重新开通！", "去开通", "稍候",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 跳转到业务授权确认页面
                                    openTorveTor();
                                }
                            }, null);
                    break;
                case "2":
                    //　副本未开通
                    DialogUtils.showChoice(MainActivity.this, "您的网上副本尚未申请，请前往可信终端申请！", "去申请", "稍候",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 跳转到业务授权确认页面
                                    openTorveTor();
                                }
                            }, null);
                    break;
                case "3":
                    // 藏头诗错误
                    DialogUtils.showTip(MainActivity.this, "您输入的认证码错误，请重新输入!");
                    break;
                case "4":
                    // 系统错误
                    DialogUtils.showTip(MainActivity.this, "系统错误，请重新尝试！");
                    break;
                default:
                    // 其他情况
                    DialogUtils.showTip(MainActivity.this, "下载失败，请重新尝试！");
                    break;
            }
        }
    }

    /**
     * 进入业务授权确认页面
     */
    private void openTorveTor() {
        // Started without a result, so returning from it does not reach onActivityResult.
        startActivity(new Intent(MainActivity.this, TorveTorActivity.class));
    }

    /**
     * 显示自拍失败页面,先播放过渡动画，再显示
     */
    public void showCaptureFail(final int requestCode, String badReason) {
        // The fail page is created hidden; enableRetry receives the original request code and the
        // reason string from the liveness detector.
        if (portraitFailPage == null) {
            portraitFailPage = new CapturePortraitFailPage(MainActivity.this);
            pageRl.addView(portraitFailPage);
            portraitFailPage.setVisibility(View.GONE);
        }
        portraitFailPage.enableRetry(requestCode, badReason);
        updateStepBar(portraitFailPage);

        // When the fail page is already current, pageRl is hidden so the slide can replay on the
        // same page instead of running a full transition.
        if (currentPage == portraitFailPage) {
            // 当前已是失败页面，先隐藏再重新切入
            pageRl.setVisibility(View.INVISIBLE);
        }
        // 切换页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPage is read when the delayed runnable runs, not when showCaptureFail was
                // called, so a switch made during the delay changes the branch taken.
                if (currentPage != portraitFailPage) {
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            portraitFailPage.setVisibility(View.VISIBLE);
                            pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                                @Override
                                public void onDone() {
                                    // The retry button is enabled only after the slide finishes.
                                    portraitFailPage.setBtnEnable(true);
                                    currentPage = portraitFailPage;
                                }
                            }));
                        }
                    });
                } else {
                    pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                        @Override
                        public void onDone() {
                            pageRl.setVisibility(View.VISIBLE);
                            portraitFailPage.setBtnEnable(true);
                        }
                    }));
                }
            }
        }, PAGE_SWITCH_DELAY_MS);
    }

    /**
     * 展示自拍照片
     */
    public void showCaptureSuccess(final byte[] portrait, final int requestCode) {
        // Unlike other switches, this one hides the current page directly with no loading
        // transition, then slides pageRl in after the delay.
        if (portraitSuccPage == null) {
            portraitSuccPage = new CapturePortraitSuccPage(MainActivity.this);
            pageRl.addView(portraitSuccPage);
        }
        // 展示页面
        updateStepBar(portraitSuccPage);
        if (currentPage != null) {
            currentPage.setVisibility(View.GONE);
        }
        portraitSuccPage.setVisibility(View.VISIBLE);
        portraitSuccPage.setBitmap(portrait);
        pageRl.setVisibility(View.INVISIBLE);
        // 延迟后切出自拍成功页面，再处理图像
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                        currentPage = portraitSuccPage;
                        // Processing starts only after the success page is on screen, so any
                        // request it sends begins with that page visible.
                        handleCapturedPortrait(portrait, requestCode);
                    }
                }));
            }
        }, PAGE_SWITCH_DELAY_MS);
    }

    /**
     * 处理捕获到的图像
     *
     * @param portrait    自拍后的图像
     * @param requestCode 请求码
     */
    private void handleCapturedPortrait(final byte[] portrait, int requestCode) {
        // Dispatches on the request code used to launch the liveness detector: 130 and 210 go to
        // startIdentityAuth, 140 to submitExpressOrder, and 170 stores the portrait then falls
        // through into the 180 branch.
        switch (requestCode) {
            case 130:
            case 210:
                // 发起身份核实
                startIdentityAuth(portrait, requestCode);
                break;
            case 140:
                // 创建快递订单
                submitExpressOrder(portrait);
                break;
            case 170:
                // 保存快递收寄件人像信息，继续执行下一分支
                String base64Str = Base64.encodeToString(portrait, Base64.DEFAULT);
                expScanResBean = ExpScanResBean.getInstance();
                expScanResBean.setPortrait_base64(base64Str);
            case 180:
                // 使用临时身份信息发起核实
                IdentityModel shenfenM = TemEntity.getInstance().getShenfenM();
                // With no temporary identity in TemEntity nothing is sent and no loading is shown,
                // so the success page simply stays on screen.
                if (shenfenM != null) {
                    shenfenM.setPortrait(portrait);
                    // 发起Post
                    showLoading();
                    try {
                        // The body carries the logged-in user's name and ID number;
                        // FaceInfoAuthThread reports back through handler messages.
                        JSONObject body = new JSONObject();
                        body.put("full_name", LoginState.getInstance().getFull_name());
                        body.put("id_num", LoginState.getInstance().getId_num());
                        new FaceInfoAuthThread(shenfenM, body, handler).start();
                    } catch (JSONException e) {
                        ToastUtils.show(R.string.execption_data);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 快递收寄件标记人员信息
     *
     * @param portrait
     */
    private void submitExpressOrder(byte[] portrait) {
        // The encoded portrait is stored on the shared ExpScanResBean and sent together with the
        // courier, order, image and position fields that bean already holds from the express scan.
        String base64Str = Base64Utils.encode(portrait);
        expScanResBean = ExpScanResBean.getInstance();
        expScanResBean.setPortrait_base64(base64Str);

        NewExpodrBean newExpodrBean = new NewExpodrBean();
        newExpodrBean.setLogin_Token(LoginState.getInstance().getLogintoken());
        newExpodrBean.setPortrait_Base64(base64Str);
        newExpodrBean.setCourierid(expScanResBean.getCourierid());
        newExpodrBean.setExpordid(expScanResBean.getExpodrid()); //ID
        newExpodrBean.setExpqrcimg(expScanResBean.getExpqrcimg());
        newExpodrBean.setSend_Pos(expScanResBean.getSendpos());
        // Send time is formatted with the yyyyMMddHHmmss pattern, a 14-character year-to-second
        // string.
        newExpodrBean.setSend_Time(DateUtils.format("yyyyMMddHHmmss", DateUtils.now()));
        ApiClient.createExpressOrder(newExpodrBean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(MainActivity.this);
                resetToHome();
            }

            @Override
            public void onResponse(int retCode, String rspBody) {
                // 隐藏Loading
                hideLoading();
                // resetToHome starts before the result is examined, so every response, errors
                // included, returns to the entry page and the dialogs are shown over that
                // transition.
                resetToHome();
                switch (retCode) {
                    case 0:
                        // 标记成功,提示创建的订单
                        ExpressOrderBean expressOrderBean = new Gson().fromJson
                                (rspBody, ExpressOrderBean.class);
                        String expordid = expressOrderBean.getExpodrid();
                        String couriernm = expressOrderBean.getCouriernm();
                        String courieridno = expressOrderBean.getCourieridno();
                        String mobile_num = expressOrderBean.getMobile_num();
                        String sendtime = expressOrderBean.getSendtime();
                        // The last four characters of sendtime are cut off for display; a value of
                        // length 14 keeps its first 10 characters.
                        String time = sendtime.substring(0, sendtime.length() - 4);
                        String expcompnm = expressOrderBean.getExpcompnm();
                        // Name, ID number and phone are masked by DataMasker before display, while
                        // order id, company and time are shown as received.
                        new ItemDialog(MainActivity.this)
                                .setTitleText("快递单信息")
                                .addItem("快递单号", expordid)
                                .addItem("快递员", DataMasker.maskName(couriernm))
                                .addItem("快递公司", expcompnm)
                                .addItem("身份证号",DataMasker.maskIdNum(courieridno))
                                .addItem("手机号码", DataMasker.maskPhone(mobile_num))
                                .addItem("处理时间", time)
                                .show();
                        break;
                    case RetCode.LoginTokenUnavailable:
                        // 登录态过期或丢失
                        AppPrefs.clearLogin();
                        resetToHome();
                        break;
                    case RetCode.NotValidCourier:
                        // 无效的快递员id
                        DialogUtils.showTip(MainActivity.this, R.string.not_valid_courier);
                        break;
                    case RetCode.NotValidSender:
                        // 无效的寄件人
                        DialogUtils.showTip(MainActivity.this, R.string.not_vaild_sender);
                        break;
                    case RetCode.StoreExprQrcImgFailed:
                        // 保存快递二维码失败
                        DialogUtils.showTip(MainActivity.this, R.string.store_expr_qrcimg_failed);
                        break;
                    default:
                        // 其他错误
                        DialogUtils.showTip(MainActivity.this, R.string.create_expr_order_failed);
                        break;
                }
            }
        });
    }


    /**
     * 发起身份核实
     *
     * @param portrait    自拍图像
     * @param requestCode 请求码
     */
    private void startIdentityAuth(byte[] portrait, int requestCode) {
        // Name and ID default to the logged-in user; only request code 210 with push data replaces
        // them, and the token, with the push values.
        IdentityModel identityModel = new IdentityModel();
        identityModel.setPortrait(portrait);
        // 默认采取本地登录数据作为参数
        String fullName = LoginState.getInstance().getFull_name();
        String idNum = LoginState.getInstance().getId_num();
        switch (requestCode) {
            case 130:
                // 使用上次扫码得到的token
                AuthQrCode bean = TemEntity.getInstance().getNorScanResBean();
                if (bean != null && bean.getToken() != null) {
                    identityModel.setToken(bean.getToken());
                }
                break;
            case 140:
                // 快递码认证使用上次扫码得到的token
                ExpScanResBean expScanResBean = ExpScanResBean.getInstance();
                if (expScanResBean != null && expScanResBean.getToken() != null) {
                    identityModel.setToken(expScanResBean.getToken());
                }
                break;
            case 210:
                // 使用推送请求的认证信息
                if (wxCertBean != null) {
                    pendingType = 210; // 标记等待状态
                    identityModel.setToken(wxCertBean.getCert_token());
                    fullName = wxCertBean.getFull_name();
                    idNum = wxCertBean.getId_num();
                }
                break;
            default:
                // Any other request code returns before showLoading, so no thread starts and the
                // loading stays hidden.
                return;
        }
        // The loading indicator is hidden by the handler when FaceAuthThread posts its result.
        showLoading();
        new FaceAuthThread(identityModel, fullName, idNum, handler).start();
    }


    /**
     * 发起刷脸登录
     *
     * @param portraitBase64 base64串
     */
    private void loginByFace(String portraitBase64, String idNum) {
        // Nothing is sent when either value is null, for example when the face-login page holds no
        // ID number.
        if (portraitBase64 == null || idNum == null) {
            return;
        }
        // 如果自拍失败界面是展示状态，先隐藏掉，显示刷脸页面
        if (portraitFailPage != null && currentPage == portraitFailPage) {
            currentPage.setVisibility(View.GONE);
            // 展示loginByFace
            currentPage = loginByFacePage;
            updateStepBar(loginByFacePage);
            currentPage.setVisibility(View.VISIBLE);
        }
        LoginByFaceRQBean rqBean = new LoginByFaceRQBean();
        rqBean.setId_Num(idNum);
        rqBean.setPortrait_Base64(portraitBase64);
        ApiClient.loginByFace(rqBean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                // A network failure only shows the error dialog and leaves the current page in
                // place.
                DialogUtils.showNetworkError(MainActivity.this);
            }

            @Override
            public void onResponse(int retCode, String rspBody) {
                // 隐藏Loading
                hideLoading();
                switch (retCode) {
                    case 0:
                        // 设置登录信息
                        AppPrefs.saveLoginInfo(rspBody);
                        // 设置别名
                        JPushInterface.setAlias(MainActivity.this, LoginUtils.appendVersionSuffix(LoginState.getInstance()
                                .getUid()), aliasCallback);
                        resetToHome();
                        break;
                    case RetCode.NoSuchUser:
                        // 远程无此用户信息
                        DialogUtils.showTip(MainActivity.this, R.string.rp_no_user);
                        break;
                    case RetCode.AuthenticationFailed:
                        // 刷脸认证失败
                        DialogUtils.showTip(MainActivity.this, R.string.rp_authentication_fail);
                        break;
                    default:
                        // 其他错误
                        DialogUtils.showTip(MainActivity.this, R.string.login_fail);
                        break;
                }

            }
        });
    }

    /**
     * 显示认证失败页面
     */
    public void showFailPage(String reason) {
        // The back-to-home listener is attached once at creation; each call passes the new reason
        // to showGroupTwo and replays pageAnimation.
        if (failPage == null) {
            failPage = new FailPage(MainActivity.this);
            failPage.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回首页
                    resetToHome();
                }
            });
            pageRl.addView(failPage);
        }
        failPage.showGroupTwo(reason);
        failPage.setVisibility(View.VISIBLE);
        currentPage = failPage;
        pageRl.startAnimation(pageAnimation);
    }

    /**
     * 显示认证成功页面
     */
    public void showSuccPage() {
        if (succPage == null) {
            succPage = new SuccPage(MainActivity.this);
            pageRl.addView(succPage);
        }
        // The button text and listener are chosen per call: with push WeChat data the button opens
        // WeChat and returns home, and wxCertBean is cleared so the next success shows the plain
        // confirm button.
        if (wxCertBean != null) {
            succPage.setBtnText(R.string.return_weixin);
            succPage.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回微信
                    ActivityStackUtils.openWeChat();
                    // 返回首页
                    resetToHome();
                }
            });
            wxCertBean = null;
        } else {
            // 返回首页
            succPage.setBtnText(R.string.confirm);
            succPage.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetToHome();
                }
            });
        }
        succPage.setVisibility(View.VISIBLE);
        succPage.showButton();
        currentPage = succPage;
        pageRl.startAnimation(pageAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK is given every result first; the listed codes are the ones passed to
        // openLiveDetect, and any other code goes to handleOtherResult.
        Logger.debug("requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // 分享回调处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
            case 120:
            case 130:
            case 140:
            case 150:
            case 170:
            case 180:
            case 210:
                // 自拍结果处理
                if (resultCode == RESULT_OK && data != null) {
                    // The detector returns a bundle under "result" holding a pass flag, a reason
                    // and two byte arrays; both arrays must be present, but only the encryption
                    // array is passed on.
                    Bundle resultBundle = data.getBundleExtra("result");
                    boolean isSucc = resultBundle.getBoolean("check_pass");
                    String reason = resultBundle.getString("mBadReason");
                    if (isSucc) {
                        // 自拍成功
                        byte[] pic_thumbnail = resultBundle.getByteArray("pic_thumbnail");
                        byte[] encryption = resultBundle.getByteArray("encryption");
                        if (pic_thumbnail != null && encryption != null) {
                            dispatchCapture(requestCode, encryption);
                        } else {
                            // 图像缺失，显示自拍失败页面
                            showCaptureFail(requestCode, reason);
                        }
                    } else {
                        // 自拍失败，显示自拍失败页面
                        showCaptureFail(requestCode, reason);
                    }
                }
                break;
            default:
                handleOtherResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 分发收到的有效自拍Result
     *
     * @param requestCode
     * @param encryption
     */
    private void dispatchCapture(int requestCode, byte[] encryption) {
        // Codes 110 and 120 encode the bytes and go straight to face login or password reset, 150
        // uploads an avatar, and the remaining codes show the capture success page first.
        switch (requestCode) {
            case 110:
                // 刷脸登录
                if (loginByFacePage != null) {
                    // Uses the ID number held by the face-login page; if that page was never
                    // created, nothing is sent.
                    String faceBase64 = Base64.encodeToString(encryption, Base64.DEFAULT);
                    loginByFace(faceBase64, loginByFacePage.getId_Num());
                }
                break;
            case 120:
                // 重置密码
                String faceBase64 = Base64.encodeToString(encryption, Base64.DEFAULT);
                openResetPw(faceBase64);
                break;
            case 130:
            case 140:
            case 170:
            case 180:
            case 210:
                // Records the code so the handler knows which flow a later worker-thread result
                // belongs to.
                pendingType = requestCode;
                showCaptureSuccess(encryption, requestCode);
                break;
            case 150:
                // 如果此时展示的是自拍失败页面，隐藏掉并显示个人中心
                if (currentPage == portraitFailPage) {
                    portraitFailPage.setVisibility(View.GONE);
                    currentPage = loginSuccessPage;
                    updateStepBar(currentPage);
                    loginSuccessPage.setVisibility(View.VISIBLE);
                }
                uploadAvatar(encryption);
                break;
            default:
                break;
        }

    }


    /**
     * 更新头像流程
     */
    private void uploadAvatar(byte[] encryption) {
        // base64Str is final because the success branch stores this same string in LoginState
        // together with the avatar value from the response.
        final String base64Str = Base64Utils.encode(encryption);
        UpdateAvatarRQBean updateAvatarRQBean = new UpdateAvatarRQBean();
        updateAvatarRQBean.setLogin_Token(LoginState.getInstance().getLogintoken());
        updateAvatarRQBean.setAvatar_Img(base64Str);
        // 发起更新头像请求
        ApiClient.updateAvatar(updateAvatarRQBean, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(MainActivity.this);
            }

            @Override
            public void onResponse(int retCode, String rspBody) {
                hideLoading();
                switch (retCode) {
                    case 0:
                        // 更新头像成功，并改变登录状态中的头像
                        try {
                            int new_avatar = new JSONObject(rspBody).getInt("avatar");
                            LoginState.getInstance().updateAvatar(base64Str, new_avatar);
                            DialogUtils.showTip(MainActivity.this, R.string.update_avatar_succ);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(R.string.execption_data_parse);
                        }
                        break;
                    case RetCode.LoginTokenUnavailable:
                        // 清空登录信息
                        AppPrefs.clearLogin();
                        resetToHome();
                        break;
                    case RetCode.AuthenticationFailed:
                        // 身份核实失败，并且保存头像失败
                        DialogUtils.showTip(MainActivity.this, R.string.shenfen_auth_fail_and_update_avatar_fail);
                        break;
                    default:
                        // 保存头像失败
                        DialogUtils.showTip(MainActivity.this, R.string.update_avatar_fail);
                        break;
                }
            }
        });

    }

    /**
     * 处理其他Result
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent data
     */
    private void handleOtherResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 is the registration screen opened by openWxRegister; only its two
        // completion results return home, after the page-switch delay.
        switch (requestCode) {
            case 1001:
                // 注册页返回
                if (resultCode == WxGrantRegisterActivity.RESULT_COMPLETED || resultCode == WxGrantRegisterActivity.RESULT_REGISTERED) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetToHome();
                        }
                    }, PAGE_SWITCH_DELAY_MS);
                }
                break;
            // Every branch of the inner switch returns; without that, control would fall through
            // into the 1120 case below.
            case QrMainActivity.REQUEST_CODE_MAIN:
                // 扫码页返回
                switch (resultCode) {
                    // Result code 150 from the scanner starts the liveness detector with request
                    // code 150, which dispatchCapture sends to uploadAvatar.
                    case 150:
                        // 拍照更新头像
                        openLiveDetect(150);
                        return;
                    case QrScanActivity.RESULT_CODE_AUTH:
                        if (data != null) {
                            // 扫码成功
                            AuthQrCode norScanResBean = data.getParcelableExtra("QrRzBean");
                            if (norScanResBean == null) {
                                ToastUtils.show("二维码信息获取失败");
                            } else {
                                // 记录扫码返回的信息
                                TemEntity.getInstance().setNorScanResBean(norScanResBean);
                                // 根据mode进行认证
                                handleNorScan(norScanResBean);
                            }
                        }
                        return;
                    case QrScanActivity.RESULT_CODE_EXPRESS:
                        // 快递码扫码
                        checkExpressMode();
                        return;
                    default:
                        return;
                }
            // Request code 1120 is the reset-password screen opened by openResetPw; the login page
            // is restored whatever the result, and the reset request is sent only on RESULT_OK
            // with data.
            case 1120: {
                // 显示登录页面
                if (currentPage == portraitFailPage) {
                    currentPage.setVisibility(View.GONE);
                }
                loginPage.setVisibility(View.VISIBLE);
                currentPage = loginPage;
                updateStepBar(loginPage);
                // 发起重置密码
                if (resultCode == RESULT_OK && data != null) {
                    ResetPwRQBean resetPwRQBean = new ResetPwRQBean();
                    // The ID number comes from the login page input, while the new password and
                    // the portrait come from the reset screen's result extras.
                    resetPwRQBean.setId_Num(loginPage.getSfzStr());
                    resetPwRQBean.setNew_Pswd(data.getStringExtra("rzm"));
                    resetPwRQBean.setCert_Mode(66);
                    resetPwRQBean.setPortrait_Base64(data.getStringExtra("portrait_base64"));
                    ApiClient.resetPassword(resetPwRQBean, new ApiClient.ApiCallback() {
                        @Override
                        public void onFailure(Exception ex) {
                            DialogUtils.showNetworkError(MainActivity.this);
                        }

                        @Override
                        public void onResponse(int retCode, String rspBody) {
                            hideLoading();
                            switch (retCode) {
                                case 0:
                                    DialogUtils.showTip(MainActivity.this, R.string.tips_reset_pswd_success);
                                    break;
                                case RetCode.NoSuchUser:
                                    // 远程无此用户信息
                                    DialogUtils.showTip(MainActivity.this, R.string.rp_no_user);
                                    break;
                                case RetCode.AuthenticationFailed:
                                    // 刷脸认证失败
                                    DialogUtils.showTip(MainActivity.this, R.string.rp_authentication_fail);
                                    break;
                                default:
                                    // 其他错误
                                    DialogUtils.showTip(MainActivity.this, R.string.fail_reset_pswd);
                                    break;
                            }
                        }
                    });
                }
                break;
            }
            // Only the express flow in checkExpressMode launches AuthMode79Activity for a result;
            // handleNorScan uses startActivity, so that flow never returns here.
            case AuthMode79Activity.REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    // 快递收寄件返回
                    handleExpressResult(resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查快递收寄件码，根据mode发起认证
     */
    private void checkExpressMode() {
        // Validates the token held on the shared ExpScanResBean before choosing the follow-up by
        // its mode string.
        String token = ExpScanResBean.getInstance().getToken();
        ApiClient.checkQrToken(token, new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(MainActivity.this);
            }

            @Override
            public void onResponse(int retCode, String rspBody) {
                hideLoading();
                switch (retCode) {
                    case 0:
                        // Both letter cases of the second mode string are accepted; a valid token
                        // with any other mode does nothing further.
                        if (ExpScanResBean.getInstance().getMode().equals("0x42")) {
                            // 展示拍照页面
                            openLiveDetect(140);
                        } else if (ExpScanResBean.getInstance().getMode().equals("0x4F") || ExpScanResBean.getInstance().getMode().equals("0x4f")) {
                            // 进入0x4F模式认证
                            Intent intent = new Intent(MainActivity.this, AuthMode79Activity.class);
                            // The express flow passes Auth79Type 2 and waits for a result, while
                            // handleNorScan passes 1 and does not.
                            intent.putExtra("Auth79Type", 2);
                            startActivityForResult(intent, AuthMode79Activity.REQUEST_CODE);
                        }
                        break;
                    default:
                        DialogUtils.showTip(MainActivity.this, R.string.qrcode_unavaliable);
                        break;
                }
            }
        });
    }

    /**
     * 处理扫码结果
     *
     * @param norScanResBean 扫码得到的信息
     */
    private void handleNorScan(final AuthQrCode norScanResBean) {
        // 检测扫码的有效性
        ApiClient.checkQrToken(norScanResBean.getToken(), new ApiClient.ApiCallback() {
            @Override
            public void onFailure(Exception e) {
                DialogUtils.showNetworkError(MainActivity.this);
            }

            @Override
            public void onResponse(int retCode, String rspBody) {
                hideLoading();
                switch (retCode) {
                    // A valid token leads to one of three flows by mode: a selfie followed by
                    // identity check, the AuthMode79Activity flow, or a check without a selfie;
                    // unknown modes only show a toast.
                    case 0:
                        // 扫码有效，根据mode，启动不同操作
                        switch (norScanResBean.getMode()) {
                            case "0x42":
                                // 拍照后身份核实
                                openLiveDetect(130);
                                break;
                            case "0x4F":
                            case "0x4f":
                                // 进入0x4F模式认证
                                Intent intent = new Intent(MainActivity.this, AuthMode79Activity.class);
                                intent.putExtra("Auth79Type", 1);
                                startActivity(intent);
                                break;
                            case "0x40":
                                // 无需拍照的身份核实
                                startNorScanAuth();
                                break;
                            default:
                                ToastUtils.show("未知的认证模式");
                                break;
                        }
                        break;
                    default:
                        DialogUtils.showTip(MainActivity.this, R.string.qrcode_unavaliable);
                        break;
                }
            }
        });
    }


    /**
     * 对普通扫码得到的二维码进行身份核实
     *
     */
    private void startNorScanAuth() {
        // Sends the logged-in name and ID number with the scanned token; no loading is shown and
        // pendingType is not set, so only the handler codes that ignore pendingType apply.
        IdentityModel identityModel = new IdentityModel();
        JSONObject body = new JSONObject();
        try {
            body.put("full_name", LoginState.getInstance().getFull_name());
            body.put("id_num", LoginState.getInstance().getId_num());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        identityModel.setUserInfo(body);
        AuthQrCode bean = TemEntity.getInstance().getNorScanResBean();
        // If the scanned code is no longer in TemEntity, for example after navigateToEntry cleared
        // it, a toast is shown and no thread starts.
        if (bean == null || bean.getToken() == null) {
            ToastUtils.show("获取二维码信息失败");
            return;
        }
        identityModel.setToken(bean.getToken());
        new InfoAuthThread(identityModel, handler).start();
    }

    /**
     * 处理快递收寄件返回
     *
     * @param data
     */
    private void handleExpressResult(int resultCode, Intent data) {
        // Success data arrives as a parcelable under "result"; without it, the "error" string
        // extra is shown, or a generic text when that is missing too.
        ExpressOrderBean expressOrderBean = data.getParcelableExtra("result");
        if (expressOrderBean != null) {
            int retCode = expressOrderBean.getRet_code();
            if (retCode == 0) {
                String expordid = expressOrderBean.getExpodrid();
                String couriernm = expressOrderBean.getCouriernm();
                String courieridno = expressOrderBean.getCourieridno();
                String mobile_num = expressOrderBean.getMobile_num();
                String sendtime = expressOrderBean.getSendtime();
                // As in submitExpressOrder, the last four characters of sendtime are dropped
                // before display.
                String time = sendtime.substring(0, sendtime.length() - 4);
                String expcompnm = expressOrderBean.getExpcompnm();
                new ItemDialog(MainActivity.this)
                        .setTitleText("快递单信息")
                        .addItem("快递单号", expordid)
                        .addItem("快递员", DataMasker.maskName(couriernm))
                        .addItem("快递公司", expcompnm)
                        .addItem("身份证号",DataMasker.maskIdNum(courieridno))
                        .addItem("手机号码", DataMasker.maskPhone(mobile_num))
                        .addItem("处理时间", time)
                        .show();
            } else if (retCode == RetCode.LoginTokenUnavailable) {
                // 登录态过期，清除登录态，重新登录
                AppPrefs.clearLogin();
                resetToHome();
            } else {
                DialogUtils.showTip(MainActivity.this, "快递订单创建失败");
            }
        } else {
            String errorBody = data.getStringExtra("error");
            if (errorBody != null) {
                DialogUtils.showTip(MainActivity.this, errorBody);
            } else {
                DialogUtils.showTip(MainActivity.this, "错误异常");
            }
        }
    }

    /**
     * 打开重置密码页面
     */
    private void openResetPw(String faceBase64) {
        // The result returns as request code 1120 and is handled in handleOtherResult.
        Intent resetPw = new Intent(MainActivity.this, ResetPwActivity.class);
        resetPw.putExtra("portrait_base64", faceBase64);
        startActivityForResult(resetPw, 1120);
    }

    /**
     * 启动微信认证注册页
     *
     * @param regType     注册页入口类型
     * @param wxAuthOauth 微信认证后得到相关认证信息
     * @param rzm         认证码
     */
    private void openWxRegister(@NonNull @WxGrantRegisterActivity.RegTypeDef String regType, @Nullable LoginResp wxAuthOauth, String rzm) {
        Intent intent = new Intent(MainActivity.this, WxGrantRegisterActivity.class);
        intent.putExtra("RegType", regType);
        if (wxAuthOauth != null && !TextUtils.isEmpty(rzm)) {
            intent.putExtra("RegOldUserInfo", wxAuthOauth);
            intent.putExtra("RegPswd", rzm);
        }
        // Request code 1001 routes the result to the registration case in handleOtherResult.
        startActivityForResult(intent, 1001);
    }

    /**
     * 展开自拍校验页面
     */
    public void openLiveDetect(int requestCode) {
        // The same bundle, holding an empty ID code string, is added both as the "mSet" extra and
        // as top-level extras; the request code comes back unchanged in onActivityResult and
        // selects the follow-up.
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, CTIDLiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mIdCodStr", "");
        intent.putExtra("mSet", bundle);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示header右上角的菜单栏
     */
    private void showMoreMenu(View view) {
        // A new menu view is built on each call, but the PopupWindow is created only once, with
        // the first view, and is reused afterwards, so it keeps showing the content it was created
        // with.
        PopShowMore popShowMore = new PopShowMore(MainActivity.this) {
            @Override
            public void logout() {
                // 菜单点击登出
                confirmLogout();
            }

            @Override
            public void closePopup() {
                // 关闭弹窗
                if (datePopup != null) {
                    datePopup.dismiss();
                }
            }
        };

        if (datePopup == null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used here for both width and height.
            datePopup = new PopupWindow(popShowMore, -2, -2, true);
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int density = DeviceUtils.getDensity();
        //定位popwindow
        int locationMore = view.getWidth() / 2 - density * 130;
        datePopup.showAsDropDown(view, locationMore, -5);
    }

    // 返回首页
    private void confirmBackToHome() {
        DialogUtils.showConfirm(MainActivity.this, R.string.tips_back_to_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToHome();
            }
        });
    }

    // 执行注销操作
    private void confirmLogout() {
        // Clears the stored login, all notifications and the push alias before leaving the
        // logged-in page.
        DialogUtils.showConfirm(MainActivity.this, R.string.logout_or_not, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空登录信息
                AppPrefs.clearLogin();
                // 清空通知
                JPushInterface.clearAllNotifications(MainActivity.this);
                // 清除别名
                JPushInterface.setAlias(MainActivity.this, "", aliasCallback);
                // 认证历史页面打开的话，先关闭，然后再跳转
                if (historyPage != null) {
                    // With the history page open, it is removed and the entry page is shown at
                    // once without the loading transition.
                    removeHistoryPage();
                    currentPage.setVisibility(View.GONE);
                    navigateToEntry(0);
                } else {
                    // 回到登录入口
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            navigateToEntry(0);
                        }
                    });
                }
            }
        });
    }

    /**
     * Main页面点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_back:
                // 确认返回首页
                confirmBackToHome();
                break;
            case R.id.nav_more:
                // 更多按钮被点击，显示菜单
                showMoreMenu(view);
                break;
            default:
                break;
        }

    }

    /**
     * Main页面Touch事件
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes touches on the main layout itself; touches reported for any
        // other view are left unconsumed.
        switch (view.getId()) {
            case R.id.activity_main:
                // 隐藏键盘
                keyboardHelper.hideKeyboard();
                return true;
        }
        return false;
    }

    /**
     * 显示过渡动画
     */
    private void playPageTransition(final DoneCallback callback) {
        if (loadingPage == null) {
            loadingPage = new LoadingAnimationSet();
        }
        // The LoadingAnimationSet is created once and shared with resetToHome. Each call installs its own
        // end listener, and the current page is hidden only when the animation finishes, just
        // before the callback runs.
        loadingPage.setListener(new DoneCallback() {
            @Override
            public void onDone() {
                // 隐藏当前页面
                if (currentPage != null) {
                    currentPage.setVisibility(View.GONE);
                }
                // 触发动作回调
                callback.onDone();
            }
        });
        // reset lets the shared animation set start again from the beginning each time.
        loadingPage.reset();
        // The animation runs on parentFl, the whole content frame, not only on pageRl.
        parentFl.startAnimation(loadingPage);
    }

    /**
     * 切回登录入口动画页面
     */
    public void resetToHome() {
        // This dereferences currentPage without a null check when the animation ends, so it may
        // only be called once some page has been shown. The end listener replaces any listener set
        // by an earlier transition on the shared LoadingAnimationSet.
        if (loadingPage == null) {
            loadingPage = new LoadingAnimationSet();
        }
        loadingPage.setListener(new DoneCallback() {
            @Override
            public void onDone() {
                // 隐藏本次页面
                currentPage.setVisibility(View.GONE);
                // 展示恢复入口页面
                navigateToEntry(0);
            }
        });
        loadingPage.reset();
        parentFl.startAnimation(loadingPage);
    }

    /**
     * 处理推送带来的新Intent
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is not stored with setIntent, so getIntent keeps returning the launch intent.
        int newItType = intent.getIntExtra(EXTRA_NEW_INTENT_TYPE, -1);
        switch (newItType) {
            case NEW_INTENT_WX_CERT:
                // 微信认证
                handleWxCertIntent(intent);
                break;
            case NEW_INTENT_OFFLINE:
                // 异地登录
                handleOfflineIntent(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 处理推送启动微信认证Intent
     */
    private void handleWxCertIntent(Intent intent) {
        // Unlike a push launch, this starts the liveness detector right away with code 210,
        // without waiting for a login check.
        wxCertBean = intent.getParcelableExtra(EXTRA_WX_CERT);
        if (wxCertBean != null) {
            openLiveDetect(210);
        }
    }

    /**
     * 处理推送异地登录
     */
    private void handleOfflineIntent(Intent intent) {
        // After the page-switch delay the history page and the menu are closed and the activity
        // returns home; a false or missing flag does nothing.
        if (intent.getBooleanExtra(EXTRA_OFFLINE, false)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeHistoryPage();
                    // 返回主页
                    resetToHome();
                    dismissMoreMenu();
                }
            }, PAGE_SWITCH_DELAY_MS);
        }
    }


    /**
     * 移除认证历史页面
     */
    public void removeHistoryPage() {
        // Nulling the field makes the next history click build a fresh HistoryPage.
        if (historyPage != null) {
            listRl.removeView(historyPage);
            // 展示回contentRl
            contentRl.setVisibility(View.VISIBLE);
            historyPage = null;
        }

    }

    // 关闭更多菜单弹窗
    public void dismissMoreMenu() {
        if (datePopup != null) {
            datePopup.dismiss();
        }
    }


    /**
     * Sticky with MAIN delivery, so an event posted before registration is still shown; removing
     * it keeps the dialog from showing again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void VersionShowEvent(VersionEvent event) {
        // 消费掉该事件
        EventBus.getDefault().removeStickyEvent(event);

        VersionBean mVersionBean = event.getVersionBean();
        if (mVersionBean != null) {
            // 展示VersionDialog
            DialogUtils.showVersionDialog(MainActivity.this, mVersionBean);
        }
    }


    /**
     * 根据当前页面更新步骤栏状态
     *
     * @param pageLayout
     */
    private void updateStepBar(View pageLayout) {
        // Called on every page switch; it first applies the shared reset (more button from
        // LoginState, click-disable time, third step and lines hidden), then each branch sets
        // texts, states and listeners, and a page matching no branch keeps the previous page's
        // texts and listeners.
        if (LoginState.getInstance().isLogin()) {
            navMore.setVisibility(View.VISIBLE);
        } else {
            navMore.setVisibility(View.GONE);
        }
        firstStep.setDisableClickTime(PAGE_SWITCH_DELAY_MS);
        secondStep.setDisableClickTime(PAGE_SWITCH_DELAY_MS);

        // 先隐藏掉第三个step
        thirdStep.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        if (pageLayout == loginPage) {
            // 显示登录页面
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            thirdStep.setVisibility(View.VISIBLE);

            // 设置step状态、定制文字、添加点击事件
            thirdStep.setState(12);
            firstStep.setState(10);
            secondStep.setState(12);

            firstStep.setText(R.string.login);
            secondStep.setText(R.string.registe);
            thirdStep.setText(R.string.torvetor);

            firstStep.setOnClickListener(null);
            secondStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWxRegister("RegNormal", null, null);
                }
            });
            thirdStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(MainActivity.this, TorveTorActivity.class));
                }
            });

            // 隐藏返回首页键
            navBack.setVisibility(View.GONE);
        } else if (pageLayout == loginSuccessPage) {
            // 显示登录成功页面
            firstStep.setState(10);
            secondStep.setState(12);
            // The logged-in page drops the click delay so switching between info and history
            // responds at once.
            firstStep.setDisableClickTime(0);
            secondStep.setDisableClickTime(0);

            firstStep.setText(getString(R.string.title_sf_info));
            secondStep.setText(R.string.title_cert_record);

            firstStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 个人信息页面
                    if (historyPage != null) {
                        // 已登录才允许切换
                        if (LoginState.getInstance().isLogin()) {
                            // Acts only when the history page exists and the user is still logged
                            // in; the view is removed but kept in the field, so the next history
                            // click reattaches the same instance.
                            listRl.removeView(historyPage);
                            //contentRl中内容显示
                            contentRl.setVisibility(View.VISIBLE);
                            // 状态恢复
                            firstStep.setText(getString(R.string.title_sf_info));
                            secondStep.setText(R.string.title_cert_record);

                            firstStep.setState(10);
                            secondStep.setState(12);
                        }
                    }
                }
            });
            secondStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 获取历史界面，并显示
                    firstStep.setText(getString(R.string.title_sf_info));
                    secondStep.setText(R.string.title_cert_record);

                    firstStep.setState(12);
                    secondStep.setState(10);
                    if (historyPage == null) {
                        historyPage = new HistoryPage(MainActivity.this) {
                            @Override
                            public void onLoginRequired() {
                                // 重新登录，清除登录态
                                AppPrefs.clearLogin();
                                resetToHome();
                            }
                        };
                    }
                    // getParent guards against adding the same view twice when history is clicked
                    // while it is already shown.
                    if (historyPage.getParent() == null) {
                        listRl.addView(historyPage);
                    }
                    // 内容区域隐藏掉
                    contentRl.setVisibility(View.GONE);
                }
            });
            // 隐藏返回首页键
            navBack.setVisibility(View.GONE);
        } else if (pageLayout == inputHideNumPage) {
            // 显示输入藏头诗
            firstStep.setState(12);
            secondStep.setState(10);
            firstStep.setText(R.string.lable_sf_info);
            secondStep.setText(R.string.lable_fuben_download);
            // Opens the custom keyboard as soon as the code-input page gets its step bar.
            keyboardHelper.show(1);

            // 添加点击事件
            firstStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            // 返回个人信息
                            showLoggedInPage(LoginState.getInstance(), 0);
                        }
                    });
                }
            });

            secondStep.setOnClickListener(null);
        } else if (pageLayout == loginByFacePage) {
            firstStep.setState(10);
            secondStep.setState(12);

            firstStep.setText(R.string.face_login);
            secondStep.setText(R.string.rzm_login);
            firstStep.setOnClickListener(null);
            secondStep.setOnClickListener(new View.OnClickListener() { // 进入认证码登录
                @Override
                public void onClick(View view) {
                    // 显示密码登录
                    playPageTransition(new DoneCallback() {
                        @Override
                        public void onDone() {
                            showPasswordLogin(0);
                        }
                    });
                }
            });
            // 隐藏返回首页键
            navBack.setVisibility(View.GONE);

        } else if (pageLayout == portraitFailPage) {
            // 显示自拍失败页面
            firstStep.setState(11);
            secondStep.setState(10);

            secondStep.setText(R.string.title_face_detect);

            // 显示返回键，隐藏更多按钮
            navBack.setVisibility(View.VISIBLE);
            navMore.setVisibility(View.GONE);
        } else if (pageLayout == portraitSuccPage) {
            // 显示自拍成功页面
            firstStep.setState(11);
            secondStep.setState(10);

            secondStep.setText(R.string.title_face_detect);

            // 隐藏返回键和更多按钮
            navBack.setVisibility(View.GONE);
            navMore.setVisibility(View.GONE);
        }
    }

    /**
     * Clears in-memory login info and drops every pending handler message and runnable, so delayed
     * page switches and alias retries do not run after destruction.
     */
    @Override
    protected void onDestroy() {
        // 清空登录信息
        LoginState.clearLoginInfo();
        // 清空消息队列
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 双击退出
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > BACK_EXIT_INTERVAL_MS) {
            // 提示再按一次退出
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = curTime;
        } else {
            // super.onBackPressed runs from any page, as there is no page-level back navigation
            // here.
            super.onBackPressed();
        }
    }

    // 位置权限未授权提示
    @OnNeverAskAgain({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void onLocationNeverAskAgain() {
        // PermissionsDispatcher calls this when the user has chosen not to be asked again for
        // location.
        Toast.makeText(this, "位置服务尚未授权，请授权", Toast.LENGTH_SHORT).show();
    }

    // 启动扫码
    @NeedsPermission({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void startQrScan() {
        // 打开扫码操作前，再次确认位置权限
        if (PermissionUtils.hasPermissions("android.permission.ACCESS_FINE_LOCATION"
                , "android.permission.ACCESS_COARSE_LOCATION")) {
            // 有位置权限
            CommonUtils.requestOnceLocation();
            // The scanner result returns to handleOtherResult under REQUEST_CODE_MAIN.
            Intent qrmIntent = new Intent(this, QrMainActivity.class);
            startActivityForResult(qrmIntent, QrMainActivity.REQUEST_CODE_MAIN);
        } else {
            // 提示手动开启权限
            PermissionUtils.showSettingsDialogWithListener(MainActivity.this, "位置权限获取失败，请到设置中手动开启\"位置信息\"权限", null);
        }
    }

    // 位置权限未授权提示
    @OnPermissionDenied({"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"})
    public void onLocationDenied() {
        Toast.makeText(this, "位置服务尚未授权，请授权", Toast.LENGTH_SHORT).show();
    }

    /**
     * 统一Permission结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionResultHandler is given every result first; even after a reported grant, each
        // local case checks the permission again and shows a settings dialog if it is still
        // missing.
        PermissionResultHandler.onRequestPermissionsResult(MainActivity.this, requestCode, grantResults);
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.debug("获取IMEI授权成功");
                    // 再次确认权限是否获取成功
                    boolean isReadPhoneStatePermissionOk = PermissionUtils
                            .hasPermissions(android.Manifest.permission.READ_PHONE_STATE);
                    if (!isReadPhoneStatePermissionOk) {
                        PermissionUtils.showSettingsDialogForResIdWithListener(MainActivity.this, R.string.lack_permission_get_imei, null);
                    }
                } else {
                    // 用户拒绝授权
                    PermissionUtils.showSettingsDialogForResIdWithListener(MainActivity.this,
                            R.string.denied_permission_read_phone_state_for_imei, null);
                }
                break;
            case REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.debug("获取读取内存卡权限授权成功");
                    // 再次确认权限是否获取成功
                    boolean isReadStorageOk =
                            PermissionUtils.hasPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (!isReadStorageOk) {
                        PermissionUtils.showSettingsDialogForResIdWithListener(MainActivity.this, R.string.lack_permission_read_external_storage, null);
                    }
                } else {
                    // 提醒获取授权
                    PermissionUtils.showSettingsDialogForResIdWithListener(MainActivity.this,
                            R.string.denied_permission_read_external_storage_for_save_fuben, null);
                }
                break;
            default:
                break;
        }
    }
    /*============================处理别名设置 BEGIN============================*/

    /**
     * 别名设置回调
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // An empty alias, as set by confirmLogout, returns here without any feedback.
            if (TextUtils.isEmpty(alias)) {
                return;
            }
            switch (code) {
                // These three codes get a network tip, 0 only logs, 6002 schedules a retry, and
                // every other code shows a generic failure tip.
                case -997:
                case -996:
                case -994:
                    // 提示检查网络
                    DialogUtils.showTip(activityContext, "推送服务注册失败，请检查网络是否可用，尝试重新登录以再次注册推送服务，否则您将收不到来自第三方推送认证及认证结果提示！(" + code + ") ");
                    break;
                case 0:
                    Logger.debug("set alias success:" + alias);
                    break;
                case 6002:
                    // 超时，延迟后重试
                    Logger.e("Failed to set alias and tags due to timeout. Try again after 10s.");
                    // Retries by sending message 166 with the alias after 1000 * 8 = 8000 ms; the
                    // handler calls setAlias again with this same callback, so a repeated timeout
                    // schedules another retry.
                    handler.sendMessageDelayed(handler.obtainMessage(166, alias), 1000 * 8);
                    break;


                default:
                    Logger.e("set alias Failed with errorCode = " + code);
                    final String msg = "推送服务注册失败，尝试重新登录以再次注册推送服务，否则您将收不到来自第三方推送认证以及认证结果提示！ (" + code + ") ";
                    DialogUtils.showTip(activityContext, msg);
                    break;
            }
        }
    };
    /*============================处理别名设置 END============================*/

    /**
     * 处理别名重试及认证线程返回的结果
     */
    public Handler handler = new Handler() {
        // Created during activity construction on the main thread, so it runs on the main looper
        // and worker threads can post to it directly.
        @Override
        public void handleMessage(Message msg) {
            // 页面结束后不再处理
            if (isFinishing()) {
                return;
            }
            // msg.obj is cast to String for every message, so senders must put a String or null in
            // obj.
            final String data = (String) msg.obj;
            switch (msg.what) {
                case 166:
                    // 重试设置别名
                    JPushInterface.setAlias(MainActivity.this, data, aliasCallback);
                    break;
                // pendingType picks the follow-up: 130 and 210 go to the success page after a
                // transition, and any other value only hides the loading.
                case 2576: {
                    // 认证成功
                    hideLoading();
                    switch (pendingType) {
                        case 130:
                        case 210:
                            playPageTransition(new DoneCallback() {
                                @Override
                                public void onDone() {
                                    showSuccPage();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // On failure 130 shows the fail page with the message as reason, 140 and 210 show
                // a mismatch tip and return home, and other values only hide the loading.
                case 2577: {
                    // 认证失败
                    hideLoading();
                    switch (pendingType) {
                        case 130:
                            // 打开认证失败页面
                            final String resultMsg = data;
                            playPageTransition(new DoneCallback() {
                                @Override
                                public void onDone() {
                                    showFailPage(resultMsg);
                                }
                            });
                            break;
                        case 140:
                        case 210:
                            // 自拍人像与本人不是同一人
                            DialogUtils.showTip(MainActivity.this, R.string.auth_fail_portrait_dismatch);
                            resetToHome();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // This code returns home regardless of pendingType, using a default text when the
                // message is empty.
                case 2578: {
                    // 身份认证失败
                    hideLoading();
                    String message = TextUtils.isEmpty(data) ? "身份认证失败" : data;
                    DialogUtils.showTip(MainActivity.this, message);
                    // 返回首页
                    resetToHome();
                    break;
                }
                // Codes 2592 to 2594 only show a tip and leave the current page in place,
                // regardless of pendingType.
                case 2592: {
                    // 认证成功
                    hideLoading();
                    DialogUtils.showTip(MainActivity.this, "认证成功!");
                    break;
                }
                case 2593: {
                    // 身份信息与本人不符
                    hideLoading();
                    DialogUtils.showTip(MainActivity.this, "认证不通过,本人信息有误");
                    break;
                }
                case 2594: {
                    // 认证失败
                    hideLoading();
                    String message = TextUtils.isEmpty(data) ? "身份认证失败" : data;
                    DialogUtils.showTip(MainActivity.this, message);
                    break;
                }
                default:
                    break;
            }
        }

    };

}
