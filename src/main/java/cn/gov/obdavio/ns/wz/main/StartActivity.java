/*
 * Splash screen that starts the app. On a fresh start it restores login state, then reads a start
 * type and parcelable payload from the launching intent. It then either shows the LaunchImageUtils
 * image with a skippable countdown or goes straight on. launchTargetActivity repackages the
 * payload for MainActivity and waits on SafetyCheckExecutor before starting it; a failed wait
 * restarts the app once, and a second failure shows an error. When the activity is brought to the
 * front, it instead re-posts the payload as a sticky EventBus event and closes.
 */
package cn.gov.obdavio.ns.wz.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.QrCodeScannedBean;
import cn.gov.obdavio.ns.wz.global.entity.TPAuthInfo;
import cn.gov.obdavio.ns.wz.jpush.entity.AuthJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.ExpressSenderJBean;
import cn.gov.obdavio.ns.wz.jpush.entity.WxAuthJBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.AuthTipsInfoEntity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;

import app.ui.base.BasePresenter;
import app.events.AuthInfoEvent;
import holder.AuthHolder;
import holder.WxAuthHolder;
import app.util.CrashReporter;
import app.util.DeviceUtils;
import app.util.LaunchImageUtils;
import app.util.LoginUtils;
import app.util.Logger;
import app.util.SafetyCheckExecutor;
import app.util.SecurePrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseMvpActivity {
    private static final int MIN_SPLASH_MS = 250;
    private static final int MAX_SPLASH_MS = 3500;

    /**
     * Start type codes read from the "StartIntent" extra; TPAuthActivity sends TYPE_TP_AUTH here,
     * and each code decides how the payload is cast and forwarded.
     */
    public static final int TYPE_EXPRESS_SEND = 101;
    public static final int TYPE_WX_AUTH = 102;
    public static final int TYPE_TP_AUTH = 103;
    public static final int TYPE_AUTH = 104;
    public static final int TYPE_QR_CODE = 105;

    @BindView(R.id.time)
    public TextView tvTime;
    @BindView(R.id.welcome_image)
    public ImageView welcomeImage;
    /**
     * Holds -1 when the intent has no "StartIntent" extra, which matches no case in either switch,
     * so nothing is read or forwarded.
     */
    private int startType;
    /**
     * Parcelable payload for the auth and express types; intentData2 holds the optional
     * AuthTipsInfoEntity that only the TYPE_TP_AUTH paths pass on.
     */
    private Object intentData;
    private Object intentData2;
    private QrCodeScannedBean qrCodeData;
    /**
     * Runs once a second. With countdown 5 it shows 5, 4, 3 and 2 on four runs, then sees 1 on the
     * fifth run and launches, so about four seconds pass. Each run reposts itself until then, so
     * onClick must remove it to avoid a second launch.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 1) {
                launchTargetActivity();
                return;
            }
            tvTime.setText("点击跳过 " + countdown);
            countdown--;
            messageHandler.postDelayed(this, 1000);
        }
    };
    public int countdown;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Countdown seconds, defaulting to 5 when nothing is stored; a value of 1 or less launches
        // on the first tick.
        countdown = (int) SecurePrefs.getValue("showLaunchTime", 5);
        // Login state is restored only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            LoginUtils.restoreLoginState();
        }
        // Extras must be read before handleAuthRestart, which switches on startType and casts the
        // payload.
        readIntentExtras();
        if (handleAuthRestart()) {
            return;
        }
        // Without the preference or a ready image, the splash is skipped and the target opens
        // immediately.
        boolean isShowLaunch = (boolean) SecurePrefs.getValue("isShowLaunch", false);
        if (isShowLaunch && LaunchImageUtils.isLaunchImageReady()) {
            welcomeImage.setImageBitmap(LaunchImageUtils.getLaunchImage());
            messageHandler.post(countdownRunnable);
        } else {
            launchTargetActivity();
        }
    }

    /**
     * 界面被带到前台启动时，重新发送对应的认证事件并关闭本界面
     *
     * @return 已处理时返回true
     */
    private boolean handleAuthRestart() {
        // Only a launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT takes this path. Sticky posting
        // lets a subscriber that registers later still get the payload. Express and QR types post
        // nothing here but still close.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger.debug("zca", "checkStartFlags");
            switch (startType) {
                case TYPE_AUTH:
                    EventBus.getDefault().postSticky(new AuthHolder((AuthJBean) intentData));
                    break;
                case TYPE_WX_AUTH:
                    EventBus.getDefault().postSticky(new WxAuthHolder((WxAuthJBean) intentData));
                    break;
                case TYPE_TP_AUTH:
                    EventBus.getDefault().postSticky(new AuthInfoEvent((TPAuthInfo) intentData, (AuthTipsInfoEntity) intentData2));
                    break;
            }
            finish();
            return true;
        }
        return false;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        startType = intent.getIntExtra("StartIntent", -1);
        switch (startType) {
            case TYPE_AUTH:
            case TYPE_WX_AUTH:
            case TYPE_TP_AUTH:
            case TYPE_EXPRESS_SEND:
                // getParcelableExtra returns null for an absent key, so intentData2 stays null
                // unless the sender added tips.
                intentData = intent.getParcelableExtra("IntentData");
                intentData2 = intent.getParcelableExtra("IntentData2");
                break;
            case TYPE_QR_CODE:
                qrCodeData = intent.getParcelableExtra("IntentData");
                break;
        }
    }

    /**
     * Reached only from the error dialog after the second failed wait: it reports the failure,
     * closes the screen and kills the process.
     */
    private void onAsyncInitFailed(View view) {
        final Exception exception = new Exception("AsyncInit fail multi times");
        CrashReporter.reportException(exception);
        finish();
        Process.killProcess(Process.myPid());
    }

    private void launchTargetActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // Each type maps to a MainActivity start code with its payload cast to the matching type.
        // The QR case passes this class's own 105 rather than a MainActivity constant. An unknown
        // type starts MainActivity with no extras.
        switch (startType) {
            case TYPE_AUTH:
                intent.putExtra("StartIntent", MainActivity.START_AUTH_JBEAN);
                intent.putExtra("IntentData", (AuthJBean) intentData);
                break;
            case TYPE_WX_AUTH:
                intent.putExtra("StartIntent", MainActivity.START_WX_AUTH);
                intent.putExtra("IntentData", (WxAuthJBean) intentData);
                break;
            case TYPE_TP_AUTH:
                intent.putExtra("StartIntent", MainActivity.START_TP_AUTH);
                intent.putExtra("IntentData", (TPAuthInfo) intentData);
                if (intentData2 != null) {
                    intent.putExtra("IntentData2", (Parcelable) intentData2);
                }
                intent.setClass(this, MainActivity.class);
                break;
            case TYPE_EXPRESS_SEND:
                intent.putExtra("StartIntent", MainActivity.START_EXPRESS_SEND);
                intent.putExtra("IntentData", (ExpressSenderJBean) intentData);
                break;
            case TYPE_QR_CODE:
                intent.putExtra("StartIntent", TYPE_QR_CODE);
                intent.putExtra("IntentData", qrCodeData);
                break;
        }

        //等待异步初始化完成，未完成时先尝试重启一次应用
        boolean initSuc = SafetyCheckExecutor.getInstance().awaitCompletion(2000, TimeUnit.MILLISECONDS);
        Logger.debug("zca", "isAsyncScu: " + initSuc);
        // A success resets the restart counter, so a later failure again gets one restart.
        if (initSuc) {
            SecurePrefs.putValue("SP_RESTART_TIMES", 0);
            startActivity(intent);
            finish();
        } else {
            final Object restart_times = SecurePrefs.getValue("SP_RESTART_TIMES", 0);
            // Example: the first failed launch finds 0, stores 1 and restarts. If the restarted
            // launch also fails, it finds 1 and shows the error dialog, whose callback is
            // onAsyncInitFailed. Any successful launch puts the counter back to 0.
            if (restart_times != null && ((int) restart_times == 0)) {
                SecurePrefs.putValue("SP_RESTART_TIMES", 1);
                Logger.debug("zca", "restart");
                DeviceUtils.restartApp();
                return;
            }
            showErrorMessage(getString(R.string.sorry_app_crash), this::onAsyncInitFailed);
        }
    }

    @Override
    public void finish() {
        // Turns off the transition animation for every close, including those from
        // handleAuthRestart and onAsyncInitFailed.
        overridePendingTransition(0, 0);
        super.finish();
    }

    @Override
    public void initView() {
        // On API 19 and above the status bar is made translucent, so window content can extend
        // under it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @OnClick(R.id.time)
    public void onClick(View view) {
        if (view.getId() == R.id.time) {
            // Stops the pending countdown so it cannot launch a second time after this click.
            messageHandler.removeCallbacks(countdownRunnable);
            launchTargetActivity();
        }
    }

    @Override
    public boolean isGlobalEnabled() {
        return false;
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // 启动页不响应返回键
    }
}
