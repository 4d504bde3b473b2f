/*
 * Shows the parcel details from a scanned express code and, after the user ticks the check box,
 * prints it on a Bluetooth printer through PrinterPresenter. On first launch the state comes from
 * intent extras. After recreation it comes from the bundle written in onSaveInstanceState under
 * the three KEY_ strings. Both the toolbar's right title and the Next button request location
 * permission first, and onPermissionGranted then either scans for printers or prints. Presenter
 * callbacks arrive through PrinterView and post their UI work to messageHandler. A successful bind
 * replaces printerMac and printerName, which onBackPressed returns to the caller.
 */
package cn.gov.obdavio.ns.wz.newstyle.express.print;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;
import cn.gov.obdavio.ns.wz.widget.AlignTextView;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.dialog.PrinterScanResultDialog;

import com.clj.fastble.data.BleDevice;

import app.setting.share.LoadingDialog2;
import app.express.printer.PrinterPresenter;
import app.express.printer.PrinterView;
import app.util.DateUtils;
import app.util.ToastUtils;

import java.util.ArrayList;

public class ExpressPrintActivity extends BaseMvpActivity<PrinterPresenter> implements PrinterView {
    @BindView(R.id.toolbar)
    public AuthToolBar toolbar;
    @BindView(R.id.tv_sender)
    public AlignTextView tvSender;
    @BindView(R.id.tv_express_id)
    public AlignTextView tvExpressId;
    @BindView(R.id.tv_sender_package)
    public AlignTextView tvSenderPackage;
    @BindView(R.id.tv_express_time)
    public AlignTextView tvExpressTime;
    @BindView(R.id.cb_check_package)
    public CheckBox cbCheckPackage;
    @BindView(R.id.btn_next)
    public Button btnNext;
    @BindView(R.id.print_layout)
    public LinearLayout printLayout;
    /**
     * Taken from "IntentData2" or saved state, replaced when a bind succeeds, and handed back as a
     * result on back.
     */
    private String printerMac;
    /**
     * Read from the "printerName" extra. The guard below does not check this extra, so the value
     * can be null.
     */
    private String printerName;

