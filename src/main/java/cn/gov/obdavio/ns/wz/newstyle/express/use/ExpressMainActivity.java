/*
 * Hosts the courier real-name screen. It holds the courier's ExpUserResp, taken from the launching
 * intent or from saved state, and shows either a main fragment or an in-review fragment depending
 * on the record's verify status. Both fragments read this shared record through getExpUserResp.
 * Buttons in the main fragment call into this activity, which drives ExpressScanPresenter for QR
 * scanning and for Bluetooth printer discovery and binding. A scanned code is submitted after a
 * short delay, the resulting label opens ExpressPrintActivity, and that screen's result writes the
 * chosen printer back into the record.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.use;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpUserResp;
import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;
import app.common.imagepicker.QrScanContract;
import express.scan.ExpressScanPresenter;
import app.express.printer.PrinterView;
import cn.gov.obdavio.ns.wz.newstyle.express.print.ExpressPrintActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.record.ExpressRecordActivity;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.StepIndicator;
import cn.gov.obdavio.ns.wz.widget.dialog.PrinterScanResultDialog;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;

public class ExpressMainActivity extends BaseMvpActivity<ExpressScanPresenter> implements PrinterView {

    /**
     * Bundle key under which onSaveInstanceState stores the record and initData reads it back.
     */
    private static final String KEY_EXP_USER_INFO = "saveExpUserInfo";

    @Deprecated
    private static final int ERROR_CODE_FIRST = 10011;

    @Deprecated
    private static final int ERROR_CODE_SECOND = 10012;

    private ExpUserResp expUserResp;

    private ExpressMainFragment expressMainFragment;
    private ExpressApplyingFragment expressApplyingFragment;

    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.stepIndicator)
    public StepIndicator stepIndicator;
    @BindView(R.id.fragment_container)
    public FrameLayout fragmentContainer;
    @BindView(R.id.copyright)
    public TextView copyright;

    private PrinterScanResultDialog printerScanDialog;

    /**
     * True between onResume and onStop. Printer scan results that arrive outside that window are
     * dropped.
     */
    private boolean resumed = false;
    private final int MESSAGE_SCAN_RESULT = 1001;
    /**
     * Both launchers are registered in field initializers because the Activity Result API requires
     * registration before the activity reaches the started state.
     */
    private final androidx.activity.result.ActivityResultLauncher<Bundle> scanLauncher = registerForActivityResult(new QrScanContract(), this::handleScanResult);
    private final androidx.activity.result.ActivityResultLauncher<Intent> printLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onPrintResult);

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_stepindictor;
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    /**
     * On a fresh start, both fragments are added to the same container under their simple class
     * names. After a restore the fragment manager has already recreated them, so they are found by
     * those tags rather than added a second time.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            expressMainFragment = new ExpressMainFragment();
            expressApplyingFragment = new ExpressApplyingFragment();
            addFragment(R.id.fragment_container, expressMainFragment, ExpressMainFragment.class.getSimpleName());
            addFragment(R.id.fragment_container, expressApplyingFragment, ExpressApplyingFragment.class.getSimpleName());
        } else {
            expressMainFragment = (ExpressMainFragment) getSupportFragmentManager().findFragmentByTag(ExpressMainFragment.class.getSimpleName());
            expressApplyingFragment = (ExpressApplyingFragment) getSupportFragmentManager().findFragmentByTag(ExpressApplyingFragment.class.getSimpleName());
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onRecordClicked(View view) {
        startActivity(new Intent(this, ExpressRecordActivity.class));
    }

    /**
     * Empty results are ignored. Otherwise the code goes into a message whose what value matches
     * the check in onActivityMessage, sent 300 ms later, and that method submits it to the
     * presenter.
     */
    private void handleScanResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            Message message = Message.obtain();
            message.what = MESSAGE_SCAN_RESULT;
            message.obj = result;
            messageHandler.sendMessageDelayed(message, 300);
        }
    }

    /**
     * The record is updated only for an OK result carrying both extras: IntentData becomes the
     * printer id and IntentData2 the printer name. These keys differ from the ones
     * showExpressLabel sends.
     */
    private void onPrintResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (result.getData() != null) {
                if (result.getData().hasExtra("IntentData") && result.getData().hasExtra("IntentData2")) {
                    expUserResp.setPrinterId(result.getData().getStringExtra("IntentData"));
                    expUserResp.setPrinter(result.getData().getStringExtra("IntentData2"));
                    if (expressMainFragment != null) {
                        expressMainFragment.onFragmentShow();
                    }
                }
            }
        }
    }

    /**
     * Called by the scan dialog for the chosen device. The presenter binds using the device's name
     * and address, and onBindSuccess later stores the outcome.
     */
    private void connectPrinter(BluetoothDevice device) {
        presenter.bindPrinter(device.getName(), device.getAddress());
    }

    private void onRescanClicked(View view) {
        presenter.scanDevices();
    }

    /**
     * Closing the device list by any route stops the presenter's ongoing discovery.
     */
    private void onScanDialogDismissed(DialogInterface dialog) {
        presenter.cancelDiscovery();
    }

    /**
     * The dialog is created and wired once, then reused, so later scan batches only replace its
     * device list. show is skipped while the dialog is already visible.
     */
    private void showPrinterList(ArrayList<BleDevice> devices) {
        hideLoadingDialog();
        if (printerScanDialog == null) {
            printerScanDialog = new PrinterScanResultDialog(this);
            printerScanDialog.setDeviceSubject(this::connectPrinter);
            printerScanDialog.setScanAgainListener(this::onRescanClicked);
            printerScanDialog.setOnDismissListener(this::onScanDialogDismissed);
        }
        printerScanDialog.showDevices(devices);
        if (!printerScanDialog.isShowing()) {
            printerScanDialog.show();
        }
    }

    @Override
    public void showExpressLabel(QrCodeEntity entity) {
        Intent intent = new Intent(this, ExpressPrintActivity.class);
        intent.putExtra("IntentData", entity);
        intent.putExtra("IntentData2", expUserResp.getPrinterId());
        intent.putExtra("printerName", expUserResp.getPrinter());
        printLauncher.launch(intent);
    }

    @Override
    public void onActivityMessage(Activity activity, Message msg) {
        super.onActivityMessage(activity, msg);
        if (msg.what == MESSAGE_SCAN_RESULT) {
            presenter.submitBarcode((String) msg.obj);
        }
    }

    @Override
    public void stopScanning() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onPrintSuccess() {

    }

    /**
     * Once permissions are granted, opens the QR scanner and passes the title, hint and
     * invalid-code text it displays as bundle entries.
     */
    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        Bundle bundle = new Bundle();
        bundle.putString("titleKey", getString(R.string.title_scan_express_qrcode));
        bundle.putString("tipsKey", getString(R.string.toast_put_express_qrcode_into_windows_please));
        bundle.putString("emptyCodeKey", getString(R.string.text_express_scan_wrong_qr_code));
        scanLauncher.launch(bundle);
    }

    @Override
    public ExpressScanPresenter createPresenter() {
        // The presenter receives this activity both as its view and, through activityRef, as the
        // activity instance.
        return new ExpressScanPresenter(this, (ExpressMainActivity) activityRef.get());
    }

    @Override
    public void initView() {
        stepIndicator.setVisibility(View.GONE);
        copyright.setVisibility(View.VISIBLE);
        toolbar.setShowButtonLine(true);
        toolbar.setTitle(R.string.title_express_real_name);
        toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        toolbar.setShowRightTitle(getString(R.string.text_express_record));
        toolbar.setOnRightTitleClickListener(this::onRecordClicked);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A fresh launch must carry the record under IntentData. Without it, the screen shows an
        // unknown-error toast and closes before any fragment setup. A restore reads the record
        // saved in onSaveInstanceState instead.
        if (savedInstanceState == null) {
            if (getIntent() == null || !getIntent().hasExtra("IntentData")) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            expUserResp = getIntent().getParcelableExtra("IntentData");
        } else {
            expUserResp = savedInstanceState.getParcelable(KEY_EXP_USER_INFO);
        }
        initFragments(savedInstanceState);
        // If the verify status is exactly 审核中, the in-review fragment is shown and the history
        // link is hidden. Any other status, including null, shows the main fragment.
        if ("审核中".equals(expUserResp.getVerify())) {
            toolbar.setShowRightTitle(false);
            showFragment(expressApplyingFragment);
        } else {
            toolbar.setShowRightTitle(true);
            showFragment(expressMainFragment);
        }
    }

    @Override
    public void releaseOnExit() {
        // the printer list dialog is closed before the base handling runs
        if (printerScanDialog != null && printerScanDialog.isShowing()) {
            printerScanDialog.dismiss();
        }
        // Dropping the reference means a later showPrinterList builds a fresh dialog.
        printerScanDialog = null;
        super.releaseOnExit();
    }

    public void startPrinterScan() {
        presenter.scanDevices();
    }

    /**
     * Hides whichever of the two known fragments is not the target, then shows the target. For
     * example, showing the applying fragment hides only the main fragment. currentFragment records
     * the fragment that is now visible.
     */
    public void showFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction transaction = beginFragmentTransaction();
        if (!(fragment instanceof ExpressMainFragment) && expressMainFragment != null) {
            transaction.setTransition(4097);
            transaction.hide(expressMainFragment);
        }
        if (!(fragment instanceof ExpressApplyingFragment) && expressApplyingFragment != null) {
            transaction.setTransition(4097);
            transaction.hide(expressApplyingFragment);
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
    }

    @Override
    public boolean isPermissionGranted() {
        return true;
    }

    /**
     * Called by the main fragment's scan button to request the camera permission needed before the
     * scanner opens.
     */
    public void requestCameraPermission() {
        requestPermissions(Manifest.permission.CAMERA);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("IntentData")) {
            expUserResp = intent.getParcelableExtra("IntentData");
            if ("审核中".equals(expUserResp.getVerify())) {
                toolbar.setShowRightTitle(false);
                showFragment(expressApplyingFragment);
            } else {
                toolbar.setShowRightTitle(true);
                showFragment(expressMainFragment);
            }
        } else {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the record so that initData can restore it after the activity is recreated.
        outState.putParcelable(KEY_EXP_USER_INFO, expUserResp);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void showToast(int errorMessageRes) {
        showLoadingText(getString(errorMessageRes));
    }

    public ExpUserResp getExpUserResp() {
        return expUserResp;
    }

    @Override
    public void showConnectError() {

    }

    @Override
    public void onBindSuccess(String printerName, String printerId) {
        ToastUtils.showShortText(getString(R.string.bind_success));
        expUserResp.setPrinter(printerName);
        expUserResp.setPrinterId(printerId);
        if (expressMainFragment != null && expressMainFragment.isAdded()) {
            expressMainFragment.onActivityCreated(null);
        }
    }

    @Override
    public void showScanResults(ArrayList<BleDevice> devices) {
        // Results are ignored unless the activity is resumed. Otherwise, showing the list is
        // posted to messageHandler instead of being run directly.
        if (!resumed) {
            return;
        }
        messageHandler.post(() -> showPrinterList(devices));
    }
}
