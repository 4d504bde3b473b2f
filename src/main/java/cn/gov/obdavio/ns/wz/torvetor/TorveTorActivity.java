/*
 * Runs a one-session flow against a Bluetooth LE terminal. Permission and adapter checks lead to a
 * scan, and the first matching device is connected. Its three characteristics are cached, and a
 * sticky AuthEvent then enables notifications and sends the start commands on a worker thread. Two
 * notification listeners write into shared fields (authPacket, isGetPubkey, initState,
 * idReadState, liveState, liveResult, appResult), and background threads poll those fields for the
 * portrait upload, ID-card read, phone/rzm send and final result; each step resets the fields it
 * waits on. Worker threads reach the UI only through runOnUiThread, and disconnect closes and
 * nulls bluetoothHelper, so restart must build a new one before it scans again after a 3-second
 * delay.
 */
package cn.gov.obdavio.ns.wz.torvetor;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor.event.AuthEvent;
import cn.gov.obdavio.ns.wz.torvetor.page.TorveTorResultPage;
import cn.gov.obdavio.ns.wz.torvetor.page.ReadIDCardPage;
import cn.gov.obdavio.ns.wz.torvetor.page.SetPhonePage;
import cn.gov.obdavio.ns.wz.bluetooth.BluetoothConnectListener;
import cn.gov.obdavio.ns.wz.bluetooth.BluetoothHelper;
import cn.gov.obdavio.ns.wz.bluetooth.exception.BluetoothException;
import cn.gov.obdavio.ns.wz.bluetooth.listener.BluetoothDataListener;
import cn.gov.obdavio.ns.wz.bluetooth.scan.BluetoothScanCallback;
import cn.gov.obdavio.ns.wz.network.ApiConfig;
import cn.gov.obdavio.ns.wz.network.bean.request.AtPutImgRQBean;
import cn.gov.obdavio.ns.wz.ui.PushMsgActivity;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitFailPage;
import cn.gov.obdavio.ns.wz.ui.page.SetRzmPage;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import cn.gov.obdavio.ns.wz.ui.widget.anim.SlideTipView;
import cn.gov.obdavio.ns.wz.ui.widget.dialog.ConfirmDialog;
import cn.gov.obdavio.ns.wz.ui.widget.dialog.MessageDialog;
import cn.gov.obdavio.ns.wz.ui.widget.listener.OnTipDismissListener;
import cn.gov.obdavio.ns.wz.ui.widget.viewgroup.BlueConnectAima;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import cn.gov.obdavio.ns.wz.util.PermissionUtils;

import com.dravelin.CTID.facelivedetection.CTIDLiveDetectActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

/**
 * Drives one session with the terminal advertised as "TorveTor": scan, connect, discover the
 * service, enable notifications, send the init and pubkey commands, capture a live portrait,
 * upload it, pass the server's reply to the terminal, read the ID card, collect phone and rzm,
 * send them, and show the result. Worker threads poll fields that the notification listeners set,
 * so each wait is a sleep loop with a fixed poll count.
 */
@RuntimePermissions
public class TorveTorActivity extends PushMsgActivity implements View.OnClickListener {
    @BindView(a = R.id.activity_torvetor)
    public FrameLayout activityFL;
    @BindView(a = R.id.fl_parent)
    public FrameLayout parentFl;
    @BindView(a = R.id.ll_auth_term)
    public LinearLayout authLL;
    @BindView(a = R.id.rl_connect_auth)
    public FrameLayout connRl;
    @BindView(a = R.id.nav_back)
    public LinearLayout navBack;
    @BindView(a = R.id.nav_more)
    public ImageView navMore;
    @BindView(a = R.id.nav_title)
    public TextView navTitle;
    @BindView(a = R.id.title_read_id_card)
    public TitleText titleReadIDCard;
    @BindView(a = R.id.title_set_phone)
    public TitleText titleSetPhone;
    @BindView(a = R.id.title_set_rzm)
    public TitleText titleSetRzm;
    @BindView(a = R.id.kbView)
    public KeyboardView kbView;
    @BindView(a = R.id.rl_page)
    public RelativeLayout pageRl;

    /**
     * Set when the phone page is built after a successful ID read, and read by showRzmPage when
     * the next button is tapped.
     */
    private EditText phoneEdt;
    private SetPhonePage phonePage;
    private SetRzmPage rzmPage;
    private ReadIDCardPage readCardPage;
    private CapturePortraitFailPage failPage;
    private BlueConnectAima blueAnim;
    private MessageDialog messageDialog;
    private ConfirmDialog confirmDialog;
    private KeyboardHelper keyboardHelper;

    /**
     * Created lazily by dataListener on the first data notification; steps that expect a new
     * packet null it first, so null means nothing has arrived since the last reset.
     */
    private AuthPacket  authPacket;
    /**
     * Returned by bluetoothHelper.connect in onLeScan and used by writeCmd for single-byte command
     * writes.
     */
    private BluetoothGatt gatt;
    private BluetoothHelper bluetoothHelper;
    private Activity activity;
    /**
     * Set true by dataListener whenever authPacket.receive returns true, whatever the packet
     * carries; cleared by state byte 0x04, by startScan, restart and the steps that wait for a
     * fresh packet.
     */
    boolean isGetPubkey = false;
    /**
     * Supplied through OnWriteReadyListener by bluetoothHelper.writePacket; onCharacteristicWrite
     * calls it only for writes to the data characteristic.
     */
    private WriteDoneListener writeDoneListener;

    /**
     * Constant
     */
    private static final int STATE_READY = 0x01;
    /**
     * Values for initState, which stays 0 until the terminal reports one of them.
     */
    private static final int STATE_BUSY = 0x02;


    /**
     * String forms are compared with characteristic.getUuid().toString(), which yields lowercase
     * hex, so these literals must stay lowercase for the listeners to match.
     */
    private static final String SERVICE_UUID_STR = "0b4c1c3a-3c4a-4e91-b935-e88fc768749a";                 //设备服务UUID
    private static final String CMD_UUID_STR = "8bc6761e-a8ba-4052-8eba-a7c992ba05d5";                     //指令特征UUID
    private static final String DATA_UUID_STR = "314c6bad-fcf2-404e-8446-c86248bb113a";            //数据特征UUID
    private static final String STATE_UUID_STR = "b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3";           //状态特征UUID

