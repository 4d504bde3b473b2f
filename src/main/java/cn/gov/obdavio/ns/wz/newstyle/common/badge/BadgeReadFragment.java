/*
 * Drives reading an identity badge over Bluetooth for the host activity and hands the resulting
 * IdInfo to an IdInfoListener. A tap on btn_next requests location permissions. Once they are
 * granted, onPermissionsGranted checks location services and Bluetooth, binds the presenter's
 * service, and starts the card check one second later. The BleIdCardPresenter reports back through
 * the IdAuthView callbacks. Each callback posts a UI action to handler, such as an error message,
 * a loading text, or delivery of the IdInfo. The reading flag and the outOfTimeTask timeout are
 * state that these callbacks update and cancel.
 */
package cn.gov.obdavio.ns.wz.newstyle.common.badge;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.newstyle.ctid.online.CtidOnlineActivity;

import com.clj.fastble.BleManager;

import app.auth.BleIdCardPresenter;
import app.auth.IdAuthView;
import app.login.LoginState;
import app.ui.base.BaseMvpFragment;
import app.util.DeviceUtils;
import app.util.LocationUtils;
import app.util.Logger;

public class BadgeReadFragment extends BaseMvpFragment<BleIdCardPresenter>
        implements IdAuthView {
    /**
     * Arguments key read in initData and passed to setSamEnabled; when it is absent the value
     * defaults to true.
     */
    public static final String DATA_IS_DISCONNECT_KEY = "dataIsDisconnectKey";

    @BindView(R.id.btn_next)
    public Button btnNext;

    /**
     * Receives the read IdInfo. It is cleared in onDetach, so a result posted after detaching is
     * dropped by the null check in deliverIdInfo.
     */
    private BadgeReadFragment.IdInfoListener listener;

    /**
     * Set true only after Bluetooth is enabled through the system prompt. Each presenter callback
     * that ends an attempt sets it back to false, and isReading exposes it.
     */
    public boolean reading = false;
    /**
     * Reset on each btn_next tap and set by showFaceError; callers read it through
     * isLocationDenied.
     */
    private boolean locationDenied = false;

    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the fragment is created. The result is ignored, so nothing resumes automatically when
     * the settings screen returns.
     */
    private final ActivityResultLauncher<Intent> gpsSettingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> { });

    /**
     * Hands the outcome of the system Bluetooth enable prompt to onBluetoothResult.
     */
    private final ActivityResultLauncher<Intent> bluetoothEnableLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onBluetoothResult(result));

    /**
     * Timeout scheduled by showFaceCheck for 20000 ms; when it fires it hides the loading dialog.
     * showNextStep, showStep and showCardNotFound cancel it.
     */
    public Runnable outOfTimeTask = () -> onOutOfTime();

    private void showGpsDialog() {
        // Confirming opens the system location settings through openLocationSettings.
        activity.showConfirmDialogOnUi(null, getString(R.string.badge_please_open_your_gps),
                null, null, true, this::openLocationSettings, null);
    }

    /**
     * Used for hideProgress. The reconnect button requests the location permissions again, which
     * is the same first step a btn_next tap takes.
     */
    private void showConnectFailDialog() {
        activity.hideLoadingDialog();
        showStepError(0);
        activity.showSimpleConfirmDialog(getString(R.string.text_badge_connect_fail),
                getString(R.string.text_reconnect_btn),
                getString(R.string.dialog_btn_cancel), this::requestLocationPermission, null);
    }

    private void showCardNotFound() {
        // Cancel the pending timeout so it cannot fire hideLoadingDialog after this error is already
        // showing.
        handler.removeCallbacks(outOfTimeTask);

        activity.hideLoadingDialog();
        showStepError(0);
        String msg = getString(R.string.text_not_find_id_card);
        activity.showErrorMessage(msg, null);
    }

    /**
     * errorStep is formatted into the failure string; for example, showStep(3) shows the read-fail
     * text with 3 in it.
     */
    private void showReadFail(int errorStep) {
        activity.hideLoadingDialog();
        String msg = getString(R.string.text_badge_read_fail, errorStep);
        activity.showErrorMessage(msg, null);
    }

    private void showOtgDialog() {
        activity.showConfirmDialogOnUi(null, getString(R.string.str_open_otg),
                null, null, true, this::openSettings, null);
    }

    /**
     * Binds the presenter's service only when Bluetooth is already on; otherwise binding waits for
     * onPermissionsGranted or onBluetoothResult. This runs on every onStart, so returning to the
     * fragment calls bindNfcService again.
     */
    private void checkBleAndOtg() {
        if (BleManager.getInstance().isBlueEnable()) {
            presenter.bindNfcService();
        }

        // On devices selected by the DeviceUtils check, the OTG prompt is posted 300 ms later
        // instead of being shown at once.
        if (DeviceUtils.isVivoOppoOrMeizu()) {
            handler.postDelayed(this::showOtgDialog, 300);
        }
    }

    private void requestEnableBluetooth() {
        bluetoothEnableLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    private void showDisconnected() {
        activity.hideLoadingDialog();
        String msg = getString(R.string.text_badge_disconnect);
        activity.showErrorMessage(msg, null);
    }

    private void showVersionTooOld() {
        activity.hideLoadingDialog();
        String msg = getString(R.string.text_badge_version_too_old);
        activity.showErrorMessage(msg, null);
    }

    /**
     * Hides the loading dialog even when no listener is set.
     */
    private void deliverIdInfo(IdInfo idInfo) {
        activity.hideLoadingDialog();
        if (listener !=null) {
            listener.onIdInfoRead(idInfo);
        }
    }

    private void openLocationSettings(View v) {
        Intent gpsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        gpsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        gpsSettingsLauncher.launch(gpsIntent);
    }

    private void showUseSelfIdCard() {
        activity.hideLoadingDialog();
        String msg = getString(R.string.text_use_yourself_id_card);
        activity.showErrorMessage(msg, null);
    }

    /**
     * Runs on handler if 20 s pass without a cancel, and only hides the loading dialog.
     */
    private void onOutOfTime() {
        Logger.debug("zca", "outOfTimeTask");
        hideLoadingDialog();
        showStepError(0);
    }

    /**
     * On RESULT_OK this repeats the end of onPermissionsGranted: it marks reading, binds the
     * service, shows the searching text and starts the card check 1000 ms later. Any other result
     * offers a retry that launches the same prompt again.
     */
    private void onBluetoothResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            reading = true;
            presenter.bindNfcService();
            activity.showLoadingText("搜索徽章中，请稍候");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.startCardCheck();
                }
            }, 1000);
        } else {
            String confirm = getString(R.string.tips_refuse_open_bluetooth);
            activity.showConfirmDialogOnUi(null,
                    confirm,
                    getString(R.string.dialog_btn_retry),
                    getString(R.string.dialog_btn_exit),
                    true,
                    this::openPermissionSettings, null);
        }
    }

    /**
     * Retry action for a refused Bluetooth prompt; it relaunches the enable request.
     */
    private void openPermissionSettings(View v) {
        requestEnableBluetooth();
    }

    private void showNoBleSupport() {
        activity.hideLoadingDialog();
        // Acknowledging the message finishes the host activity.
        activity.showErrorMessage(getString(R.string.no_support_ble), this::finishActivity);
    }

    private void openSettings(View v) {
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivity(settingsIntent);
    }

    private void finishActivity(View v) {
        activity.finish();
    }

    private void requestLocationPermission(View v) {
        requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Acknowledge action for the onStart warning; it continues with the same check that the other
     * branch runs directly.
     */
    private void restartCheck(View v) {
        checkBleAndOtg();
    }

    private void showReadingCard() {
        activity.showLoadingText(getString(R.string.loading_reading_card_please_wait));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_badge_read;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments the presenter keeps its own defaults for both settings.
        if (getArguments() != null) {
            // The "data" flag defaults to false and is passed to setCheckName.
            boolean autoRead = getArguments().getBoolean("data", false);
            boolean samEnabled = getArguments().getBoolean(DATA_IS_DISCONNECT_KEY, true);
            presenter.setSamEnabled(samEnabled);
            presenter.setCheckName(autoRead);
        }
    }

    @Override
    public void initView() {
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Cleared before each new attempt so that an earlier showFaceError does not carry over.
        locationDenied = false;

        requestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public BleIdCardPresenter createPresenter() {
        return new BleIdCardPresenter(this, activity);
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();

        // Location services are checked first, then Bluetooth. Each missing one prompts the user
        // and returns, so the flow resumes only when permissions are granted again or, for
        // Bluetooth, through onBluetoothResult.
        if (!LocationUtils.isLocationEnabled(activity)) {
            showGpsDialog();
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            requestEnableBluetooth();
            return;
        }
        presenter.bindNfcService();
        // If a card is already ready, the reading text is shown instead of the searching text. In
        // both cases the check starts 1000 ms later.
        if (presenter.isCardReady()) {
            showPhotoPreview();
        } else {
            activity.showLoadingText("搜索徽章中，请稍候");
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.startCardCheck();
            }
        }, 1000);
    }

    @Override
    public void showStepError(int progress) {
    }

    /**
     * Presenter callbacks post their UI action to handler instead of running it inline, and those
     * that end an attempt also clear reading.
     */
    @Override
    public void showStep(int step) {
        reading = false;
        // Cancels the timeout so it cannot hide the dialog after the read-fail message appears.
        handler.removeCallbacks(outOfTimeTask);
        handler.post(() -> showReadFail(step));
    }

    @Override
    public void showAuthResult() {
        reading = false;
        handler.post(this::showDisconnected);
    }

    @Override
    public void showPermissionDenied() {
        reading = false;
        handler.post(this::showVersionTooOld);
    }

    @Override
    public void showPhotoPreview() {
        // Leaves reading set and only swaps in the reading-card loading text.
        handler.post(this::showReadingCard);
    }

    @Override
    public void showIdInfo(IdInfo idInfo) {
        reading = false;
        handler.post(() -> deliverIdInfo(idInfo));
    }

    @Override
    public void showCamera() {
        reading = false;
        handler.post(this::showUseSelfIdCard);
    }

    @Override
    public void hideProgress() {
        reading = false;
        handler.post(this::showConnectFailDialog);
    }

    @Override
    public void onAuthFinished() {
        reading = false;
        handler.post(this::showCardNotFound);
    }

    /**
     * Cancels the pending timeout started by showFaceCheck.
     */
    @Override
    public void showNextStep() {
        Logger.debug("zca", "cancelOutOfTimeTask");

        handler.removeCallbacks(outOfTimeTask);
    }

    @Override
    public void showFaceCheck() {
        Logger.debug("zca", "startOutOfTimeTask");
        // 启动超时倒计时
        handler.removeCallbacks(outOfTimeTask);
        // Removing the task first keeps at most one timeout queued. A second call after 15 s
        // restarts the full 20000 ms window rather than letting the task fire 5 s later.
        handler.postDelayed(outOfTimeTask, 20000);
    }
    @Override
    public void showFaceError() {
        locationDenied = true;
    }

    @Override
    public void onBack() {
        reading = false;
        handler.post(this::showNoBleSupport);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The warning path applies only when the host is CtidOnlineActivity, a user is logged in
        // and the card type equals "101". The full name fills both placeholders, and the Bluetooth
        // check waits until the user acknowledges the message.
        if (activity instanceof CtidOnlineActivity
                && LoginState.getInstance().isLoggedIn()
                && "101".equals(LoginState.getInstance().getCardType())) {
            String content = String.format(getString(R.string.text_ctid_yourself_warn),
                    LoginState.getInstance().getFullName(),
                    LoginState.getInstance().getFullName());

            activity.showErrorMessage(content, this::restartCheck);
        } else {
            checkBleAndOtg();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base class teardown runs.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (listener !=null) {
            listener = null;
        }
        super.onDetach();
    }

    public boolean isLocationDenied() {
        return locationDenied;
    }

    public boolean isReading() {
        return reading;
    }

    public void setListener(BadgeReadFragment.IdInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive the IdInfo; deliverIdInfo invokes it from a task posted
     * to handler.
     */
    public interface IdInfoListener {
        void onIdInfoRead(IdInfo idInfo);
    }
}
