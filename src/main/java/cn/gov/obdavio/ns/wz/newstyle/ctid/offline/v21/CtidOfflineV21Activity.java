/*
 * Runs an offline identity-registration flow as a sequence of five fragments in one container,
 * shown one at a time and driven by callbacks from the fragments and from CtidSocketPresenter.
 * initData opens the socket session with the IntentData token and shows the connect fragment. When
 * the presenter asks for authentication, a portrait-capture screen runs, and its cached bytes
 * become ctidInfo: an encrypted prefix plus a photo. The user then sets a password and confirms a
 * mobile number by SMS, unless logged in with card type "101". At the read step ctidInfo is
 * submitted and progress is tracked at 30, 80 and 100. A 60-second timer guards the wait for the
 * result, and the result status decides whether the result screen replaces this one.
 */
package cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v21;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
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
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetCtidResResp;
import cn.gov.obdavio.ns.wz.utils.CryptoManager;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;

import app.ctid.socket.CtidSocketPresenter;
import app.ctid.socket.CtidSocketView;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.ByteUtils;
import app.util.Base64Utils;
import app.util.ToastUtils;
import app.login.LoginState;
import app.license.ByteArrayStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 离线一证通V2.1版本
 */
public class CtidOfflineV21Activity extends BaseMvpActivity<CtidSocketPresenter> implements CtidSocketView,
        PswInputFragment.PasswordCallback,
        PhoneNumInputFragment.PhoneNumListener,
        SmsInputFragment.SmsCallback,
        TorveTorReadFragment.ReadCallback, PswInputFragment.WeakPasswordListener {

    /**
     * Delay before each session refresh that onSocketOpened starts.
     */
    private static final long REFRESH_DELAY_MS = 30000L;
    /**
     * Time to wait after showSubmitSuccess for showCtidResult; if it runs out, timeoutRunnable
     * shows the restart dialog.
     */
    private static final long TIMEOUT_MS = 60000L;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of initData, so both sides
     * must use the same strings.
     */
    private static final String SAVE_CERT_TOKEN_KEY = "saveCertTokenKey";
    private static final String SAVE_CTID_INFO_KEY = "saveCtidInfoKey";
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    /**
     * Only showNoNetwork changes this, and only to false, which stops startPolling from scheduling
     * its second refresh.
     */
    private boolean autoRefresh = true;
    /**
     * Token taken from the launching intent's "IntentData" extra and passed to connectSocket and
     * to every submitCtidInfo call.
     */
    private String intentData;
    private final List<String> stepTitles = new ArrayList<>();
    /**
     * Null until showPortrait or a restore sets it; onPasswordConfirmed and onCodeVerified
     * dereference it without a check.
     */
    private PutCtidInfoBean ctidInfo;

    /**
     * Each of the five is either created or found by tag in initFragments; showFragment skips any
     * that are null.
     */
    private TorveTorConnnectFragment connectFragment;
    private PswInputFragment pswFragment;
    private PhoneNumInputFragment phoneNumFragment;
    private SmsInputFragment smsFragment;
    private TorveTorReadFragment readFragment;
    /**
     * Stored by showCtidResult and read by onReadFinished, which needs it to be non-null.
     */
    private GetCtidResResp ctidResult;
    /**
     * Opens CtidResultActivity for non-success statuses, and its result goes to onLvdtResult. Both
     * launchers are registered in field initializers because registration has to happen before the
     * activity starts.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onLvdtResult(result));
    /**
     * Starts ReadyLvdtActivity for portrait capture; its result is handled by onCardReadResult.
     */
    private final ActivityResultLauncher<Intent> lvdtLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onCardReadResult(result));

    /**
     * Kept as fields so removeCallbacks can cancel the exact instance that was posted: onPause
     * posts heartbeatRunnable and onResume removes it, while showSubmitSuccess and showCtidResult
     * do the same for timeoutRunnable.
     */
    private final Runnable heartbeatRunnable = () -> pauseHeartbeat();
    private final Runnable timeoutRunnable = () -> showTimeoutDialog();

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    private void onStartLvdtClick(View v) {
        launchLvdt();
    }

    private void onExitClick3(View v) {
        finish();
    }

    /**
     * A null or empty msg falls back to the restart text. The handlers either resubmit the stored
     * ctidInfo with intentData (onStartAuthClick) or reset read progress to 0 (onReadRetryClick
     * through hideLoading).
     */
    private void showErrorDialog(String msg) {
        showConfirmDialogOnUi(null,
                TextUtils.isEmpty(msg) ? getString(R.string.torvetor_flow_exception_restart) : msg,
                getString(R.string.dialog_btn_read_card),
                getString(R.string.dialog_btn_cancel),
                true, this::onStartAuthClick, this::onReadRetryClick);
    }

    /**
     * Every capture attempt goes through here, including the retry from onCardReadResult and the
     * confirmed warning in showAuthRequired.
     */
    private void launchLvdt() {
        lvdtLauncher.launch(new Intent(CtidOfflineV21Activity.this, ReadyLvdtActivity.class));
    }

    /**
     * Positions are counted from the end of stepTitles because its length varies: initView adds 2
     * or 3 titles, and each showAuthRequired call adds one. With four titles (portrait, code,
     * mobile, card), the password step is 1, phone/SMS is 2 and card reading is 3.
     */
    private void updateStepIndicator() {
        if (currentFragment instanceof TorveTorReadFragment) {
            stepIndicator.setVisibility(View.VISIBLE);
            stepIndicator.setCurrentStepPosition(stepTitles.size() - 1);
        } else if (currentFragment instanceof PswInputFragment) {
            stepIndicator.setVisibility(View.VISIBLE);
            // For example, with the three titles code, mobile and card, before any portrait step
            // is added, the password step is position 0.
            stepIndicator.setCurrentStepPosition(stepTitles.size() <= 3 ? 0 : 1);
        } else if (currentFragment instanceof PhoneNumInputFragment || currentFragment instanceof SmsInputFragment) {
            stepIndicator.setVisibility(View.VISIBLE);
            stepIndicator.setCurrentStepPosition(stepTitles.size() - 2);
        } else if (currentFragment instanceof TorveTorConnnectFragment) {
            // The connect step hides the indicator; each of the other steps makes it visible
            // again.
            stepIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    /**
     * On a fresh start, five fragments are created and all added to the container, tagged with
     * their simple class names. After recreation the fragment manager already holds them, so they
     * are looked up by those same tags instead of being added twice. Either way the connect
     * fragment is then shown and the rest are hidden, even if another step was current before
     * recreation.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            // Arguments for the password fragment; the SMS fragment gets only should_show_title
            // set to false.
            Bundle kslxfragmentBundle1 = new Bundle();
            kslxfragmentBundle1.putBoolean("should_show_title", false);
            kslxfragmentBundle1.putBoolean("is_register_tips_type", true);
            kslxfragmentBundle1.putBoolean("should_pop_keyboard", false);
            Bundle kslxfragmentBundle3 = new Bundle();
            kslxfragmentBundle3.putBoolean("should_show_title", false);
            connectFragment = new TorveTorConnnectFragment();
            readFragment = new TorveTorReadFragment();
            pswFragment = new PswInputFragment();
            pswFragment.setArguments(kslxfragmentBundle1);
            phoneNumFragment = new PhoneNumInputFragment();
            smsFragment = new SmsInputFragment();
            smsFragment.setArguments(kslxfragmentBundle3);

            addFragment(R.id.fragment_container, connectFragment, TorveTorConnnectFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, readFragment, TorveTorReadFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, pswFragment, PswInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, phoneNumFragment, PhoneNumInputFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, smsFragment, SmsInputFragment.class.getSimpleName());

        } else {
            connectFragment = (TorveTorConnnectFragment) getSupportFragmentManager().findFragmentByTag(TorveTorConnnectFragment.class.getSimpleName());
            readFragment = (TorveTorReadFragment) getSupportFragmentManager().findFragmentByTag(TorveTorReadFragment.class.getSimpleName());
            pswFragment = (PswInputFragment) getSupportFragmentManager().findFragmentByTag(PswInputFragment.class.getSimpleName());
            phoneNumFragment = (PhoneNumInputFragment) getSupportFragmentManager().findFragmentByTag(PhoneNumInputFragment.class.getSimpleName());
            smsFragment = (SmsInputFragment) getSupportFragmentManager().findFragmentByTag(SmsInputFragment.class.getSimpleName());
        }
        showFragment(connectFragment, false);
    }

    /**
     * Returns to the password step after 400 ms; this is the handler of the warning that
     * showPortrait shows when showRegLink is true.
     */
    private void onPswRetryClick(View v) {
        messageHandler.postDelayed(this::resumePswInput, 400);
    }

    private void showPswInput() {
        showFragment(pswFragment, false);
    }

    private void onToolbarBackClick(View v) {
        onBackPressed();
    }

    private void openOfflineGuide(View v) {
        CommonUtils.openWebPage(this, getString(R.string.text_ctid_opera_guide), "https://guide.example/offlineGuide.html");
    }

    /**
     * Builds one transaction that hides every other non-null fragment of the five and then shows
     * the target, so only the target stays visible. The animations set before each hide also apply
     * to the final show; fromLeft picks the left-to-right slide, though every call here passes
     * false. currentFragment is recorded before updateStepIndicator runs because that method reads
     * it. A null fragment leaves everything unchanged.
     */
    public void showFragment(Fragment fragment, boolean fromLeft) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = beginFragmentTransaction();
        if (!(fragment instanceof TorveTorConnnectFragment) && null != connectFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromLeft) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(connectFragment);
        }
        if (!(fragment instanceof TorveTorReadFragment) && null != readFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromLeft) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(readFragment);
        }
        if (!(fragment instanceof PswInputFragment) && null != pswFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromLeft) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(pswFragment);
        }
        if (!(fragment instanceof PhoneNumInputFragment) && null != phoneNumFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromLeft) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(phoneNumFragment);
        }
        if (!(fragment instanceof SmsInputFragment) && null != smsFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            if (fromLeft) {
                transaction.setCustomAnimations(R.anim.anim_fragment_left_in, R.anim.anim_fragment_right_out);
            } else {
                transaction.setCustomAnimations(R.anim.anim_fragment_right_in, R.anim.anim_fragment_left_out);
            }
            transaction.hide(smsFragment);
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
        updateStepIndicator();
    }


    private void onWeakPswClick(View v) {
        if (pswFragment != null && pswFragment.isAdded()) {
            pswFragment.clearInputs();
        }
    }

    /**
     * Result of CtidResultActivity opened by resultLauncher. RESULT_OK ends this flow as well;
     * anything else keeps this screen open with read progress reset to 0.
     */
    private void onLvdtResult(final ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            finish();
        } else {
            if (readFragment != null && readFragment.isAdded()) {
                readFragment.updateProgress(0);
            }
        }
    }

    /**
     * Runs 10 s after onPause and stops the socket, unless onResume removed it first.
     */
    private void pauseHeartbeat() {
        presenter.stopSocket();
    }

    /**
     * Fires TIMEOUT_MS after the last showSubmitSuccess if no showCtidResult came in between; the
     * null message gives the default restart text.
     */
    private void showTimeoutDialog() {
        showErrorDialog(null);
    }

    /**
     * Success needs RESULT_OK and a non-empty byte array in ByteArrayStore. The bytes are
     * Base64-encoded and passed to showPortrait with showRegLink false, which leads on to the
     * password step. Otherwise the dialog appends the result code, so a cancelled capture
     * (RESULT_CANCELED) shows "(0)", and it offers retry or exit.
     */
    private void onCardReadResult(ActivityResult result) {
        byte[] portrait;
        if (result.getResultCode() == RESULT_OK && (portrait = ByteArrayStore.getCache()) != null && portrait.length != 0) {
            showPortrait(Base64Utils.encode(portrait), false);
        } else {
            showConfirmDialogOnUi(null,
                    String.format(Locale.CHINA, "%s(%d)", getString(R.string.lvdt_fail_retry), result.getResultCode()),
                    null,
                    getString(R.string.mc_exit),
                    true,
                    this::onLvdtRetryClick,
                    this::onExitLvdtClick);
        }
    }

    private void onLvdtRetryClick(View v) {
        launchLvdt();
    }

    private void resumePswInput() {
        showFragment(pswFragment, false);
    }

    private void onExitLvdtClick(View v) {
        finish();
    }

    private void onExitConfirmClick(View v) {
        finish();
    }

    private void onExitDialogClick(View v) {
        finish();
    }

    /**
     * Resubmits the same ctidInfo and intentData as onNextClicked, but without setting progress.
     */
    private void onStartAuthClick(View v) {
        presenter.submitCtidInfo(ctidInfo, intentData);
    }

    private void onReadRetryClick(View v) {
        hideLoading();
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // initData returns before initFragments when the intent lacks IntentData, which leaves the
        // fragments null. The other four are assumed to be set whenever pswFragment is.
        if (pswFragment == null) {
            return;
        }
        // 设置监听
        pswFragment.setPasswordCallback(this);//密码输入监听
        pswFragment.setWeakPasswordListener(this);//弱密码提示监听
        phoneNumFragment.setListener(this);//手机号输入监听
        smsFragment.setSmsCallback(this);//短信验证码输入监听
        readFragment.setCallback(this);//读卡监听
    }

    @Override
    public CtidSocketPresenter createPresenter() {
        return new CtidSocketPresenter(this, (CtidOfflineV21Activity) activityRef.get());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A first launch requires the IntentData extra; without it the activity shows a toast and
        // finishes. On recreation the token and ctidInfo come from the saved state instead, and
        // both paths then open a new socket connection with the device id and the token.
        if (null == savedInstanceState) {
            if (getIntent() == null || !getIntent().hasExtra("IntentData")) {
                ToastUtils.show(R.string.text_unknow_error);
                finish();
                return;
            }
            intentData = getIntent().getStringExtra("IntentData");
        } else {
            intentData = savedInstanceState.getString(SAVE_CERT_TOKEN_KEY);
            ctidInfo = savedInstanceState.getParcelable(SAVE_CTID_INFO_KEY);
        }
        presenter.connectSocket(CommonUtils.getDeviceId(this), intentData);
        presenter.registerNetworkReceiver();
        initFragments(savedInstanceState);
    }

    @Override
    public void initView() {
        toolbar.setOnLeftButtonClickListener(v -> onToolbarBackClick(v));
        toolbar.setShowRightTitle(getString(R.string.text_ctid_opera_guide));
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(getString(R.string.title_torvetor_register));
        toolbar.setOnRightTitleClickListener(v -> openOfflineGuide(v));

        // A logged-in user with card type "101" gets no mobile title and 80 dp indicator margins
        // on both sides; other users get the code, mobile and card titles. The cast requires
        // stepIndicator's parent to be a RelativeLayout.
        stepTitles.add(getString(R.string.label_set_rzm));
        if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stepIndicator.getLayoutParams();
            layoutParams.setMarginStart(DensityUtils.dp2px(this, 80.0F));
            layoutParams.setMarginEnd(DensityUtils.dp2px(this, 80.0F));
        } else{
            stepTitles.add(getString(R.string.label_check_mobile));
        }
        stepTitles.add(getString(R.string.label_read_idcard));
        stepIndicator.setTitles(stepTitles);
    }

    @Override
    public void hideLoading() {
        // Resets the read progress to 0; this also serves as the cancel action of showErrorDialog.
        if (readFragment != null && readFragment.isAdded()) {
            readFragment.updateProgress(0);
        }
    }

    /**
     * 添加人像采集步骤并开始采集人像。
     */
    @Override
    public void showAuthRequired() {
        // Inserting at index 0 puts the portrait step before all others, so the positions counted
        // from the end in updateStepIndicator stay valid.
        stepTitles.add(0, getString(R.string.label_capture_portrait));
        stepIndicator.setTitles(stepTitles);
        // A logged-in "101" user first sees a warning, formatted with their full name twice, and
        // capture starts only after confirming; exit finishes the activity.
        if ((LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType()))) {
            showConfirmDialogOnUi(null, String.format(getString(R.string.text_ctid_yourself_warn), LoginState.getInstance().getFullName(), LoginState.getInstance().getFullName()),
                    null, null, true, this::onStartLvdtClick, this::onExitClick3);
        } else {
            launchLvdt();
        }
    }

    /**
     * While an SMS countdown runs (isResendEnabled false), no new request is sent; the SMS step is only
     * shown again.
     */
    @Override
    public void onPhoneNumSubmit(final String token) {
        if (smsFragment != null && smsFragment.isAdded()) {
            if (!smsFragment.isResendEnabled()) { // 已经处于短信发送
                showFragment(smsFragment, false);
                return;
            }
        }
        presenter.requestSmsCode(token);
    }

    /**
     * ctidInfo must already be set by showPortrait or by restore; a null one throws here. For a
     * logged-in user of type "101", the login phone is used and the mobile and SMS steps are
     * skipped.
     */
    @Override
    public void onPasswordConfirmed(final String password) {
        ctidInfo.setPassword(password);
        if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
            ctidInfo.setTel(LoginState.getInstance().getMobileNum());
            if (readFragment != null && readFragment.isAdded()) {
                showFragment(readFragment, false);
            }
        } else {
            if (phoneNumFragment != null && phoneNumFragment.isAdded()) {
                showFragment(phoneNumFragment, false);
            }
        }
    }


    @Override
    public void onResendRequested(final String tel) {
        presenter.requestSmsCode(tel);
    }

    @Override
    public void showSmsCode(String phoneNum, String smsToken) {
        if (smsFragment != null && smsFragment.isAdded()) {
            // Starts the countdown that makes isResendEnabled false, which onPhoneNumSubmit
            // checks. The fragment is switched to only when it is not already current.
            smsFragment.startResendCountDown(phoneNum, smsToken);
            if (!(currentFragment instanceof SmsInputFragment)) {
                showFragment(smsFragment, false);
            }
        }
    }

    @Override
    public void onCodeVerified(String tel, String token) {
        // Stores the verified number in ctidInfo, which must be non-null, then moves on to the
        // read step.
        ctidInfo.setTel(tel);
        if (readFragment != null && readFragment.isAdded()) {
            //TorveTorReadFragment
            showFragment(readFragment, false);
        }
    }

    @Override
    public void onNextClicked() {
        if (readFragment != null && readFragment.isAdded()) {
            // The progress marks are 30 on submit, 80 on submit success, 100 when the result
            // arrives and 0 on any reset.
            readFragment.updateProgress(30);
        }
        presenter.submitCtidInfo(ctidInfo, intentData);
    }

    @Override
    public void showSubmitSuccess() {
        if (readFragment != null && readFragment.isAdded()) {
            readFragment.updateProgress(80);
        }
        // Removing the old timeout first leaves a single pending one, so a repeated success
        // restarts the 60 s window instead of adding a second timer.
        messageHandler.removeCallbacks(timeoutRunnable);
        messageHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);

    }

    @Override
    public void onWeakPassword() {
        // The handler clears the password inputs so that a new password can be typed.
        showErrorRes(R.string.text_psw_too_weak, v -> onWeakPswClick(v));
    }

    @Override
    public void showCtidResult(GetCtidResResp resResp) {
        if (null != readFragment && readFragment.isAdded()) {
            readFragment.updateProgress(100);
        }
        // Cancels the timeout. The result is only stored here and is used when the read fragment
        // calls onReadFinished.
        messageHandler.removeCallbacks(timeoutRunnable);
        ctidResult = resResp;
    }

    /**
     * ctidResult must already be set by showCtidResult(GetCtidResResp). Status "0", "00" or "11" opens the result
     * screen and finishes this one. Any other status opens it through resultLauncher, so
     * onLvdtResult decides.
     */
    @Override
    public void onReadFinished() {
        String ctidResCode = ctidResult.getCtidRes().getStatus();

        Intent intent = new Intent(this, CtidResultActivity.class);
        intent.putExtra("data", ctidResult);
        if ("0".equals(ctidResCode) || "00".equals(ctidResCode) || "11".equals(ctidResCode)) {
            startActivity(intent);
            finish();
        } else {
            resultLauncher.launch(intent);
        }
    }

    @Override
    public void showStepError(String msg) {
        // The only handler passed finishes the activity.
        showConfirmDialogOnUi(null, msg, null, null, true, this::onExitDialogClick, null);
    }

    @Override
    public void showCtidFailure(String errCode) {
        // errCode is shown as the dialog text; an empty one falls back to the restart text.
        showErrorDialog(errCode);
    }

    @Override
    public void showNoNetwork() {
        autoRefresh = false;
    }

    /**
     * Refreshes 30 s later, then once more 30 s after that unless showNoNetwork ran. pollSession
     * does not reschedule, so one call yields at most two refreshes.
     */
    @Override
    public void onSocketOpened() {
        messageHandler.postDelayed(this::startPolling, REFRESH_DELAY_MS);
    }

    private void startPolling() {
        presenter.startHeartbeat();
        if (autoRefresh) {
            messageHandler.postDelayed(this::pollSession, REFRESH_DELAY_MS);
        }
    }

    private void pollSession() {
        presenter.startHeartbeat();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only confirming the exit
        // prompt finishes the activity.
        showConfirmDialogOnUi(null, String.format(getString(R.string.format_str_if_need_exit),
                getString(R.string.title_torvetor_register)), null, null, true, this::onExitConfirmClick, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reconnect runs on every resume. Removing heartbeatRunnable cancels a socket stop that
        // onPause scheduled less than 10 s earlier.
        presenter.reconnect();
        messageHandler.removeCallbacks(heartbeatRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The socket is stopped only if the pause lasts 10 s without a resume.
        messageHandler.postDelayed(heartbeatRunnable, 1000 * 10L);
    }

    @Override
    public void showPortrait(String wts, boolean showRegLink) {
        // A new ctidInfo replaces any earlier one, discarding a password or tel set before. wts
        // needs at least 30 characters or substring throws; for example, a 1000-character string
        // gives characters 0–29 as the encrypted part and characters 30–999 as the photo.
        ctidInfo = new PutCtidInfoBean();

        String strCtid = wts.substring(0, 30);
        // getBytes uses the default charset; for ASCII text such as the Base64 from
        // onCardReadResult, 30 characters give 30 bytes.
        byte[] ctid = strCtid.getBytes();

        byte[] ctidData;
        ctidData = CryptoManager.getInstance().encryptPortrait(ctid);
        // A null or empty encryption result stores null ctidData rather than an empty string.
        if (null != ctidData && ctidData.length != 0) {
            ctidInfo.setCtidData(ByteUtils.Encoder.encode(ctidData));
        } else {
            ctidInfo.setCtidData(null);
        }

        ctidInfo.setPhoto(wts.substring(30));

        // With showRegLink true, only logged-in "101" users get the warning, whose handler resumes
        // the password step; other users get no next step from this method.
        if (showRegLink) {
            if (LoginState.getInstance().isLoggedIn() && "101".equals(LoginState.getInstance().getCardType())) {
                showErrorMessage(String.format(getString(R.string.text_ctid_yourself_warn), LoginState.getInstance().getFullName(), LoginState.getInstance().getFullName()), this::onPswRetryClick);
            }
        } else {
            messageHandler.postDelayed(this::showPswInput, 400);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(SAVE_CERT_TOKEN_KEY, intentData);
        outState.putParcelable(SAVE_CTID_INFO_KEY, ctidInfo);
        super.onSaveInstanceState(outState);
    }
}