    /**
     * Keys of the characteristics map filled in onServicesDiscovered.
     */
    private static final String KEY_CMD = "cmd";                                                            //指令特征KEY
    private static final String KEY_DATA = "data";                                                          //数据特征KEY
    private static final String KEY_STATE = "state";                                                        //状态特征KEY

    /**
     * Passed to the scan callback's constructor: 12 000 ms before onScanTimeout offers a rescan.
     */
    private static final long SCAN_TIMEOUT_MS = 12 * 1000;                                                  //扫描超时

    /**
     * Request code for the enable-Bluetooth intent; it must differ from 190, which
     * onActivityResult treats as the live-detection result.
     */
    private static final int REQUEST_BT_ENABLE = 10;
    private static final String DEVICE_NAME = "TorveTor";

    //发送数据指令
    private static final byte[] CMD_INIT = {0x01};                                                         //Write初始化终端
    /**
     * Single-byte commands written through writeCmd to the command characteristic; multi-field
     * payloads go through AuthPacket and writePacket instead.
     */
    private static final byte[] CMD_READ_ID = {0x02};                                                      //Write读取身份证信息
    private static final byte[] CMD_GET_PUBKEY = {0x03};                                                   //Write获取服务器公钥
    private static final byte[] CMD_RESET = {0x00};

    /**
     * Parsed once from the strings above and used to look up the service and its characteristics
     * after discovery.
     */
    private static final UUID SERVICE_UUID = UUID.fromString(SERVICE_UUID_STR);                     //设备服务UUID
    private static final UUID CMD_UUID = UUID.fromString(CMD_UUID_STR);                              //指令特征UUID
    private static final UUID DATA_UUID = UUID.fromString(DATA_UUID_STR);                            //数据特征UUID
    private static final UUID STATE_UUID = UUID.fromString(STATE_UUID_STR);                          //状态特征UUID


    /**
     * State
     */
    private int initState = 0;
    /**
     * Each holds the raw state byte last received for its group, or 0 before any; readIdCard
     * clears idReadState before sending, while the others are cleared only by restart.
     */
    private int idReadState = 0;
    private int liveState = 0;
    private int liveResult = 0;
    private int appResult = 0;

    /**
     * Data
     */
    private int retryCount = 0;
    /**
     * Guards onServicesDiscovered against running twice and tells onConnectFailed whether a
     * working session was lost or the first connect failed.
     */
    private boolean isConnected = false;
    /**
     * Created during activity construction on the main thread, so restart's delayed rescan runs on
     * the main thread.
     */
    private Handler handler = new Handler();


