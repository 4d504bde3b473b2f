/*
 * Screen callbacks that PrinterPresenter drives for scanning, connecting, printing and binding;
 * dismissLoading, hideLoadingDialog and onPrintSuccess can arrive on worker threads, so
 * implementations must switch to the main thread.
 */
package app.express.printer;

import androidx.annotation.StringRes;

import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;

import app.ui.base.BaseView;

public interface PrinterView extends BaseView{
    void showScanResults(ArrayList<BleDevice> deviceArrayList);

    void stopScanning();

    void dismissLoading();

    void onPrintSuccess();

    void showExpressLabel(QrCodeEntity qrCodeEntity);

    void showToast(@StringRes int resId);

    void showConnectError();

    void onBindSuccess(String printerMac, String printerId);
}
