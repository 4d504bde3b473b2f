/*
 * Reads an identity card through a BLE terminal while coordinating with server calls, and reports
 * each step to a TorveTorView. initBle configures the BLE manager, then connect2 scans, connects
 * to the first matching terminal and subscribes to its indications. submitCtidInfo posts the card
 * info and keeps the returned token and JSON payload, then writes a start byte. After that,
 * writeNextChunk streams the payload in 20-byte packets and closes with an end byte. An indication
 * whose first byte is 0x01 fetches the result by token, and getCtidResponse then returns it.
 * Progress moves through 30, 60, 90 and 100, and falls back to 0 on any failure.
 */
package app.torvetor.ble;

import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.entity.PortraitRequestEntity;
import cn.gov.obdavio.ns.wz.torvetor.entity.PutCtidInfoBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.DownloadImagResponseEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.DePutCtidInfoResp;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetCtidResResp;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.util.Logger;
import app.util.DensityUtils;
import app.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TorveTorPresenter extends BasePresenter<TorveTorView> {

    /**
     * Single-byte commands written to the terminal: 0x00 opens a transfer and 0xFF closes it after
     * the last payload packet.
     */
    private static final byte CMD_START = (byte)0x00;
    private static final byte CMD_END = (byte)0xFF;

    /**
     * Set by initBle and used unchecked by connect2, so initBle must run before connect2;
     * detachView skips cleanup while it is null.
     */
    private BleManager bleManager;
    /**
     * Set only after a GATT connection succeeds; writeNextChunk and writeEndMarker refuse to write
     * while it is null.
     */
    private BleDevice bleDevice;
    /**
     * JSON bytes of the server's ctid data, which writeNextChunk sends in 19-byte slices.
     */
    private byte[] payload;
    private String ctidToken;
    /**
     * Stays null until requestCtidToken receives a status outside its error cases.
     */
    private GetCtidResResp ctidResponse;
    /**
     * One-retry flag shared by the start, chunk and end writes. A failure clears it, and the next
     * failure is reported as final. Any success or final failure sets it back to true.
     */
    private boolean retryAvailable = true;
    /**
     * Index of the next payload slice. It advances only on a successful chunk write and resets to
     * 0 after the end marker or a second failed write.
     */
    private int packetIndex = 0;
    /**
     * Gate for indication callbacks: setIndicateEnabled can turn it off, and submitCtidInfo always
     * turns it back on.
     */
    private boolean indicateEnabled = true;

    public TorveTorPresenter(TorveTorView view) {
        super(view);
    }

    /**
     * Fetches the read result by ctidToken and sets progress to 90 while waiting. Status 20001
     * shows the torvetor_reset_idcard dialog, and 5111, 20003 and 20004 show torvetor_no_id_card.
     * Any other status keeps the response and sets progress to 100.
     */
    private void requestCtidToken() {
        view.updateReadProgress(90);
        Map<String,String> map = new HashMap<>();
        map.put("ctidToken", ctidToken);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getCtidRes(map),
                new BaseObserver<GetCtidResResp>() {
            @Override
            public void onSuccess(GetCtidResResp resp) {
                // A response without a ctidRes body is shown as a server error, which also keeps
                // the switch below from dereferencing null.
                if (null == resp.getCtidRes()) {
                    view.updateReadProgress(0);
                    view.showErrorDialog(R.string.server_error);
                    return;
                }
                switch (resp.getCtidRes().getStatus()) {
                    case "20001":
                        view.updateReadProgress(0);
                        view.showErrorDialog(R.string.torvetor_reset_idcard);
                        break;
                    case "5111":
                    case "20003":
                    case "20004":
                        view.updateReadProgress(0);
                        view.showErrorDialog(R.string.torvetor_no_id_card);
                        break;
                    default:
                        ctidResponse = resp;
                        view.updateReadProgress(100);
                        break;
                }
            }
            @Override
            public void onFailure(NetErrorException e) {
                view.updateReadProgress(0);
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * Loads the logged-in user's portrait, falling back to the default image when the returned
     * portrait string is empty.
     */
    private void requestPortrait() {
        PortraitRequestEntity entity = new PortraitRequestEntity(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getPortraitCall(JsonUtils.obtain().toJson(entity)), new BaseObserver<DownloadImagResponseEntity>(view, true) {
            @Override
            public void onSuccess(DownloadImagResponseEntity entity) {
                if (TextUtils.isEmpty(entity.getPortrait())) {
                    view.showDefaultPortrait();
                } else {
                    view.showPortrait(entity.getPortrait(), true);
                }
            }
            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * Subscribes to the terminal's indication characteristic, where the first byte of each
     * indication picks the next step. 0x01 fetches the result, 0x28 shows the network error dialog
     * and any other value shows the flow error dialog. Both error cases reset progress to 0.
     */
    private void subscribeIndicate(BleDevice device) {
        bleManager.indicate(device, "0b4c1c3a-3c4a-4e91-b935-e88fc768749a", "b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3",
            new BleIndicateCallback() {
                @Override
                public void onCharacteristicChanged(byte[] value) {
                    // Indications are dropped entirely while setIndicateEnabled(false) is in
                    // effect, including the data-received notice.
                    if (!indicateEnabled) {
                        return;
                    }
                    view.showDataReceived();
                    switch (value[0]) {
                        case 0x01:
                            requestCtidToken();
                            break;
                        case (byte)0x28:
                            view.updateReadProgress(0);
                            view.showErrorDialog(R.string.torvetor_network_exception);
                            break;
                        default:
                            view.updateReadProgress(0);
                            view.showErrorDialog(R.string.torvetor_flow_exception_restart);
                    }
                }
                @Override
                public void onIndicateFailure(BleException exception) {
                    Logger.info("订阅状态失败....");
                    view.showErrorTip(R.string.torvetor_indicate_fail_retry_or_exit);
                }
                @Override
                public void onIndicateSuccess() {
                    Logger.info("订阅成功....");
                    if (LoginState.getInstance().isLoggedIn()) {
                        requestPortrait();
                    } else {
                        view.showDefaultPortrait();
                    }
                }
            }
        );
    }

    /**
     * Writes the single start byte. The first failure resends the start byte, and only a
     * second consecutive failure reports a write failure.
     */
    private void sendStartCommand() {
        BleManager.getInstance().write(bleDevice, "0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                "314c6bad-fcf2-404e-8446-c86248bb113a", new byte[]{CMD_START},
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] value) {
                        // A success re-arms the retry for the next write, and showCommandSent
                        // tells the view the start byte went out.
                        retryAvailable = true;
                        view.showCommandSent();
                    }
                    @Override
                    public void onWriteFailure(BleException exception) {
                        if (retryAvailable) {
                            retryAvailable = false;
                            sendStartCommand();
                        } else {
                            view.updateReadProgress(0);
                            view.showWriteFailed();
                            // Re-armed so that a later transfer starts with its one retry
                            // available.
                            retryAvailable = true;
                        }
                    }
                }
        );
    }

    /**
     * Disconnects every device and destroys the BLE manager before the base class detaches the
     * view. Nothing is torn down when initBle never ran.
     */
    @Override
    public void detachView() {
        if (null != bleManager) {
            bleManager.disconnectAllDevice();
            bleManager.destroy();
        }
        super.detachView();
    }

    /**
     * Requests an SMS code for the given number and passes the number and code from the response
     * to the view.
     */
    public void requestSmsCode(String mobile) {
        SmsPinBean req = new SmsPinBean();
        req.setMobile_num(mobile);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().smsPin(JsonUtils.obtain().toJson(req)), new BaseObserver<SmsPinResp>(view, true) {
            @Override
            public void onSuccess(SmsPinResp resp) {
                view.showIdentifyCode(resp.getMobile_num(), resp.getIdentify_code());
            }
            @Override
            public void onFailure(NetErrorException e) {
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    public GetCtidResResp getCtidResponse() {
        return ctidResponse;
    }

    /**
     * Configures the shared BleManager: no automatic reconnects, writes split into 20-byte pieces,
     * a 5000 ms operation timeout and a 12000 ms scan timeout. The 20-byte split matches the 1
     * header byte plus 19 payload bytes that writeNextChunk builds.
     */
    public void initBle() {
        bleManager = BleManager.getInstance().enableLog(true).setReConnectCount(0, 5000).setSplitWriteNum(20).setOperateTimeout(5000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setScanTimeOut(12000).build();
        bleManager.initScanRule(scanRuleConfig);
    }

    /**
     * Posts the card info and sets progress to 30. If the server returns ctid data, it keeps the
     * token and the JSON form as the payload, moves progress to 60 and writes the start byte. A
     * response without ctid data shows its retMessage and resets progress to 0.
     */
    public void submitCtidInfo(PutCtidInfoBean req) {
        // Re-enables indications so the terminal's reply to this transfer is handled.
        indicateEnabled = true;
        view.updateReadProgress(30);
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().putCtidInfo(JsonUtils.obtain().toJson(req)), new BaseObserver<DePutCtidInfoResp>() {
            @Override
            public void onSuccess(DePutCtidInfoResp resp) {
                if (null == resp.getCtidData()) {
                    view.updateReadProgress(0);
                    view.showErrorAlert(resp.getRetMessage());
                } else {
                    view.updateReadProgress(60);
                    ctidToken = resp.getCtidData().getCtidToken();
                    payload = JsonUtils.obtain().toJson(resp.getCtidData()).getBytes();
                    Logger.info("读卡开始");
                    sendStartCommand();
                    view.showReadCardStart();
                }
            }
            @Override
            public void onFailure(NetErrorException e) {
                view.updateReadProgress(0);
                view.showErrorAlert(e.getErrorMsg());
            }
        });
    }

    /**
     * Sends the payload slice at packetIndex, or the end marker once every slice has gone. Each
     * call writes one packet. packetIndex advances only in the success callback, so the following
     * slice needs another call.
     */
    public void writeNextChunk() {
        if (null == payload || payload.length == 0 || null == bleDevice) {
            view.showToast(R.string.text_unknow_error);
            return;
        }
        // Every slice is sent, e.g. a 40-byte payload at index 3 (57 >= 40). The end byte follows
        // and the cursor resets for a new transfer.
        if ((packetIndex*19) >= payload.length) {
            writeEndMarker();
            packetIndex = 0;
            return;
        }
        // each packet: a 0x01 header byte followed by up to 19 payload bytes
        byte[] tmp;
        // Last-slice check. With 40 bytes, index 2 gives 57 > 39, so a 3-byte packet carries bytes
        // 38 and 39. Index 1 gives 38 > 39 false, so a full 20-byte packet carries bytes 19 to 37.
        if ((packetIndex+1)*19 > payload.length-1) {
            tmp = new byte[(payload.length - packetIndex*19 )+1];
            tmp[0] = 1;
            System.arraycopy(payload, packetIndex*19, tmp, 1, (payload.length - packetIndex*19));
        } else {
            tmp = new byte[20];
            tmp[0] = 1;
            System.arraycopy(payload, packetIndex*19, tmp, 1, 19);
        }

        BleManager.getInstance().write(bleDevice, "0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                "314c6bad-fcf2-404e-8446-c86248bb113a", tmp, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] value) {
                packetIndex++;
                retryAvailable = true;
                view.showCommandSent();
            }
            @Override
            public void onWriteFailure(BleException exception) {
                // The first failure leaves packetIndex unchanged and still signals the view, so
                // the next call rebuilds and resends the same slice.
                if (retryAvailable) {
                    retryAvailable = false;
                    view.showCommandSent();
                } else {
                    // A second consecutive failure abandons the transfer and resets the cursor and
                    // the retry flag.
                    packetIndex = 0;
                    retryAvailable = true;
                    view.updateReadProgress(0);
                    view.showWriteFailed();
                }
            }
        });
    }

    /**
     * Writes the 0xFF end byte behind the same guard as writeNextChunk. A success only re-arms the
     * retry flag. A first failure goes to showEndMarkerFailed, and a second one goes to
     * showWriteFailed with progress reset.
     */
    public void writeEndMarker() {
        if (null == payload || payload.length == 0 || null == bleDevice) {
            view.showToast(R.string.text_unknow_error);
            return;
        }
        BleManager.getInstance().write(bleDevice, "0b4c1c3a-3c4a-4e91-b935-e88fc768749a",
                "314c6bad-fcf2-404e-8446-c86248bb113a", new byte[]{CMD_END},
                new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] value) {
                retryAvailable = true;
            }
            @Override
            public void onWriteFailure(BleException exception) {
                if (retryAvailable) {
                    retryAvailable = false;
                    view.showEndMarkerFailed();
                } else {
                    retryAvailable = true;
                    view.updateReadProgress(0);
                    view.showWriteFailed();
                }
            }
        });
    }

    /**
     * With an empty argument, the terminal is found by the name "torvetor". Otherwise the argument
     * must appear in the hex string of the raw scan record, so it must be given in the form
     * DensityUtils.toHexString produces.
     */
    public void connect2(final String uuidOrName) {
        if (!bleManager.isSupportBle()) {
            this.view.showToast(R.string.no_support_ble_cant_connect_torvetor);
            return;
        }
        // With Bluetooth switched off, only showBleDisabled runs and no scan is started.
        if (!bleManager.isBlueEnable()) {
            this.view.showBleDisabled();
        } else {
            bleManager.scan(new BleScanCallback() {
                @Override
                public void onScanning(BleDevice result) {
                    // Devices without a name are skipped here. The first match cancels the scan
                    // instead of waiting out the 12000 ms timeout, and the connection itself is
                    // made in onScanFinished.
                    if (result != null && !TextUtils.isEmpty(result.getName())) {
                        boolean match;
                        if (TextUtils.isEmpty(uuidOrName)) {
                            match = "torvetor".equals(result.getName().toLowerCase());
                        } else {
                            match = DensityUtils.toHexString(result.getScanRecord()).contains(uuidOrName);
                        }
                        Logger.info("扫描到设备：" + result.getName() + ",contains:"+match);
                        if (match) {
                            bleManager.cancelScan();
                        }
                    }
                }
                @Override
                public void onScanStarted(boolean success) {}
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // Walks the results in order and connects to the first device that matches by
                    // the same rule as onScanning. The break ensures only one connection is
                    // attempted, and tryStop records whether any device matched.
                    boolean tryStop = false;
                    for (BleDevice bleDevice : scanResultList) {
                        if (TextUtils.isEmpty(uuidOrName)) {
                            // equalsIgnoreCase returns false for a null name, so unnamed devices
                            // never match here.
                            if ("torvetor".equalsIgnoreCase(bleDevice.getName())) {
                                tryStop = true;
                                Logger.debug("TorveTorActivity:开始连接设备：" + uuidOrName);
                                bleManager.connect(bleDevice, new BleGattCallback() {
                                    @Override
                                    public void onStartConnect() {}
                                    @Override
                                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                        Logger.debug("TorveTorActivity:连接未成功");
                                        if (null == view) {
                                            return;
                                        }
                                        view.showErrorTip(R.string.torvetor_connect_fail_restart);
                                    }
                                    @Override
                                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                        if (null == view) {
                                            return;
                                        }
                                        Logger.debug("连接成功");
                                        // Blocks the callback's thread for 500 ms before keeping
                                        // the device and subscribing to indications.
                                        SystemClock.sleep(500);
                                        // From here on, the write methods have a device to use.
                                        TorveTorPresenter.this.bleDevice = bleDevice;
                                        subscribeIndicate(bleDevice);
                                    }
                                    @Override
                                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                        Logger.debug("TorveTorActivity:连接成功之后，连接断开");
                                        if (null == view) {
                                            return;
                                        }
                                        view.showErrorTip(R.string.torvetor_disconnect_restart);
                                    }
                                });
                                break;
                            }
                        } else {
                            // Same connection flow as the name branch, used when uuidOrName is
                            // given and matched against the scan record's hex form.
                            String hexStr = DensityUtils.toHexString(bleDevice.getScanRecord());
                            if (hexStr.contains(uuidOrName)) {
                                tryStop = true;
                                Logger.debug("TorveTorActivity:开始连接设备：" + uuidOrName);
                                bleManager.connect(bleDevice, new BleGattCallback() {
                                    @Override
                                    public void onStartConnect() {}
                                    @Override
                                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                        Logger.debug("TorveTorActivity:连接未成功");
                                        if (null == view) {
                                            return;
                                        }
                                        view.showErrorTip(R.string.torvetor_connect_fail_restart);
                                    }
                                    @Override
                                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                        if (null == view) {
                                            return;
                                        }
                                        Logger.debug("连接成功");
                                        SystemClock.sleep(500);
                                        TorveTorPresenter.this.bleDevice = bleDevice;
                                        subscribeIndicate(bleDevice);
                                    }
                                    @Override
                                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                                        Logger.debug("TorveTorActivity:连接成功之后，连接断开");
                                        if (null == view) {
                                            return;
                                        }
                                        view.showErrorTip(R.string.torvetor_disconnect_restart);
                                    }
                                });
                                break;
                            }
                        }
                    }
                    // Reached when no result matched, whether nothing was found or the scan ran
                    // out its timeout.
                    if (!tryStop) {
                        if (null == view) {
                            return;
                        }
                        view.showErrorTip(R.string.torvetor_no_search);
                    }
                }
            });
        }
    }

    /**
     * Turns off indication handling when false; submitCtidInfo sets the flag back to true.
     */
    public void setIndicateEnabled(boolean enabled) {
        indicateEnabled = enabled;
    }
}
