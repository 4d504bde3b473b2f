/*
 * Runs a multi-step offline registration flow against a Bluetooth device. It connects to the
 * device named by the launch key, captures a portrait through the lvdt activity, takes a password,
 * optionally verifies a phone number by SMS, then submits the collected info to be read. All five
 * step fragments sit in one container, and switchFragment shows one of them while currentFragment
 * drives the step indicator. The TorveTorPresenter does the device work and reports back through
 * the TorveTorView methods, while the fragments report back through the listener interfaces
 * implemented here. ctidInfo fills in stages (ctid data and photo, then password, then phone) and
 * is saved with deviceKey when the activity is recreated.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.entity.PutCtidInfoBean;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.TorveTorConnnectFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.TorveTorReadFragment;
import cn.gov.obdavio.ns.wz.utils.CryptoManager;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.license.ByteArrayStore;
import app.torvetor.ble.TorveTorPresenter;
import app.torvetor.ble.TorveTorView;
import app.login.LoginState;
import app.util.Base64Utils;
import app.util.ByteUtils;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CtidOfflineV2Activity extends BaseMvpActivity<TorveTorPresenter> implements TorveTorView, PswInputFragment.PasswordCallback, PhoneNumInputFragment.PhoneNumListener, SmsInputFragment.SmsCallback, TorveTorReadFragment.ReadCallback, PswInputFragment.WeakPasswordListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in initData when the activity is
     * recreated.
     */
    private static final String SAVE_DEVICE_KEY_KEY = "saveDeviceKeyKey";
    private static final String SAVE_CTID_INFO_KEY = "saveCtidInfoKey";
    /**
     * Public so the generated view binding can assign it directly.
     */
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    //蓝牙连接fragment
    private TorveTorConnnectFragment connectFragment;
    //密码输入fragment
    private PswInputFragment pswInputFragment;
    //输入手机号fragment
    private PhoneNumInputFragment phoneNumFragment;
    //输入验证码fragment
    private SmsInputFragment smsInputFragment;
    //读卡fragment
    private TorveTorReadFragment readFragment;
    //读卡步骤
    private final List<String> stepTitles = new ArrayList<>();
    /**
     * Comes from the "IntentData" extra on first creation, or from saved state, and is passed to
     * presenter.connect2 on every connect attempt.
     */
    public String deviceKey;
    /**
     * Created in showPortrait, then filled by the password and phone callbacks; onNextClicked and
     * onReadCardClick submit it. It is still null until a portrait has arrived.
     */
    private PutCtidInfoBean ctidInfo;

    // 用于启动LVDT相关的ActivityResult
    private final ActivityResultLauncher<Intent> lvdtLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onLvdtResult
            );

    /**
     * On RESULT_OK the cached bytes are Base64-encoded and passed to showPortrait with isRaw
     * false, which skips the "is this you" prompt. A non-OK result or an empty cache shows a
     * dialog with the result code appended. For example, a cancelled capture shows "...(0)", since
     * RESULT_CANCELED is 0.
     */
    private void onLvdtResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            byte[] cache = ByteArrayStore.getCache();
            if (cache != null && cache.length != 0) {
                showPortrait(Base64Utils.encode(cache), false);
                return;
            }
        }
        showConfirmDialogOnUi(null, String.format(Locale.CHINA, "%s(%d)", getString(R.string.lvdt_fail_retry), result.getResultCode()), null, getString(R.string.mc_exit), true, this::onLvdtRetryClick, this::onLvdtExitClick);
    }

    private void onLvdtExitClick(View view) {
        finish();
    }

    /**
     * Relaunches the same launcher, so the new result comes back to onLvdtResult.
     */
    private void onLvdtRetryClick(View view) {
        startLvdtActivity();
    }


    @Deprecated
    private static final int REQUEST_CODE_BLUETOOTH = 101;

    // 用于启动系统蓝牙开启界面
    private final ActivityResultLauncher<Intent> bluetoothLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onBluetoothResult
            );

    // 用于启动认证结果页面
    private final ActivityResultLauncher<Intent> ctidResultLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onReadCardResult
            );

    @Deprecated
    private static final int REQUEST_CODE_PERMISSION = 10010;

    @Override
    public int getLayoutId() {
        // The layout must contain the toolbar, stepIndicator and fragment_container ids that the
        // view binding looks up.
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }


    /**
     * 处理认证结果页面返回的结果。
     * 结果为成功时关闭页面，否则将读卡进度重置为0。
     *
     * @param result 包含resultCode的结果对象
     */
    private void onReadCardResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            finish();
        } else {
            if (readFragment != null && readFragment.isAdded()) {
                // 重新读卡：将进度直接设置为0
                readFragment.updateProgress(0);
            }
        }
    }

    /**
     * 超时倒计时到期时触发：重置发送状态和进度，并提示发送失败。
     */
    private void onConnectTimeout() {
        // Turns off presenter indications first, then resets the progress to 0 and shows the
        // send-failed dialog.
        presenter.setIndicateEnabled(false);
        // 将进度重置
        updateReadProgress(0);
        // 提示发送数据失败
        showWriteFailed();
    }

    /**
     * 进度倒计时到期：进度置为80%，并开始30秒的超时倒计时。
     */
    private void onProgressTimeout() {
        // Together with showReadCardStart this gives a two-stage timeout. After 15 s without data
        // the progress jumps to 80, and 30 s after that the read fails, about 45 s after the
        // start. showDataReceived cancels both stages.
        updateReadProgress(80);
        // 30秒后仍未收到数据则按超时处理
        messageHandler.postDelayed(connectTimeoutTask, 1000 * 30);
    }

    // 超时倒计时到期后执行的逻辑
    private final Runnable connectTimeoutTask = this::onConnectTimeout;

    // 处理进度倒计时到期的逻辑
    private final Runnable progressTimeoutTask = this::onProgressTimeout;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without the device key the activity finishes before any fragment exists, which is why
        // onAfterInit checks pswInputFragment for null.
        if (savedInstanceState == null) {
            // 从Intent中获取设备码
            if (getIntent() != null && getIntent().hasExtra("IntentData")) {
                deviceKey = getIntent().getStringExtra("IntentData");
            } else {
                // 缺少设备码，直接退出该页面
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
        } else {
            // 还原数据
            deviceKey = savedInstanceState.getString(SAVE_DEVICE_KEY_KEY);
            // ctidInfo is null here if the activity was recreated before any portrait arrived.
            ctidInfo = savedInstanceState.getParcelable(SAVE_CTID_INFO_KEY);
        }

        // Fragments must be set up before the location permission is requested, because
        // onPermissionsGranted immediately shows the connect step.
        initFragments(savedInstanceState);

        // 请求定位权限
        requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // This runs for both new and restored fragments, so the callbacks always point at the
        // current activity instance.
        if (pswInputFragment == null) {
            return;
        }
        pswInputFragment.setPasswordCallback(this);
        pswInputFragment.setWeakPasswordListener(this);
        phoneNumFragment.setListener(this);
        smsInputFragment.setSmsCallback(this);
        readFragment.setCallback(this);
    }

    /**
     * On first creation it builds all five fragments and adds them under their simple class names
     * as tags. On restore the FragmentManager has already re-added them, so they are looked up by
     * the same tags instead of being added twice.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle pswBundle = new Bundle();
            pswBundle.putBoolean("should_show_title", false);
            pswBundle.putBoolean("is_register_tips_type", true);
            pswBundle.putBoolean("should_pop_keyboard", false);

            Bundle smsBundle = new Bundle();
            smsBundle.putBoolean("should_show_title", false);

            connectFragment = new TorveTorConnnectFragment();
            readFragment = new TorveTorReadFragment();
            pswInputFragment = new PswInputFragment();
            pswInputFragment.setArguments(pswBundle);
            phoneNumFragment = new PhoneNumInputFragment();
            smsInputFragment = new SmsInputFragment();
            smsInputFragment.setArguments(smsBundle);

            // 全部添加到容器中
            addFragment(R.id.fragment_container, connectFragment, TorveTorConnnectFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, readFragment, TorveTorReadFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, pswInputFragment, PswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, phoneNumFragment, PhoneNumInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsInputFragment, SmsInputFragment.class.getSimpleName());
        } else {
            // 从FragmentManager中按tag取出
            connectFragment = (TorveTorConnnectFragment) this.getSupportFragmentManager().findFragmentByTag(TorveTorConnnectFragment.class.getSimpleName());
            readFragment = (TorveTorReadFragment) this.getSupportFragmentManager().findFragmentByTag(TorveTorReadFragment.class.getSimpleName());
            pswInputFragment = (PswInputFragment) this.getSupportFragmentManager().findFragmentByTag(PswInputFragment.class.getSimpleName());
            phoneNumFragment = (PhoneNumInputFragment) this.getSupportFragmentManager().findFragmentByTag(PhoneNumInputFragment.class.getSimpleName());
            smsInputFragment = (SmsInputFragment) this.getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
        }

        // Both paths end on the connect step with forward animation, even after a restore.
        switchFragment(connectFragment, false);
    }


    /**
     * Positions are counted from the end of stepTitles, so the same code fits both lists. With 4
     * titles (portrait, set code, check mobile, read card), the password step is 1, phone/SMS is 2
     * and read is 3. With 3 titles, the password step is 0, phone/SMS is 1 and read is 2.
     */
    private void updateStepIndicator() {
        if (currentFragment instanceof TorveTorReadFragment) {
            stepIndicator.setVisibility(View.VISIBLE);
            stepIndicator.setCurrentStepPosition(stepTitles.size() - 1);
        } else if (currentFragment instanceof PswInputFragment) {
            stepIndicator.setVisibility(View.VISIBLE);
            stepIndicator.setCurrentStepPosition(stepTitles.size() <= 3 ? 0 : 1);
        } else if (currentFragment instanceof PhoneNumInputFragment || currentFragment instanceof SmsInputFragment) {
            stepIndicator.setVisibility(View.VISIBLE);
            stepIndicator.setCurrentStepPosition(stepTitles.size() - 2);
        } else if (currentFragment instanceof TorveTorConnnectFragment) {
            stepIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Called on permission grant, after Bluetooth is enabled, and from the reconnect button. The
     * animation starts only if the fragment is attached, and the connect attempt is made either
     * way.
     */
    public void showConnectFragment() {
        if (connectFragment != null && connectFragment.isAdded()) {
            connectFragment.setAnimating(true);
        }
        // 发起连接
        presenter.connect2(deviceKey);
    }

    private void onReconnectClick(View s) {
        // 重新连接
        showConnectFragment();
    }

    private void onCloseClick(View ignored) {
        finish();
    }


    /**
     * 确认本人提示后，延迟切换到密码输入页面。
     *
     * @param ignored 被点击的控件（未使用）
     */
    private void onPortraitConfirmClick(View ignored) {
        // Goes to the password step through the same 400 ms delay that showPortrait uses when no
        // confirmation is needed.
        messageHandler.postDelayed(this::showPswFragment, 400);
    }

    /**
     * 显示目标Fragment，并隐藏其余Fragment
     */
    public void switchFragment(Fragment targetFragment, boolean isBackward) {
        // Every fragment that is not the target and not null is hidden in one transaction, each
        // with left or right slide animations chosen by isBackward; then the target is shown. When
        // the target is the connect fragment, only the other four hides set an animation.
        FragmentTransaction fragmentTransaction = beginFragmentTransaction();

        if (!(targetFragment instanceof TorveTorConnnectFragment) && connectFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isBackward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(connectFragment);
        }
        if (!(targetFragment instanceof TorveTorReadFragment) && readFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isBackward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(readFragment);
        }

        if (!(targetFragment instanceof PswInputFragment) && pswInputFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isBackward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(pswInputFragment);
        }

        if (!(targetFragment instanceof PhoneNumInputFragment) && phoneNumFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isBackward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(phoneNumFragment);
        }

        if (!(targetFragment instanceof SmsInputFragment) && smsInputFragment != null) {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (isBackward) {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            fragmentTransaction.hide(smsInputFragment);
        }

        fragmentTransaction.show(targetFragment);
        fragmentTransaction.commit();

        // Updated straight after commit so that updateStepIndicator reads the new step.
        currentFragment = targetFragment;
        updateStepIndicator();
    }

    private void showPswFragment() {
        switchFragment(pswInputFragment, false);
    }

    private void onBluetoothExitClick(View view) {
        finish();
    }

    private void onEnableBluetoothClick(View view) {
        // The system Bluetooth prompt returns to onBluetoothResult.
        Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        bluetoothLauncher.launch(enableBluetoothIntent);
    }

    /**
     * 处理系统蓝牙开启界面返回的结果：开启后发起连接，拒绝则提示并退出。
     */
    private void onBluetoothResult(ActivityResult result) {
        // Result codes other than OK and CANCELED trigger neither a connect attempt nor finish.
        if (result.getResultCode() == RESULT_OK) {
            showConnectFragment();
        } else if (result.getResultCode() == RESULT_CANCELED) {
            ToastUtils.showShortRes(R.string.tips_refuse_open_bluetooth);
            finish();
        }
    }

    private void onToolbarBackClick(View view) {
        onBackPressed();
    }

    /**
     * 打开操作指导页面
     *
     * @param view 被点击的控件
     */
    private void onGuideClick(View view) {
        // Opens the operation guide page, titled with the same string as the toolbar's right
        // title.
        CommonUtils.openWebPage(this,
                getString(R.string.text_ctid_opera_guide),
                "https://auth.example/fcfe/authAppWeb/offlineGuide.html");
    }

    /**
     * 重试密码输入按钮点击事件
     */
    private void onPswRetryClick(View ignored) {
        // Clears the password fields only if the fragment is attached.
        if (pswInputFragment != null && pswInputFragment.isAdded()) {
            pswInputFragment.clearInputs();
        }
    }

    @Override
    public void initView() {
        // 初始化toolbar
        toolbar.setOnLeftButtonClickListener(this::onToolbarBackClick);
        toolbar.setShowRightTitle(getString(R.string.text_ctid_opera_guide));
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(getString(R.string.title_torvetor_register));
        toolbar.setOnRightTitleClickListener(this::onGuideClick);

        // The list starts with the password step, then the mobile-check step only when the user is
        // not logged in with card type "101", then the read step. When the mobile step is left
        // out, the indicator gets 80 dp margins on each side. showDefaultPortrait may later
        // prepend a portrait step.
        stepTitles.add(getString(R.string.label_set_rzm));

        // 未登录或卡类型不是101时才需要验证手机号码
        if (!LoginState.getInstance().isLoggedIn() || !"101".equals(LoginState.getInstance().getCardType())) {
            stepTitles.add(getString(R.string.label_check_mobile));
        } else {
            // 适配没有手机号码这一步后，stepIndicator的进度和间距自动调整
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stepIndicator.getLayoutParams();
            layoutParams.setMarginStart(DensityUtils.dp2px(this, 80.0F));
            layoutParams.setMarginEnd(DensityUtils.dp2px(this, 80.0F));
        }

        stepTitles.add(getString(R.string.label_read_idcard));
        stepIndicator.setTitles(stepTitles);
    }

    @Override
    public void showCommandSent() {
        // Each call schedules exactly one writeNextChunk on the presenter, 300 ms later.
        messageHandler.postDelayed(this::onDelayedStart, 300);
    }

    private void onDelayedStart() {
        presenter.writeNextChunk();
    }

    @Override
    public void showDefaultPortrait() {
        // Inserting at index 0 shifts every later step by one; updateStepIndicator counts from the
        // end, so it still works.
        stepTitles.add(0, getString(R.string.label_capture_portrait));
        stepIndicator.setTitles(stepTitles);

        // 已登录且卡类型为101时, 不直接进行活体检测, 先提示是否本人
        if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
            // The format string receives the logged-in full name twice. The confirm action starts
            // the lvdt capture.
            showErrorMessage(String.format(getString(R.string.text_ctid_yourself_warn), LoginState.getInstance().getFullName(), LoginState.getInstance().getFullName()), this::onStartLvdtClick);
        } else {
            startLvdtActivity();
        }
    }

    private void onStartLvdtClick(View view) {
        startLvdtActivity();
    }

    private void startLvdtActivity() {
        // The result arrives in onLvdtResult.
        lvdtLauncher.launch(new Intent(this, ReadyLvdtActivity.class));
    }

    @Override
    public void showPortrait(String data, boolean isRaw) {
        // 前30位为ctid
        String ctid = data.substring(0, 30);
        // data must be at least 30 characters long, or substring throws. The first 30 characters
        // are encrypted as bytes of the platform default charset and stored encoded; the rest
        // becomes the photo. If encryption yields null or nothing, the ctid data is set to null. A
        // new bean replaces any earlier one, so a password or phone set before is dropped.
        ctidInfo = new PutCtidInfoBean();
        byte[] encrypted = CryptoManager.getInstance().encryptPortrait(ctid.getBytes());
        if (encrypted != null && encrypted.length != 0) {
            ctidInfo.setCtidData(ByteUtils.Encoder.encode(encrypted));
        } else {
            ctidInfo.setCtidData(null);
        }
        // 30位之后为头像数据
        ctidInfo.setPhoto(data.substring(30));

        // 是否需要确认
        if (isRaw) {
            // 已登录且卡类型为101时, 提示是否本人
            if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
                showErrorMessage(String.format(getString(R.string.text_ctid_yourself_warn), LoginState.getInstance().getFullName(), LoginState.getInstance().getFullName()), this::onPortraitConfirmClick);
            } else {
                messageHandler.postDelayed(this::showPswFragment, 400);
            }
        } else {
            messageHandler.postDelayed(this::showPswFragment, 400);
        }
    }

    @Override
    public void showReadCardStart() {
        // Clearing both tasks before posting leaves only one countdown running, even when a read
        // restarts while the 30 s stage is pending.
        messageHandler.removeCallbacks(progressTimeoutTask);
        messageHandler.removeCallbacks(connectTimeoutTask);

        // 15秒后若仍未收到数据，则进入进度超时处理
        messageHandler.postDelayed(progressTimeoutTask, 15 * 1000);
    }

    @Override
    public void showDataReceived() {
        // 停止所有的倒计时
        messageHandler.removeCallbacks(progressTimeoutTask);
        messageHandler.removeCallbacks(connectTimeoutTask);
    }

    @Override
    public void updateReadProgress(int progress) {
        // Progress updates are dropped while the read fragment is not attached.
        if (readFragment != null && readFragment.isAdded()) {
            readFragment.updateProgress(progress);
        }
    }

    @Override
    public void onNextClicked() {
        // update the card info to torvetor
        presenter.submitCtidInfo(ctidInfo);
    }

    @Override
    public void showWriteFailed() {
        // The confirm button has no click action; the exit button finishes the activity.
        showConfirmDialogOnUi(null, getString(R.string.torvetor_send_data_fail), getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_exit), true, null, this::onSendFailExitClick);
    }

    private void onSendFailExitClick(View ignored) {
        finish();
    }

    @Override
    public void showBleDisabled() {
        // Confirm opens the system Bluetooth prompt; exit finishes the activity.
        showConfirmDialogOnUi(null, getString(R.string.tips_open_bluetooth_connect_torvetor), getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_exit), true, this::onEnableBluetoothClick, this::onBluetoothExitClick);
    }

    @Override
    public void showToast(int resId) {
        // Despite its name, this shows an error dialog whose action finishes the activity.
        showErrorRes(resId, this::onErrorExitClick);
    }

    private void onErrorExitClick(View view) {
        finish();
    }

    @Override
    public void showErrorDialog(int resId) {
        // The read-card button submits the same ctidInfo again.
        showConfirmDialogOnUi(null, getString(resId), getString(R.string.dialog_btn_read_card), null, true, this::onReadCardClick, null);
    }

    private void onReadCardClick(View view) {
        // 继续重新读卡
        presenter.submitCtidInfo(ctidInfo);
    }

    @Override
    public void showErrorTip(@StringRes int resId) {
        if (connectFragment != null && connectFragment.isAdded()) {
            // Stops the connect animation while the dialog is shown; the reconnect button starts
            // it again through showConnectFragment.
            connectFragment.setAnimating(false);
        }
        showConfirmDialogOnUi(null, getString(resId), getString(R.string.text_reconnect_btn), null, true, this::onReconnectClick, this::onCloseClick);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super. The activity closes only when the confirm button in this dialog
        // calls finish.
        showConfirmDialogOnUi(null, String.format(getString(R.string.format_str_if_need_exit), getString(R.string.title_torvetor_register)), null, null, true, this::onBackConfirmClick, null);
    }

    private void onBackConfirmClick(View view) {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存设备码和证件信息，供页面重建时还原
        outState.putString(SAVE_DEVICE_KEY_KEY, deviceKey);
        // ctidInfo may be null here; restoring it gives null back.
        outState.putParcelable(SAVE_CTID_INFO_KEY, ctidInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * After a 300 ms pause the presenter writes the end marker again.
     */
    @Override
    public void showEndMarkerFailed() {
        // 延迟300ms执行
        messageHandler.postDelayed(this::onDelayedReset, 300);
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        // BLE is initialised before the first connect attempt.
        presenter.initBle();
        showConnectFragment();
    }

    private void onDelayedReset() {
        presenter.writeEndMarker();
    }

    @Override
    public void showIdentifyCode(String phone, String code) {
        // 显示输入短信验证码的Fragment
        if (smsInputFragment != null && smsInputFragment.isAdded()) {
            // The countdown is started every time; the switch happens only when the SMS page is
            // not already showing, so a resend from that page does not redo the transaction.
            smsInputFragment.startResendCountDown(phone, code);
            if (!(currentFragment instanceof SmsInputFragment)) {
                switchFragment(smsInputFragment, false);
            }
        }
    }


    @Override
    public void onReadFinished() {
        // With no response it shows the error dialog that finishes the activity. For status "0",
        // "00" or "11", the result page opens and this activity finishes. Any other status opens
        // the page for a result, so onReadCardResult either finishes or resets progress for
        // another read.
        if (presenter.getCtidResponse() == null) {
            showToast(R.string.text_unknow_error);
        } else {
            Intent resultIntent = new Intent(this, CtidResultActivity.class);
            // 设置数据
            resultIntent.putExtra("data", presenter.getCtidResponse());
            String resVal = presenter.getCtidResponse().getCtidRes().getStatus();
            if ("0".equals(resVal) || "00".equals(resVal) || "11".equals(resVal)) {
                startActivity(resultIntent);
                finish();
            } else
                ctidResultLauncher.launch(resultIntent);
        }
    }

    @Override
    public TorveTorPresenter createPresenter() {
        // The presenter gets this activity as its TorveTorView.
        return new TorveTorPresenter(this);
    }

    // ==============================PasswordCallback Begin==============================

    @Override
    public void onPasswordConfirmed(String password) {
        // 密码确认后，切换到下一个页面
        ctidInfo.setPassword(password);

        // 已登录且卡类型为101时, 使用登录账号的手机号, 直接进入读卡
        if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
            // For a logged-in user with card type "101", the login mobile number is used and the
            // phone and SMS steps are skipped, matching the step list built in initView.
            ctidInfo.setTel(LoginState.getInstance().getMobileNum());
            if (readFragment != null && readFragment.isAdded()) {
                switchFragment(readFragment, false);
            }
        } else if (phoneNumFragment != null && phoneNumFragment.isAdded()) {
            switchFragment(phoneNumFragment, false);
        }
    }

    // ============================== PasswordCallback End ==============================


    // ==============================PhoneNumInputFragment.PhoneNumListener begin==============================

    @Override
    public void onPhoneNumSubmit(String phone) {
        // If the SMS page is attached and may resend, a new code is requested and showIdentifyCode
        // then switches pages. If a countdown is still running, it just returns to the SMS page
        // without a new request. If the page is not attached, it requests anyway.
        if (smsInputFragment != null && smsInputFragment.isAdded()) {
            if (smsInputFragment.isResendEnabled()) {
                presenter.requestSmsCode(phone);
            } else {
                switchFragment(smsInputFragment, false);
            }
        } else {
            presenter.requestSmsCode(phone);
        }
    }

    // ==============================PhoneNumInputFragment.PhoneNumListener end==============================


    // ==============================SmsCallback begin==============================

    @Override
    public void onCodeVerified(String phone, String code) {
        // The phone is stored only after its code has been verified.
        ctidInfo.setTel(phone);
        if (readFragment != null && readFragment.isAdded()) {
            switchFragment(readFragment, false);
        }
    }

    @Override
    public void onResendRequested(String phone) {
        presenter.requestSmsCode(phone);
    }

    // ==============================SmsCallback end==============================

    // ==============================WeakPasswordListener begin==============================

    @Override
    public void onWeakPassword() {
        // The dialog action clears the password inputs so the user can type a new one.
        showErrorRes(R.string.text_psw_too_weak, this::onPswRetryClick);
    }

    // ==============================WeakPasswordListener end==============================
}