    /**
     * Only characteristics actually found on the service are stored, so a lookup for a missing one
     * returns null; restart clears the map.
     */
    private HashMap<String, BluetoothGattCharacteristic> characteristics = new HashMap<>();                 //蓝牙特征集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initNav and initViews touch them, and Bluetooth comes last
        // because it may start scanning immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_term);
        activity = this;
        ButterKnife.a(this);
        initNav();
        initViews();
        initBluetooth();
    }


    private void initBluetooth() {
        Logger.debug("=====初始化====");
        // Reused if present; restart replaces it with a new helper after disconnect has nulled the
        // old one.
        if (bluetoothHelper == null) {
            bluetoothHelper = new BluetoothHelper(this);
        }
        // A null adapter means the device has no Bluetooth, so the only way out is a tip that
        // finishes the activity.
        if (bluetoothHelper.getAdapter() == null) {
            DialogUtils.showTip(this, R.string.not_support_bluetooth, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Camera and both location permissions are all required; otherwise the request goes
            // out and scanning resumes in scanWithPermissions once they are granted.
            if (!checkPermissions()) {
                PermissionHelper.requestPermissions(this);
            } else {
                startScan();
            }
        }
    }

    private void initViews() {
        messageDialog = new MessageDialog(activity);
        confirmDialog = new ConfirmDialog(activity);
        // The custom keyboard in kbView is used for both phone and rzm entry instead of the system
        // soft keyboard.
        keyboardHelper = new KeyboardHelper(activity, kbView);
        blueAnim = findViewById(R.id.blue_tooth_anim);
        // The connecting animation runs until the user accepts the capture prompt, and restart
        // starts it again.
        blueAnim.startAnim();
    }

    private void initNav() {
        navBack.setVisibility(View.VISIBLE);
        navBack.setOnClickListener(this);
        navMore.setVisibility(View.GONE);
        navTitle.setText(R.string.apply_fuben);

    }

    /**
     * Returns true only when camera, coarse and fine location are all granted; for example camera
     * granted but fine location denied gives false.
     */
    private boolean checkPermissions() {
        boolean permissionResult = true;
        //检查Camera权限
        boolean cameraGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        //检查位置权限
        boolean coarseLocationGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean fineLocationGranted = PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        Logger.debug("Camera,Coarse,Fine:" + cameraGranted + "," + coarseLocationGranted + "," + fineLocationGranted);
        if (!cameraGranted || !coarseLocationGranted || !fineLocationGranted) {
            permissionResult = false;
        }
        return permissionResult;
    }

    private void startScan() {
        // A null helper means disconnect has already run, so there is nothing to scan with and the
        // activity closes.
        if (bluetoothHelper == null) {
            finish();
        } else if (!bluetoothHelper.getAdapter().isEnabled()) {
            // The answer comes back in onActivityResult under REQUEST_BT_ENABLE, where OK rescans
            // and cancel finishes.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BT_ENABLE);
        } else {
            // Drops any leftover packet so the first data notification of the new session starts a
            // fresh AuthPacket.
            authPacket = null;
            isGetPubkey = false;
            if (!bluetoothHelper.isScanning()) {
                bluetoothHelper.startScan(scanCallback);
            } else {
                bluetoothHelper.stopScan(scanCallback);
                bluetoothHelper.startScan(scanCallback);
            }
        }
    }

    /**
     * Delivered on the main thread after onServicesDiscovered posts AuthEvent from the Bluetooth
     * callback thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void enableCater(AuthEvent event) {

        // Removing the sticky copy keeps the same event from being delivered again to a later
        // subscriber and repeating the setup.
        EventBus.getDefault().removeStickyEvent(AuthEvent.class);
        Logger.debug("=======进入监听========");
        boolean isEnableOk = false;
        int i = 0;
        // i++ < 3 allows three attempts (i = 0, 1, 2), stopping at the first where both
        // notifications enable.
        while (i++ < 3) {
            isEnableOk = enableNotifications();
            if (isEnableOk) {
                break;
            }
        }
        if (!isEnableOk) {
            // Disconnect nulls the helper, so the retry choice goes through restart, which builds
            // a new one.
            disconnect();
            showConfirmDialogRes(R.string.fail_to_connect_torvetor_please_try_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restart();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // The writes run off the main thread because writeCmd sleeps 500 ms before each
            // attempt.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("进入线程====");
                    boolean writeRes;
                    // INIT is sent before GET_PUBKEY, and GET_PUBKEY is not sent if INIT fails;
                    // the failure dialog's confirm button restarts the session.
                    writeRes = writeCmd(CMD_INIT);
                    if (!writeRes) {
                        Logger.e("初始化指令发送失败");
                        showMessageRes(R.string.exception_send_data_pack_keep_steady);
                        return;
                    } else {
                        writeRes = writeCmd(CMD_GET_PUBKEY);
                        if (!writeRes) {
                            Logger.e("获取公钥指令发送失败");
                            showMessageRes(R.string.exception_send_data_pack_keep_steady);
                            return;
                        } else {
                            // Success here only means both writes were accepted locally; the
                            // terminal's reply is awaited later in sendPhoto through isGetPubkey.
                            showConfirmDialog("连接成功，即将进入人像采集", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    blueAnim.stopAnim();
                                    // 190 is the request code onActivityResult matches to read the
                                    // capture result.
                                    startLiveDetect(190);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }

                }
            }).start();

        }
    }

    /**
     * Enables data notifications, waits 250 ms on the calling thread, then enables state
     * notifications; returns true only if both enableNotify calls report success.
     */
    private boolean enableNotifications() {
        boolean isEnableOk = false;
        boolean res = false;
        boolean res1 = false;
        BluetoothGattCharacteristic  dataCharacteristic = characteristics.get(KEY_DATA);
        res1 = bluetoothHelper.getNotifyHelper().enableNotify(dataCharacteristic, dataListener);
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BluetoothGattCharacteristic  stateCharacteristic = characteristics.get(KEY_STATE);
        res = bluetoothHelper.getNotifyHelper().enableNotify(stateCharacteristic, stateListener);
        Logger.debug("enable data:" + res1 + "," + res + ",res:" + (res1 && res));
        if (!res1 || !res) {
            isEnableOk = false;
        } else {
            isEnableOk = true;
        }
        return isEnableOk;
    }

    /**
     * Data notifications accumulate into one AuthPacket; chunks keep going to the same object
     * until a caller nulls authPacket, and a true return from receive marks the packet ready.
     */
    private BluetoothDataListener dataListener = new BluetoothDataListener() {

        @Override
        public void onDataChanged(BluetoothGattCharacteristic characteristic) {
            // The UUID check keeps notifications from other characteristics out of the packet.
            if (DATA_UUID_STR.equals(characteristic.getUuid().toString())) {
                Logger.debug("Data Change:" + Arrays.toString(characteristic.getValue()));
                if (authPacket == null) {
                    authPacket = new AuthPacket();
                    isGetPubkey = false;
                }
                boolean success = authPacket.receive(characteristic.getValue());
                if (success) isGetPubkey = true;
            }
        }

        @Override
        public void onFailed(BluetoothException e) {
            Logger.debug("接收数据变化失败:" + e.getDescription());
        }
    };

    private BluetoothDataListener stateListener = new BluetoothDataListener() {

        @Override
        public void onDataChanged(BluetoothGattCharacteristic characteristic) {
            if (STATE_UUID_STR.equals(characteristic.getUuid().toString())) {
                Logger.debug("State Change:" + Arrays.toString(characteristic.getValue()));
                // Only the first byte of the state value is examined, and values not listed below
                // are ignored.
                switch (characteristic.getValue()[0]) {
                    case 0x0B:
                        initState = STATE_READY;    //初始化就绪
                        break;
                    case 0x0C:
                        initState = STATE_BUSY;
                        break;
                    // liveState is read by sendUserInfo, where 0x16 or 0x17 ends the wait only
                    // together with liveResult 0x1b.
                    case 0x16:
                        liveState = 0x16;
                        break;
                    case 0x17:
                        liveState = 0x17;
                        break;
                    case 0x18:
                        liveState = 0x18;
                        break;
                    // readIdCard treats 0x0f plus a complete packet as a successful read and 0x10
                    // or 0x11 as a failed one.
                    case 0x0F:
                        idReadState = 0x0f;
                        break;
                    case 0x10:
                        idReadState = 0x10;
                        break;
                    case 0x11:
                        idReadState = 0x11;
                        break;
                    case 0x1b:
                        liveResult = 0x1b;
                        break;
                    // Clears the packet-ready flag without touching authPacket itself.
                    case 0x04:
                        isGetPubkey = false;
                        break;
                    // appResult is read by waitForResult, which picks the success or failure
                    // result page from it.
                    case 0x01:
                        appResult = 0x01;  //认证通过
                        break;
                    case 0x02:
                        appResult = 0x02;
                        break;
                }
            }
        }

        @Override
        public void onFailed(BluetoothException e) {
            Logger.debug("接收数据变化失败:" + e.getDescription());
        }

    };


    /**
     * True during restart's 3-second delay, so the connect failure caused by that deliberate
     * disconnect shows no dialog.
     */
    private boolean isResetting = false;

    private BluetoothConnectListener connectListener = new BluetoothConnectListener() {

        @Override
        public void onConnected(BluetoothGatt g, int newState) {
            Logger.debug("连接成功:isConning:" + bluetoothHelper.isConnecting() + ",isDiscover:" + bluetoothHelper.isDiscovered());
            // Discovery is requested only on the first connect of a session, not on repeated
            // connect callbacks.
            if (!bluetoothHelper.isDiscovered() && !isConnected) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Set before any lookups so a repeated discovery callback returns at once and posts no
            // second AuthEvent.
            if (isConnected) return;
            isConnected = true;
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // Characteristics are cached and AuthEvent is posted only when the expected service is
            // present.
            if (service != null) {

                BluetoothGattCharacteristic cmdCharacteristic = service.getCharacteristic(CMD_UUID);
                if (cmdCharacteristic != null) {
                    characteristics.put(KEY_CMD, cmdCharacteristic);
                }

                BluetoothGattCharacteristic dataCharacteristic = service.getCharacteristic(DATA_UUID);
                if (dataCharacteristic != null) {
                    characteristics.put(KEY_DATA, dataCharacteristic);
                }

                BluetoothGattCharacteristic stateCharacteristic = service.getCharacteristic(STATE_UUID);
                if (stateCharacteristic != null) {
                    characteristics.put(KEY_STATE, stateCharacteristic);
                }
                Logger.debug("发现设备特征:" + characteristics.size());

                // The sticky post hands control to enableCater on the main thread.
                EventBus.getDefault().postSticky(new AuthEvent());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            super.onCharacteristicWrite(gatt, characteristic, status);
            // Only completed writes to the data characteristic are forwarded; command writes are
            // not reported to the listener.
            if (writeDoneListener != null) {
                if (DATA_UUID_STR.equals(characteristic.getUuid().toString())) {
                    writeDoneListener.onWriteDone();
                }
            }
        }

        @Override
        public void onConnectFailed(BluetoothException e) {
            Logger.debug("连接失败:isConning:" + bluetoothHelper.isConnecting() + ",isReseting:" + isResetting + ",myconn:" + isConnected);
            hideLoading();
            if (isConnected) {
                showErrorMsg("连接已经断开，请重新开始");
                isConnected = false;
            } else if (!isResetting) {
                disconnect();
                showConfirmDialog("连接失败，请确保可信终端在有效范围内，并尝试重新连接", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restart();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

        }
    };

    /**
     * Passed to bluetoothHelper.writePacket, which hands back the WriteDoneListener that the
     * activity stores for onCharacteristicWrite to call.
     */
    public interface OnWriteReadyListener {
        void onWriteReady(WriteDoneListener writeDoneListener);
    }

    public interface WriteDoneListener {
        void onWriteDone();
    }

    /**
     * Built with the 12-second timeout; after a timeout the user may rescan or leave.
     */
    private BluetoothScanCallback scanCallback = new BluetoothScanCallback(SCAN_TIMEOUT_MS) {

        @Override
        public void onScanTimeout() {
            Logger.debug("扫描超时");
            showConfirmDialogRes(R.string.no_torvetor_please_try_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startScan();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Logger.debug("device: " + device.getName() + "  mac: " + device.getAddress() + "  rssi: " + rssi + "  scanRecord: " + Arrays.toString(scanRecord));
            // The first device whose advertised name is exactly "TorveTor" ends the scan and is
            // connected. Devices that advertise no name are skipped.
            if (device.getName() != null && DEVICE_NAME.equals(device.getName())) {
                // Scanning stops before connecting; false is passed as the second argument of
                // connect.
                bluetoothHelper.stopScan(scanCallback);
                gatt = bluetoothHelper.connect(device, false, connectListener);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 190 comes from startLiveDetect; a non-OK result or null data is ignored.
        if (requestCode == 190) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Keys of the bundle returned by the live-detection activity under "result".
                    Bundle bundle = data.getBundleExtra("result");
                    boolean is_sucess = bundle.getBoolean("check_pass");
                    String mBadReason = bundle.getString("mBadReason");
                    // Switches from the connection screen to the step screen before either outcome
                    // is shown.
                    connRl.setVisibility(View.GONE);
                    highlightTitle(titleReadIDCard);
                    authLL.setVisibility(View.VISIBLE);
                    if (is_sucess) {
                        byte[] pic_thumbnail = bundle.getByteArray("pic_thumbnail");
                        byte[] encryption = bundle.getByteArray("encryption");
                        // Both byte arrays must be present, but only the encrypted one is
                        // uploaded.
                        if (pic_thumbnail != null && encryption != null) {
                            Logger.debug("照片采集成功");
                            sendPhoto(encryption);
                        } else showCaptureFail(requestCode, mBadReason);
                    } else {
                        ErrorLogger.log(mBadReason);
                        showCaptureFail(requestCode, mBadReason);
                    }
                }
            }
        } else if (requestCode == REQUEST_BT_ENABLE) {
            //蓝牙开启返回
            if (resultCode == RESULT_OK) {
                // Bluetooth is now on, so the scan that was waiting on it starts.
                ToastUtils.show("蓝牙开启成功");
                startScan();
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtils.show("蓝牙开启被拒绝");
                finish();
            }
        }

    }

    /**
     * The failure page is added once and reused, and each call refreshes it with the request code
     * and reason.
     */
    private void showCaptureFail(int requestCode, String mBadReason) {
        if (failPage == null) {
            failPage = new CapturePortraitFailPage(activity);
            pageRl.addView(failPage);
        }
        failPage.enableRetry(requestCode, mBadReason);
        highlightTitle(titleReadIDCard);
        failPage.setBtnEnable(true);
    }

    /**
     * Removes any failure page and shows loading, then on a worker thread waits for the terminal's
     * packet, uploads it with the photo, and writes the server's reply back to the terminal.
     */
    private void sendPhoto(final byte[] encryption) {
        if (failPage != null) {
            pageRl.removeView(failPage);
            failPage = null;
        }
        highlightTitle(titleReadIDCard);
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean idle = false;
                int seconds = 0;
                // Up to 100 polls of 200 ms, about 20 s, for a complete packet from the terminal.
                for (int i1 = 0; i1 < 100; i1++) {
                    if (isGetPubkey) {
                        idle = true;
                        break;
                    } else {
                        sleep(200);
                        seconds++;
                    }
                }
                Logger.debug("initState:" + initState + ",isGetPubkey:" + isGetPubkey + ",count:" + seconds);
                // idle is false only when all 100 polls ran, so seconds is 100 here and the error
                // is shown.
                if (!idle) {
                    hideLoading();
                    if (seconds >= 100 || !isGetPubkey) {
                        showErrorMsg("可信终端初始化失败，请重新开始");
                        return;
                    }
                }
                // An empty packet means the notification did not produce usable bytes, so the
                // session ends.
                if (authPacket == null || authPacket.getPacket().length == 0) {
                    hideLoading();
                    showErrorMsg("数据接收异常，请重新开始");
                    return;
                }
                Logger.debug(authPacket.toString());
                // Base64.DEFAULT inserts a line break every 76 characters of output.
                String imgStr = Base64.encodeToString(encryption, Base64.DEFAULT);
                if (TextUtils.isEmpty(imgStr) || authPacket.getContent() == null || authPacket.getContent().length == 0) {
                    Logger.debug("img:" + (imgStr == null ? null : imgStr.length()) + ",encpk:" + Arrays.toString(authPacket.getContent()));
                    hideLoading();
                    showMessageDialog(getResources().getString(R.string.execption_data), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });

                } else {
                    AtPutImgRQBean request = new AtPutImgRQBean();
                    // The packet content is turned into a String with the platform default charset
                    // before being sent as encpk.
                    request.setEncpk(new String(authPacket.getContent()));
                    request.setImg(imgStr);
                    Response response;
                    try {
                        // Runs synchronously on this worker thread with 20-second connect, read
                        // and write timeouts.
                        response = OkHttpUtils.postString()
                                .url(ApiConfig.getPutImgUrl())
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .content(request.toString())
                                .build()
                                .connTimeOut(20000)
                                .readTimeOut(20000)
                                .writeTimeOut(20000).execute();
                        if (response.isSuccessful()) {
                            String body = response.body().string();
                            JSONObject json = new JSONObject(body);
                            // Only retcode 0 continues; any other value shows a dialog that
                            // finishes, and missing keys raise JSONException.
                            if (json.getInt("retcode") == 0) {
                                // Clears the packet state so the terminal's next data notification
                                // starts a fresh packet for the ID read.
                                isGetPubkey = false;
                                authPacket = null;
                                String encid = json.getString("encid");
                                String sig = json.getString("sig");
                                // Builds a packet with command byte 0x06 and the encid and sig
                                // strings as its two fields; pack produces the bytes to send.
                                AuthPacket newPacket = new AuthPacket(new byte[]{0x06}, encid.getBytes(), sig.getBytes());
                                newPacket.pack();
                                Logger.debug("组包内容：" + newPacket.toString());

                                if (newPacket.getPacket() == null || newPacket.getPacket().length == 0) {
                                    showErrorMsg("图片数据操作异常，请重新开始");
                                    return;
                                }
                                // Returns whether the chunked write over the command and data
                                // characteristics could start; completion is polled below.
                                boolean isWriteCmdSucc = bluetoothHelper.writePacket(newPacket.getPacket(), characteristics.get(KEY_CMD), characteristics.get(KEY_DATA), new OnWriteReadyListener() {
                                    @Override
                                    public void onWriteReady(WriteDoneListener writeDoneListener) {
                                        TorveTorActivity.this.writeDoneListener = writeDoneListener;
                                    }
                                });
                                if (!isWriteCmdSucc) {
                                    hideLoading();
                                    showErrorRes(R.string.exception_send_data_pack_please_restart);
                                } else {
                                    int seconds2 = 0;
                                    // Up to 100 polls of 300 ms, about 30 s, for the packet write
                                    // to finish.
                                    for (int i = 0; i < 100; i++) {
                                        if (bluetoothHelper.isWriteDone()) {
                                            //成功
                                            break;
                                        }
                                        sleep(300);
                                        seconds2++;
                                    }
                                    // On timeout the flow ends with an error; once the write is
                                    // done the ID-card page is shown.
                                    if (seconds2 >= 100 && !bluetoothHelper.isWriteDone()) {
                                        showErrorMsg("图片发送超时，请重新开始");
                                    } else if (bluetoothHelper.isWriteDone()) {
                                        hideLoading();
                                        showReadIdCard();
                                    }
                                }
                            } else {
                                hideLoading();
                                showMessageDialog("图片上传超时，请重新开始", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            // The unsuccessful response is closed here; on success body().string()
                            // reads and releases it.
                            response.close();
                            hideLoading();
                            showMessageDialog(getResources().getString(R.string.tips_net_error), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        hideLoading();
                        showErrorRes(R.string.tips_net_error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoading();
                        showErrorRes(R.string.execption_data);
                    }
                }
            }

        }).start();
    }

    /**
     * Resolves a string resource and shows it as a fatal error that disconnects and finishes.
     */
    private void showErrorRes(@StringRes int resId) {
        showErrorMsg(getString(resId));
    }

    /**
     * Runs on the UI thread because it is called from sendPhoto's worker; the page and its button
     * listener are created once, and later calls only update the title.
     */
    private void showReadIdCard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (readCardPage == null) {
                    readCardPage = new ReadIDCardPage(TorveTorActivity.this);
                    Button readCardBtn = readCardPage.findViewById(R.id.btn_read_id_card);
                    readCardBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            readIdCard();
                        }
                    });
                    pageRl.addView(readCardPage);
                }
                highlightTitle(titleReadIDCard);

            }
        });


    }

    /**
     * Clears the packet state and idReadState before sending, so only notifications that arrive
     * after this call count as the answer.
     */
    private void readIdCard() {
        Logger.debug("读卡开始");
        authPacket = null;
        isGetPubkey = false;
        idReadState = 0;
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean idle = false;
                int i;
                // Waits up to 100 × 300 ms, about 30 s, for the terminal's ready or busy state;
                // initState is not cleared here, so a READY seen earlier passes at once.
                for (i = 0; i < 100; i++) {
                    if (initState == STATE_READY) {
                        idle = true;
                        break;
                    } else if (initState == STATE_BUSY) {
                        idle = false;
                        break;
                    } else {
                        sleep(300);
                    }
                }
                if (!idle) {
                    hideLoading();
                    // BUSY shows a message whose confirm button restarts; a timeout disconnects
                    // and finishes instead.
                    if (initState == STATE_BUSY) {
                        showMessage("可信终端初始化失败，请重新尝试");
                        return;
                    } else if (i >= 100) {
                        showErrorMsg("可信终端初始化超时失败，请重新开始");
                        return;
                    }
                }
                boolean isWriteCmdSucc = writeCmd(CMD_READ_ID);
                if (!isWriteCmdSucc) {
                    showMessageDialog("读取身份证操作失败，请再次重试", null);
                } else {
                    boolean readOk = false;
                    int j;
                    // Up to 150 × 200 ms, about 30 s; success needs state 0x0f and a complete
                    // packet, while 0x10 or 0x11 stop early as a failure.
                    for (j = 0; j < 150; j++) {
                        if (idReadState == 0x0f && isGetPubkey) {
                            readOk = true;
                            break;
                        } else if (idReadState == 0x11 || idReadState == 0x10) {
                            readOk = false;
                            break;
                        } else {
                            sleep(200);
                        }
                    }
                    // retryCount counts consecutive failures: the fourth failed read gives 4 > 3
                    // and ends the session.
                    if (!readOk) {
                        retryCount++;
                        hideLoading();
                        if (retryCount > 3) {
                            showErrorMsg("读身份证信息失败，请重新开始");
                            return;
                        } else if (idReadState == 0x10 || idReadState == 0x11) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showTip(activity, "读身份证失败，请重新放置身份证到感应区");
                                }
                            });
                            return;
                        } else if (j >= 150) {
                            showErrorMsg("读取身份证信息超时，请重新开始");
                            return;
                        }
                    }
                    // A successful read resets the failure count.
                    retryCount = 0;
                    if (authPacket == null || authPacket.getContent().length == 0) {
                        showMessage("身份信息数据解析失败，请重新尝试");
                        return;
                    }
                    // The packet content must be JSON with keys xm, xb, mz, cs, dz and id; all are
                    // read, so any missing key raises JSONException, but only xm and id are passed
                    // on.
                    String infoPack = new String(authPacket.getContent());
                    try {
                        Logger.log(infoPack);
                        JSONObject json = new JSONObject(infoPack);
                        final String name = json.getString("xm");
                        String sex = json.getString("xb");
                        String nation = json.getString("mz");
                        String birthday = json.getString("cs");
                        String registration = json.getString("dz");
                        final String idCard = json.getString("id");
                        // Cleared so the result packet that waitForResult expects starts fresh.
                        authPacket = null;
                        isGetPubkey = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The slide animation plays first, and its dismissal swaps in the
                                // phone page.
                                SlideTipView slideTip = new SlideTipView(activity);
                                slideTip.setOnTipDismissListener(new OnTipDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        pageRl.removeAllViews();
                                        phonePage = new SetPhonePage(activity, name, idCard);
                                        phoneEdt = phonePage.getPhoneEdt();
                                        phonePage.getNextBtn().setOnClickListener(TorveTorActivity.this);
                                        // The system soft keyboard is disabled for the phone
                                        // field, and the custom keyboard is attached and shown.
                                        KeyboardHelper.disableSoftInput(new EditText[]{phoneEdt});
                                        keyboardHelper.attach(phoneEdt);
                                        keyboardHelper.show(-1);
                                        pageRl.addView(phonePage);
                                        pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener());
                                        highlightTitle(titleSetPhone);
                                    }
                                });
                                slideTip.prepare();
                                parentFl.startAnimation(slideTip);
                            }
                        });

                    } catch (JSONException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                DialogUtils.showTip(activity, "数据异常，请重试");
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 向Term写入指令
     */
    @WorkerThread
    private boolean writeCmd(byte[] bytes) {
        boolean writeRes = false;
        // Without a helper or gatt there is nothing to write to, so the method returns false.
        if (bluetoothHelper == null || gatt == null) {
            return writeRes;
        }
        // The service is looked up on gatt through TorveTorUuids, not taken from the
        // characteristics map.
        BluetoothGattService service = gatt.getService(TorveTorUuids.SERVICE_UUID);
        if (service != null) {
            BluetoothGattCharacteristic cmdCharacteristic = service.getCharacteristic(TorveTorUuids.CMD_UUID);
            if (cmdCharacteristic != null) {
                // Up to three attempts, each after a 500 ms pause, so a full failure takes about
                // 1.5 s; returns true as soon as writeCharacteristic accepts the write.
                for (int i = 0; i < 3; i++) {
                    sleep(500);
                    cmdCharacteristic.setValue(bytes);
                    writeRes = gatt.writeCharacteristic(cmdCharacteristic);
                    Logger.debug("写入命令：" + Arrays.toString(bytes) + ",i:" + i + ",isWriteCmdSucc:" + writeRes);
                    if (writeRes) {
                        break;
                    }
                }
            }
        }
        return writeRes;
    }


    /**
     * Replaces any open dialog with one whose confirm button restarts the session; the dialog is
     * not shown if the activity is finishing.
     */
    private void showMessage(final String message) {
        Logger.log(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                messageDialog = null;
                messageDialog = new MessageDialog(activity);
                messageDialog.setMessage(message);
                messageDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restart();
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    messageDialog.show();
                }
            }
        });
    }

    /**
     * A null message is ignored; otherwise the session disconnects and a tip finishes the activity
     * when dismissed.
     */
    private void showErrorMsg(final String message) {
        if (message == null) return;
        if (activity != null && !activity.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    disconnect();
                    DialogUtils.showTip(activity, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Same as showMessage but takes a string resource; its confirm button also restarts.
     */
    private void showMessageRes(@StringRes final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }

                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                messageDialog = new MessageDialog(activity);
                messageDialog.setMessage(resId);
                messageDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restart();
                    }
                });
                if (activity != null && !activity.isFinishing()) {
                    messageDialog.show();
                }
            }
        });
    }

    /**
     * Launches live detection with an empty mIdCodStr; the result returns to onActivityResult
     * under the given request code.
     */
    private void startLiveDetect(final int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, CTIDLiveDetectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mIdCodStr", "");
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Resets the UI to the connection screen and every piece of session state before reconnecting.
     */
    private void restart() {
        Logger.debug("Re Start");
        // Set before disconnect so the connect failure that the disconnect may trigger is ignored
        // by onConnectFailed.
        isResetting = true;
        highlightTitle(titleReadIDCard);
        pageRl.removeAllViews();
        authLL.setVisibility(View.GONE);
        connRl.setVisibility(View.VISIBLE);
        readCardPage = null;
        phonePage = null;
        failPage = null;
        blueAnim.startAnim();

        initState = 0;
        isGetPubkey = false;
        idReadState = 0;
        liveState = 0;
        liveResult = 0;
        appResult = 0;

        retryCount = 0;
        isConnected = false;
        if (characteristics != null) characteristics.clear();
        authPacket = null;
        disconnect();
        // disconnect leaves bluetoothHelper null, so a fresh helper is needed for the next scan.
        bluetoothHelper = new BluetoothHelper(this);
        // The rescan waits 3 s and clears isResetting just before it starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isResetting = false;
                startScan();
            }
        }, 3000);
    }


    /**
     * Stops any scan, detaches the connect listener and closes the helper; nulling the helper
     * makes further calls do nothing.
     */
    public void disconnect() {
        if (bluetoothHelper != null) {
            if (bluetoothHelper.isScanning()) {
                bluetoothHelper.stopScan(scanCallback);
            }
            isConnected = false;
            bluetoothHelper.removeConnectListener(connectListener);
            bluetoothHelper.close();
            bluetoothHelper = null;
        }
    }

    /**
     * Shared click handler for the navigation back button and the phone page's next button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_phone_next) {
            showRzmPage();
        }
        if (v.getId() == R.id.nav_back) {
            confirmExit();
        }
    }

    /**
     * The phone number is read when next is tapped, and the rzm listener later sends it along with
     * the code that SetRzmPage reports.
     */
    private void showRzmPage() {
        final String phone = phoneEdt.getText().toString();
        rzmPage = new SetRzmPage(activity, keyboardHelper, pageRl, parentFl, R.string.tips_please_input_rzm, R.string.tips_please_input_rzm_again, R.string.tips_twice_rzm_not_same, new SetRzmPage.OnInputListener() {
            @Override
            public void onInput(String rzm) {
                sendUserInfo(phone, rzm);
            }
        });
        highlightTitle(titleSetRzm);
        SlideTipView slideTip = new SlideTipView(activity);
        slideTip.setOnTipDismissListener(new OnTipDismissListener() {
            @Override
            public void onDismiss() {
                pageRl.removeAllViews();
                pageRl.addView(rzmPage);
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener());
                keyboardHelper.show(1);
            }
        });
        slideTip.prepare();
        parentFl.startAnimation(slideTip);
    }

    /**
     * On a worker thread, waits for the live-detection state, checks the inputs, writes the phone
     * and rzm packet, then waits for the final result.
     */
    private void sendUserInfo(final String phone, final String rzm) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                showLoading();
                int i = 0;
                // Up to 150 × 300 ms, about 45 s; both outcomes need liveResult 0x1b, with
                // liveState 0x16 as pass and 0x17 as fail.
                for (i = 0; i < 150; i++) {
                    if (liveState == 0x16 && liveResult == 0x1b) {
                        result = true;
                        break;
                    } else if (liveState == 0x17 && liveResult == 0x1b) {
                        result = false;
                        break;
                    } else {
                        sleep(300);
                    }
                }
                if (!result) {
                    hideLoading();
                    // For example liveState 0x17 with liveResult 0x1b breaks out early and shows a
                    // restart message; any other state runs out the wait.
                    if (liveState == 0x17) {
                        showMessage("人像检测失败，请重新开始");
                        return;
                    }
                    if (i >= 150) {
                        showErrorMsg("人像检测超时，请重新开始");
                        return;
                    }
                }

                // Empty phone or rzm stops the flow with a restart message.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(rzm)) {
                    hideLoading();
                    showMessage("手机号码或者认证码认证失败，请重新尝试");
                } else {
                    // Command byte 0x04 with rzm and phone as the two fields.
                    AuthPacket packet = new AuthPacket(new byte[]{0x04}, rzm.getBytes(), phone.getBytes());
                    packet.pack();
                    Logger.debug("组包内容：" + packet.toString());
                    if (packet.getPacket() == null || packet.getPacket().length == 0) {
                        hideLoading();
                        showMessage("数据操作异常");
                        return;
                    }
                    boolean writeReady = bluetoothHelper.writePacket(packet.getPacket(), characteristics.get(KEY_CMD), characteristics.get(KEY_DATA), new OnWriteReadyListener() {
                        @Override
                        public void onWriteReady(WriteDoneListener writeDoneListener) {
                            TorveTorActivity.this.writeDoneListener = writeDoneListener;
                        }
                    });
                    if (!writeReady) {
                        hideLoading();
                        Logger.e("数据传输异常");
                        showErrorMsg("数据传输失败，请确保连接稳定");
                    } else {
                        int k = 0;
                        // Up to 100 polls of 300 ms, about 30 s, for the chunked write to finish.
                        for (k = 0; k < 100; k++) {
                            if (bluetoothHelper.isWriteDone()) {
                                //成功
                                break;
                            } else {
                                sleep(300);
                            }
                        }
                        if (k >= 100 && !bluetoothHelper.isWriteDone()) {
                            showErrorMsg("数据上传超时，请确保连接稳定");
                        } else if (bluetoothHelper.isWriteDone()) {
                            // Continues on this same worker thread.
                            waitForResult();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Polls up to 150 × 300 ms, about 45 s, for appResult 0x01 or 0x02 together with a complete
     * packet that holds the result text.
     */
    private void waitForResult() {
        boolean allResultReady = false;
        int seconds = 0;
        for (seconds = 0; seconds < 150; seconds++) {
            boolean nextPage = false;
            if (appResult == 0x01 && isGetPubkey) {
                //认证通过
                nextPage = true;
                allResultReady = true;
                break;
            } else if (appResult == 0x02 && isGetPubkey) {
                allResultReady = true;
                nextPage = true;
                //认证不通过
                break;
            } else {
                Logger.debug("livstate:" + liveState + ",appRes:" + appResult + ",pack:" + isGetPubkey + ",time:" + seconds + ",nextPage:" + nextPage);
                sleep(300);
            }

        }
        if (!allResultReady) {
            hideLoading();
            if (seconds >= 150) {
                showErrorMsg("等待结果超时，请重新开始");
                return;
            }
        }
        // The content is passed as a String to the result page; an appResult other than 0x01 or
        // 0x02 shows nothing.
        if (authPacket == null || authPacket.getContent().length == 0) {
            showMessage("申领结果数据异常，请重新尝试");
        } else {
            hideLoading();
            String resultStr = new String(authPacket.getContent());
            Logger.debug("认证结果：" + appResult + "," + resultStr);
            if (appResult == 0x01) {
                showAuthResult(true, resultStr);
            } else if (appResult == 0x02) showAuthResult(false, resultStr);
        }
    }

    /**
     * Disconnects and turns off the adapter before sliding in the result page, whose return button
     * finishes the activity.
     */
    private void showAuthResult(final boolean isSecuss, final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TorveTorResultPage page = new TorveTorResultPage(activity, isSecuss, path);
                page.setReturnBtnOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                disconnect();
                disableBluetooth();
                nextPageAnim(page);
            }
        });
    }

    /**
     * Turns off the device's Bluetooth adapter if it is on.
     */
    private void disableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            ToastUtils.show("蓝牙正常关闭");
            bluetoothAdapter.disable();
        }
    }

    /**
     * The slide animation plays first, and its dismissal replaces the page area's content with the
     * given view.
     */
    public void nextPageAnim(final View page) {
        SlideTipView slideTip = new SlideTipView(activity);
        slideTip.setOnTipDismissListener(new OnTipDismissListener() {
            @Override
            public void onDismiss() {
                pageRl.removeAllViews();
                pageRl.addView(page);
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener());
            }
        });
        slideTip.prepare();
        parentFl.startAnimation(slideTip);
    }

    /**
     * Gives the chosen title state 10 and the other two state 11; any other view changes nothing.
     */
    public void highlightTitle(TitleText titleText) {
        if (titleText == titleReadIDCard) {
            titleReadIDCard.setState(10);
            titleSetPhone.setState(11);
            titleSetRzm.setState(11);
        } else if (titleText == titleSetPhone) {
            titleReadIDCard.setState(11);
            titleSetPhone.setState(10);
            titleSetRzm.setState(11);
        } else if (titleText == titleSetRzm) {
            titleReadIDCard.setState(11);
            titleSetPhone.setState(11);
            titleSetRzm.setState(10);
        }
    }

    /**
     * Replaces any open dialog with a message dialog whose confirm button runs the given listener.
     */
    public void showMessageDialog(final String message, final View.OnClickListener onClickListener) {
        Logger.log(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                messageDialog = new MessageDialog(activity);
                messageDialog.setMessage(message).setOnConfirmListener(onClickListener);
                if (activity != null && !activity.isFinishing()) {
                    messageDialog.show();
                }
            }
        });
    }

    /**
     * Replaces any open dialog with one offering two actions, positive first; the dialog is not
     * shown if the activity is finishing.
     */
    public void showConfirmDialog(final String message, final View.OnClickListener clickListener1, final View.OnClickListener clickListener2) {
        Logger.log(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageDialog != null && messageDialog.isShowing()) {
                    messageDialog.dismiss();
                    messageDialog = null;
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                confirmDialog = new ConfirmDialog(activity);
                confirmDialog.setMessage(message).setPositiveListener(clickListener1).setNegativeListener(clickListener2);
                if (activity != null && !activity.isFinishing()) {
                    confirmDialog.show();
                }
            }
        });


    }

    public void showConfirmDialogRes(@StringRes int messageRes, View.OnClickListener listener1, View.OnClickListener listener2) {
        showConfirmDialog(getString(messageRes), listener1, listener2);
    }

    /**
     * When the user has chosen never to be asked again, the tip's button requests the permissions
     * once more.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA})
    public void showPermissionTips() {
        DialogUtils.showTip(this, R.string.request_permission_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(TorveTorActivity.this);
            }
        });
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA})
    public void scanWithPermissions() {
        // Checks the permissions again; if any is still missing, a denial dialog finishes the
        // activity.
        if (PermissionUtils.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)) {
            startScan();
        } else {
            PermissionUtils.showDeniedDialog(this, R.string.denied_camera_and_location_tips, new PermissionUtils.OnDeniedListener() {
                @Override
                public void onDenied() {
                    finish();
                }
            });
        }
    }

    /**
     * After a denial, the tip's button requests the permissions again.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA})
    public void remindPermissionTips() {
        DialogUtils.showTip(this, R.string.request_permission_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermissions(TorveTorActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results so PermissionHelper can invoke the annotated callbacks above.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Only the positive button finishes the activity; the negative listener is null.
     */
    private void confirmExit() {
        showConfirmDialog("是否要退出可信终端？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        // Closes the Bluetooth session and turns off the adapter before the activity is destroyed.
        disconnect();
        disableBluetooth();
        super.onDestroy();
    }
}