    /**
     * The two request codes let onPermissionGranted tell a print request apart from a scan
     * request.
     */
    private static final int REQUEST_CODE_PRINT = 101;
    private static final int REQUEST_CODE_LOCATION = 102;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the data comes from the intent. Otherwise it is
        // restored from the saved state.
        if(savedInstanceState == null) {
            if(getIntent() == null || (!getIntent().hasExtra("IntentData")) ||
                    (!getIntent().hasExtra("IntentData2"))) {
                ToastUtils.showLongRes(R.string.text_unknow_error);
                finish();
                return;
            }
            qrCodeEntity = getIntent().getParcelableExtra("IntentData");
            printerMac = getIntent().getStringExtra("IntentData2");
            printerName = getIntent().getStringExtra("printerName");
        } else {
            // These keys match the ones written in onSaveInstanceState, so a recreated screen
            // skips the intent checks.
            qrCodeEntity = savedInstanceState.getParcelable(KEY_QR_CODE_ENTITY);
            printerMac = savedInstanceState.getString(KEY_PRINTER_MAC);
            printerName = savedInstanceState.getString(KEY_PRINTER_NAME);
        }
        // Without the express detail nothing can be shown, so the screen toasts an error and
        // finishes.
        if(qrCodeEntity.getExpressDetail() != null) {
            tvSender.setText(qrCodeEntity.getExpressDetail().getSendName());
            tvExpressId.setText(qrCodeEntity.getExpressDetail().getExpressNum());
            // The time shown is the current time when the data is loaded, not a value from the
            // entity. A recreated screen therefore shows a new time.
            tvExpressTime.setText(DateUtils.formatTimestamp(DateUtils.dashDateFormat, DateUtils.now()));
            tvSenderPackage.setText(qrCodeEntity.getExpressDetail().getGoodsName());
        } else {
            ToastUtils.showLongRes(R.string.text_unknow_error);
            finish();
        }

    }

    // Dismisses and releases the scan and loading dialogs before the base handling.
    @Override
    public void releaseOnExit() {
        if(scanResultDialog != null) {
            if(scanResultDialog.isShowing()) {
                scanResultDialog.dismiss();
            }
        }
        // Nulling both dialogs means a later show call builds fresh instances instead of reusing
        // ones tied to a closing window.
        scanResultDialog = null;
        if(loadingDialog2 != null) {
            if(loadingDialog2.isShowing()) {
                loadingDialog2.dismiss();
            }
        }
        loadingDialog2 = null;
        super.releaseOnExit();
    }
    private LoadingDialog2 loadingDialog2;
    private PrinterScanResultDialog scanResultDialog;
    @Override
    public PrinterPresenter createPresenter() {
        // The presenter receives this activity both as its view and, through activityRef, as a
        // BaseMvpActivity.
        return new PrinterPresenter(this, (BaseMvpActivity)activityRef.get());
    }
    private void dismissLoading2() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            // cancel is used rather than dismiss, so any cancel listener runs before the dialog
            // closes.
            loadingDialog2.cancel();
        }
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.title_print);
        toolbar.setOnLeftButtonClickListener(v -> onBackClicked(v));
        toolbar.setOnRightTitleClickListener(v -> onPermissionRequest(v));
        // The check box alone controls whether the Next button is enabled, so printing needs the
        // user to confirm the package.
        cbCheckPackage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onPackageCheckChanged(buttonView,isChecked);
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onPermissionRequest(View v) {
        // Scanning starts only after the location permissions are granted, through the
        // REQUEST_CODE_LOCATION branch.
        requestPermissions(REQUEST_CODE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void onPackageCheckChanged(CompoundButton buttonView, boolean isChecked) {
        btnNext.setEnabled(isChecked);
    }

    @Override
    public boolean isOnlineEnabled() {
        return true;
    }

    private static final String KEY_QR_CODE_ENTITY= "saveQrCodeEntityDataKey";
    private static final String KEY_PRINTER_MAC = "savePinterMacDataKey";
    private static final String KEY_PRINTER_NAME = "savePinterNameDataKey";

    @Override
    public void onBackPressed() {
        // The result is set before the base handling, so the caller always gets the current
        // printer address and name, including one bound on this screen.
        setResult(RESULT_OK, new Intent().putExtra("IntentData", printerMac).putExtra("IntentData2", printerName));
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the entity and the printer details lets initData take the restore branch after
        // recreation.
        outState.putParcelable(KEY_QR_CODE_ENTITY, qrCodeEntity);
        outState.putString(KEY_PRINTER_MAC, printerMac);
        outState.putString(KEY_PRINTER_NAME, printerName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_printer;
    }

    private QrCodeEntity qrCodeEntity;

    public QrCodeEntity getQrCodeEntity() {
        return qrCodeEntity;
    }

    @Override
    public void showExpressLabel(QrCodeEntity e) {

    }

    private void openBluetoothSettings(View view) {
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }
    @Override
    public void showLoadingText(String text) {
        // The text is shown as the loading dialog's hint, not as a toast. Like
        // the other presenter callbacks below, the UI work is posted through messageHandler.
        if (isFinishing())
            return;
        final String message = text;
        messageHandler.post(() -> showLoadingDialog2(message));
    }

    @Override
    public void showToast(int textResId) {
        // The resource text is routed through showLoadingText, so it updates the loading dialog's
        // hint.
        showLoadingText(getString(textResId));
    }

    private void onRetryScan(View v) {
        presenter.scanDevices();
    }

    /**
     * Connecting and binding both use the chosen device's name and address. The bind result later
     * arrives through onBindSuccess.
     */
    private void onDeviceSelected(BluetoothDevice device) {
        presenter.connectPrinterAsync(null, device.getName(), device.getAddress());
        presenter.bindPrinter(device.getName(), device.getAddress());
    }

    private void onScanCancelled(View view) {
        presenter.scanDevices();
    }

    private void onScanDismissed(DialogInterface dialog) {
        // Closing the scan dialog in any way stops device discovery.
        presenter.cancelDiscovery();
    }

    @Override
    public void stopScanning() {
        // When scanning stops, the user is shown the not-paired dialog.
        messageHandler.post(() -> showNotPairedTip());
    }

    private void onPairRetry(View view) {
        presenter.scanDevices();
    }
    @Override
    public void onBindSuccess(String name, String mac) {
        // The arguments are swapped into the (mac, name) order that onBindSuccess2 expects.
        messageHandler.post(()->onBindSuccess2(mac, name));
    }
    private void onBindSuccess2(String mac, String name) {
        ToastUtils.showShortText(getString(R.string.bind_success));
        printerMac = mac;
        printerName = name;
    }
    @Override
    public void onPrintSuccess() {
        // A successful print hides the loading dialog and shows the connect-success toast.
        messageHandler.post(()->showConnectSuccess());
    }
    private void showConnectSuccess() {
        hideLoadingDialog();
        ToastUtils.showLongRes(R.string.text_connect_suc);
    }

    @Override
    public void showConnectError() {
        // Only a toast is shown here; the loading dialog is left as it is.
        messageHandler.post(()->ToastUtils.showLongRes(R.string.str_un_support_bluetooth));
    }
    private void showConnectError2() {
        hideLoadingDialog();
        // Choosing the retry action in this dialog starts a new scan.
        showConfirmDialogOnUi(null,"连接失败，请重新尝试", null, null,true,view -> onRetryScan(view),null);
    }

    private void showScanDialog(ArrayList<BleDevice> data) {
        hideLoadingDialog();
        // The dialog and its three listeners are created only once. Later results just refresh the
        // device list, and the dialog is shown again if it is hidden.
        if(scanResultDialog == null) {
            scanResultDialog = new PrinterScanResultDialog(this);
            scanResultDialog.setDeviceSubject(device -> {
                onDeviceSelected(device);
            });
            scanResultDialog.setScanAgainListener(view -> onScanCancelled(view));
            scanResultDialog.setOnDismissListener(dialog -> {
                onScanDismissed(dialog);
            });
        }
        scanResultDialog.showDevices(data);
        if(!scanResultDialog.isShowing()) {
            scanResultDialog.show();
        }
    }

    private void showLoadingDialog2(String hint) {
        if (loadingDialog2 == null)
            loadingDialog2 = new LoadingDialog2(this);

        // If the dialog is already showing, only the hint is updated, so repeated messages never
        // show it twice.
        if (loadingDialog2.isShowing()) {
            if (hint != null && !TextUtils.isEmpty(hint)) {
                loadingDialog2.setHint(hint);
            }
            return;
        }
        // The dialog is told whether the network is available when it is shown.
        loadingDialog2.show(isNetworkAvailable());
        if (hint != null && !TextUtils.isEmpty(hint)) {
            loadingDialog2.setHint(hint);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Dismissal is posted like the other callbacks, so it runs in order on messageHandler.
        messageHandler.post(()->dismissLoading2());

    }
    @Override
    public void showScanResults(ArrayList<BleDevice> data) {
        messageHandler.post(() -> showScanDialog(data));
    }

    private void showNotPairedTip() {
        // One action scans again and the other opens the system Bluetooth settings.
        showConfirmDialogOnUi(null, "您尚未跟打印设备进行配对，请先配对",null,null,true,view -> onPairRetry(view), view -> openBluetoothSettings(view));
    }

    @Override
    public void dismissLoading() {
        // Besides hiding the loading dialog, this shows the connection-failure dialog with its
        // retry action.
        messageHandler.post(()->showConnectError2());

    }
    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Printing starts only after the location permissions are granted, through the
        // REQUEST_CODE_PRINT branch.
        requestPermissions(REQUEST_CODE_PRINT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The base handling runs first. Request codes other than the two above are ignored.
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                presenter.scanDevices();
                break;
            case REQUEST_CODE_PRINT:
                // Prints with whatever printer address and name are current, which may come from a
                // bind made on this screen.
                presenter.print(qrCodeEntity,printerMac,printerName);
                break;
        }
    }
}
