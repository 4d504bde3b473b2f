/*
 * Prints an express label on a Bluetooth printer. It checks that Bluetooth is enabled, connects to
 * a named or bonded printer, uploads the package record to the backend, and prints only after the
 * server accepts the record. print is the entry point. With a live connection it uploads at once.
 * Without one it either connects in the background using the given name and MAC, or, when both are
 * empty, starts classic discovery, whose results a registered BroadcastReceiver filters and passes
 * to the view. Connects and prints run on a thread pool and server replies arrive through
 * BaseObserver, and all of these paths share the single printer object.
 */
package app.express.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpResp;
import cn.gov.obdavio.ns.wz.career.express.entity.ExpSvcResp;
import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.BindPrinterBean;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressBaseReqEntity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.ExpressPrintSaveBean;
import cn.gov.obdavio.ns.wz.newstyle.express.print.ExpressPrintActivity;

import com.clj.fastble.data.BleDevice;
import com.qr.print.PrintPP_CPCL;

import app.ui.base.BasePresenter;
import app.print.template.ExpressLabelPrinter;
import app.login.LoginState;
import app.util.CryptoUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterPresenter extends BasePresenter<PrinterView> {

    /**
     * Runs blocking connect and print work; it is shut down in detachView.
     */
    private final ExecutorService executor;

    /**
     * Set to the default adapter by scanDevices and null until then, so resetConnection and
     * cancelDiscovery do nothing before the first scan.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Printers found by the current discovery, kept unique by MAC and cleared when each scan
     * starts; the view receives this same list instance.
     */
    private ArrayList<BleDevice> scannedDevices;
    /**
     * 是否已建立连接
     */
    private boolean connected;
    /**
     * 蓝牙打印机
     */
    private PrintPP_CPCL printer;
    /**
     * Fetched lazily by checkBluetoothEnabled from the activity's system services.
     */
    private BluetoothManager bluetoothManager;
    /**
     * The hosting screen. It registers the receiver and launches the enable-Bluetooth request, and
     * pairAndPrint casts it to ExpressPrintActivity to read the current QR data. It is set to null
     * in detachView.
     */
    private BaseMvpActivity activity;

    public PrinterPresenter(PrinterView view, BaseMvpActivity activity) {
        super(view);
        executor = Executors.newCachedThreadPool();
        scannedDevices = new ArrayList<BleDevice>();
        connected = false;
        this.activity = activity;

        // One printer object serves the whole lifetime: direct connects, name-and-MAC connects and
        // upload-then-print all use it.
        printer = new PrintPP_CPCL();

        // Listens for found devices and for the end of discovery; nothing is registered when
        // activity is null.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        if (activity != null)
            this.activity.registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * 打印机已连接时在后台打印
     *
     * @param qrCodeEntity 二维码解析实体
     */
    private void printExpress(QrCodeEntity qrCodeEntity) {
        // If the link dropped between the upload and this point, only the loading state is cleared
        // and nothing prints.
        if (!printer.isConnected()) {
            view.dismissLoading();
            return;
        }
        // Reached from the upload success handler; the actual printing runs on the pool.
        view.showToast(R.string.text_printing);
        executor.execute(() -> {
            printAsync(qrCodeEntity);
        });
    }

    /**
     * @param macAddr      打印机的MAC地址
     * @param qrCodeEntity 二维码解析实体
     */
    private void printToDevice(String macAddr, QrCodeEntity qrCodeEntity) {
        // Connecting by MAC can block, so it runs on the pool.
        view.showToast(R.string.text_printing);
        executor.execute(() -> {
            connectWithPrint(macAddr, qrCodeEntity);
        });
    }

    /**
     * 后台异步打印
     *
     * @param qrCodeEntity 二维码解析实体
     */
    private void printAsync(QrCodeEntity qrCodeEntity) {
        // Assumes a live connection; printExpress checks isConnected before queuing it.
        ExpressLabelPrinter.print(printer, qrCodeEntity);
    }

    /**
     * 连接蓝牙打印机并开始打印
     *
     * @param macAddr  蓝牙Mac地址
     * @param codeInfo 二维码解析后的信息
     */
    private void connectWithPrint(String macAddr, QrCodeEntity codeInfo) {
        // Connects by MAC alone. hideLoadingDialog runs whether the connect succeeded or failed.
        if (printer.connect(macAddr)) {
            Logger.debug("print");
            // This path prints without calling uploadPackageInfo, unlike the path through
            // connectAndPrint.
            ExpressLabelPrinter.print(printer, codeInfo);
        } else {
            Logger.debug("Disconnect");
            view.dismissLoading();
        }
        view.hideLoadingDialog();
    }

    /**
     * 上传快递包裹信息
     *
     * @param qrCodeEntity 快递信息口令实体
     */
    private void uploadPackageInfo(QrCodeEntity qrCodeEntity) {
        // Holds the sender name, an empty sender ID number and the logged-in courier's name and ID
        // number. A JSONException is only logged, so any field after the failing put is left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sender_name", qrCodeEntity.getExpressDetail().getSendName());
            jsonObject.put("sender_idno", "");
            jsonObject.put("courier_name", LoginState.getInstance().getFullName());
            jsonObject.put("courier_idno", LoginState.getInstance().getIdNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text is Base64-encoded with NO_WRAP. Those bytes are then RSA-encrypted with
        // the embedded public key and Base64-encoded again, and the result is stored as
        // package_info.
        String md5digest = CryptoUtils.b64(jsonObject.toString().getBytes(), Base64.NO_WRAP);
        String pub_key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArUYtBriLHLh5qXEG+nRcnmwyp9+h7ZUr3x1XC+uUuP02jgMVPaI11rWFqDmAV6FI7p+WWFgYNqw8Xdek5+9yrw1xvx2bK3uc6q4E5biViU8CQtVcCaBrabxz3Chd9m7Y+eoSJAXVSmJj2+4m/+tNHXRewwSqNlze7u065NKRcZUqdO29lssC6qupaHMq10zVTMWpHVcZND6xfkN+AJwKQRg6ZF5Zdfd/8CLnTA59H8pNXCGnJVwNlghr0xO+6Guqd00YXw0AaYk8Dwh4N3j1+HF3rrTB8RzJQxS2vZp33PqtJtZyKe6Gfkuqeo4fwSxSAoPf4X33//2Cm5hrDp8nkQIDAQAB";

        md5digest = CryptoUtils.b64(CryptoUtils.rsaEncrypt(pub_key, md5digest.getBytes()), Base64.NO_WRAP);


        ExpressPrintSaveBean bean = new ExpressPrintSaveBean();
        // The receive area and the detailed address are joined with no separator.
        bean.setAddress(qrCodeEntity.getExpressDetail().getReceiveArea() + qrCodeEntity.getExpressDetail().getReceiveDetailAddress());
        bean.setBarcode(qrCodeEntity.getBarcode());
        bean.setPackage_info(md5digest);
        // The full QR entity goes along as detail, next to the encrypted summary.
        bean.setDetail(qrCodeEntity);

        ExpressBaseReqEntity reqEntity = new ExpressBaseReqEntity();
        reqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        reqEntity.setExp_svc_name("savePackageInfo");
        reqEntity.setReq_data(bean);

        String ss = JsonUtils.getInstance().toJson(reqEntity);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().expBaseCall(ss), new BaseObserver<ExpSvcResp>(view, true) {
            @Override
            public void onSuccess(ExpSvcResp expSvcResp) {
                // A null parse shows the invalid-QR message and a ret_code other than 1 shows the
                // server's retmes; only success goes on to printExpress.
                ExpResp resp = JsonUtils.getInstance().fromJsonClass(expSvcResp.getRet_data().toString(), ExpResp.class);
                if (resp == null) {
                    view.showErrorAlert(R.string.toast_invalid_qrcode);
                    return;
                }
                if (resp.getRet_code() != 1) {
                    view.showErrorAlert(resp.getRetmes());
                } else {
                    printExpress(qrCodeEntity);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 配对并打印
     */
    private void pairAndPrint(String printerMac) {
        // An empty MAC means no printer is bound, so a new discovery starts instead.
        if (TextUtils.isEmpty(printerMac)) {
            scanDevices();
        } else {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice needs a well-formed address; checkBluetoothAddress also rejects
            // lowercase hex digits.
            if (BluetoothAdapter.checkBluetoothAddress(printerMac)) { // 验证蓝牙MAC地址是否有效
                BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(printerMac);
                Logger.debug("remoteDevice:" + remoteDevice, "BondState: " + remoteDevice.getBondState());
                // Only a bonded device goes on to print. BOND_NONE and BOND_BONDING only stop
                // scanning in the view, and the bonding case also asks the user to wait.
                switch (remoteDevice.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        view.stopScanning();
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        ToastUtils.showLongText("该打印机蓝牙正在配对中，请稍候");
                        view.stopScanning();
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        if (null != activity && !activity.isFinishing()) {
                            // The QR data comes from the activity rather than from a parameter;
                            // the cast throws ClassCastException for any other activity type.
                            QrCodeEntity qrCodeEntity = ((ExpressPrintActivity) activity).getQrCodeEntity();
                            printToDevice(printerMac, qrCodeEntity);
                        }
                        break;
                }
            } else {
                ToastUtils.showLongText("您绑定的蓝牙地址不可用！");
            }
        }
    }

    /**
     * 后台异步连接打印机并开始打印
     *
     * @param expressEntity 快递信息
     * @param printerName   打印机的名称
     * @param printerMac    打印机的MAC地址
     */
    public void connectPrinterAsync(QrCodeEntity expressEntity, String printerName, String printerMac) {
        // The connecting toast is shown on the caller's thread before the blocking connect is
        // queued.
        view.showToast(R.string.loading_connecting);
        executor.execute(() -> {
            connectAndPrint(printerName, printerMac, expressEntity);
        });
    }

    /**
     * @param printName    打印机名称
     * @param printerMac   打印机MAC地址
     * @param expressInfo  快递信息口令实体
     */
    private void connectAndPrint(String printName, String printerMac, QrCodeEntity expressInfo) {
        // Discovery is stopped before connecting, because an ongoing scan slows Bluetooth
        // connections.
        cancelDiscovery();
        connected = printer.connect(printName, printerMac);

        Logger.debug("printer", "isConnected:" + connected);
        if (connected) {
            // A null entity means connect only: the view gets onPrintSuccess without anything
            // being printed or uploaded.
            if (expressInfo == null) {
                view.onPrintSuccess();
            } else {
                // As when already connected: upload first, print on the server's success.
                uploadPackageInfo(expressInfo);
            }
        } else {
            // Both loading indicators are cleared on failure; this runs on the pool thread.
            view.hideLoadingDialog();
            view.dismissLoading();
        }
    }


    /**
     * When Bluetooth is off, the system enable request is launched and this call ends, so the user
     * has to start printing again.
     */
    public void print(QrCodeEntity qrCodeEntity, String mac, String printerName) {
        if (!checkBluetoothEnabled()) return;
        if (printer.isConnected()) {
            //上传快递信息再打印
            uploadPackageInfo(qrCodeEntity);
        } else {
            // A scan starts only when both name and MAC are empty; if either is set, a direct
            // connection is tried.
            if (TextUtils.isEmpty(printerName) && TextUtils.isEmpty(mac)) {
                //未绑定打印机
                pairAndPrint(mac);
            } else {
                //建立连接
                connectPrinterAsync(qrCodeEntity, printerName, mac);
            }
        }
    }

    /**
     * Binds the given printer MAC and id to the logged-in courier; on success the same two values
     * are passed back through onBindSuccess.
     */
    public void bindPrinter(final String printerMac, final String printerId) {
        BindPrinterBean bindPrinterBean = new BindPrinterBean();
        bindPrinterBean.setId_num(LoginState.getInstance().getIdNum());
        bindPrinterBean.setFull_name(LoginState.getInstance().getFullName());
        bindPrinterBean.setPrinter(printerMac);
        bindPrinterBean.setPrinterId(printerId);

        ExpressBaseReqEntity reqEntity = new ExpressBaseReqEntity();
        reqEntity.setLogin_token(LoginState.getInstance().getLoginToken());
        reqEntity.setExp_svc_name("bindPrinter");
        reqEntity.setReq_data(bindPrinterBean);

        String param = JsonUtils.getInstance().toJson(reqEntity);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().expBaseCall(param), new BaseObserver<ExpSvcResp>(view, true) {
            @Override
            public void onSuccess(ExpSvcResp expSvcResp) {
                ExpResp resp = JsonUtils.getInstance().fromJsonClass(expSvcResp.getRet_data().toString(), ExpResp.class);
                if (resp == null) {
                    view.showErrorAlert(R.string.toast_invalid_qrcode);
                    return;
                }
                if (resp.getRet_code() != 1) {
                    // Unlike uploadPackageInfo, a rejected bind shows an alert with no server
                    // message.
                    view.showErrorAlert(null);
                } else {
                    view.onBindSuccess(printerMac, printerId);
                }
            }

            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * 蓝牙设备搜索广播
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the screen starts finishing are ignored.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { //发现设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Keeps only devices whose name starts with QR-386A and does not end in -LE;
                // unnamed devices are skipped.
                if (!TextUtils.isEmpty(device.getName()) && device.getName().startsWith("QR-386A") && !device.getName().endsWith("-LE")) {
                    // A repeat broadcast for a MAC already in the list returns without updating
                    // the view.
                    for (BleDevice bleDevice : scannedDevices) {
                        if (bleDevice.getMac().equals(device.getAddress())) {
                            Logger.debug("printer", "equal");
                            return;
                        }
                    }
                    scannedDevices.add(new BleDevice(device, 0, null, 0));
                    // The view gets the updated list after each new match, except while a printer
                    // is connected.
                    if (scannedDevices != null && !scannedDevices.isEmpty() && !printer.isConnected()) {
                        view.showScanResults(scannedDevices);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The end of discovery only hides the loading dialog; the found list stays as it
                // is.
                view.hideLoadingDialog();
            }
        }
    };

    /**
     * 检查移动设备是否有蓝牙且已打开
     */
    public boolean checkBluetoothEnabled() {
        if (bluetoothManager == null && activity != null)
            bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);

        if (null != bluetoothManager && activity != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // When the adapter is off, the system enable request is started and false is returned,
            // so the caller stops.
            if (!bluetoothAdapter.isEnabled()) {
                //请求打开蓝牙
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivity(enableBtIntent);
                return false;
            } else {
                return true;
            }
        } else {
            // A missing manager or activity is reported as a connection error.
            view.showConnectError();
            return false;
        }
    }

    /**
     * 重置连接
     */
    private void resetConnection() {
        // Any running discovery is cancelled and the printer disconnected, so every scan starts
        // from a disconnected state.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        printer.disconnect();
    }

    /**
     * 蓝牙搜索
     */
    public void scanDevices() {
        if (!checkBluetoothEnabled()) return;

        view.showToast(R.string.loading_scanning);
        // Clearing first keeps devices from an earlier scan out of the new results.
        scannedDevices.clear();
        //重置连接
        resetConnection();

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // If we are in a discovery process then cancel it before proceeding.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Does nothing until a scan has set bluetoothAdapter.
     */
    public void cancelDiscovery() {
        if (null != bluetoothAdapter && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public void detachView() {
        // Teardown order: disconnect and release the printer, stop discovery, stop the pool,
        // unregister the receiver, then release the activity.
        if (printer != null && printer.isConnected()) {
            printer.disconnect();
        }
        // After this no other method may be called, since every print path uses printer.
        printer = null;

        cancelDiscovery();
        try {
            executor.shutdown();
            if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }

        // Any exception here, such as the receiver never having been registered, is only logged.
        try {
            activity.unregisterReceiver(bluetoothReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        activity = null;
        super.detachView();
    }

}
