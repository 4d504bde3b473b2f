/*
 * Runs one BLE session with a terminal found by the name "TorveTor", from Bluetooth and location
 * checks, through portrait capture, image upload, ID card reading, phone and hidden-number entry,
 * to showing the application result. After services are discovered, the two characteristic
 * subscriptions feed shared state. notifyCollector appends single state bytes to receivedStates,
 * and notifyHandler assembles multi-chunk packets into packetMap under the slot chosen by
 * pendingNotifyKey. Each step either writes a command or sends a chunked packet, then starts a
 * worker thread that polls that shared state and posts a sticky EventBus result. A main-thread
 * subscriber removes the sticky copy and starts the next step. Every failure path ends in a dialog
 * that calls startConnect, which resets the session state and scans again.
 */
package cn.gov.obdavio.ns.wz.torvetor2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.torvetor2.event.ApplyResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.LvdtResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.ReadCardResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.PublicKeyResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.SendPhoneRzmResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.SendPicSignResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.IndicateResult;
import cn.gov.obdavio.ns.wz.torvetor2.event.WriteCmdResult;
import cn.gov.obdavio.ns.wz.torvetor2.page.TorveTorResultPage;
import cn.gov.obdavio.ns.wz.torvetor2.page.TorveTorSetPhonePage;
import cn.gov.obdavio.ns.wz.torvetor2.page.ReadIDCardPage;
import app.util.Base64Utils;
import cn.gov.obdavio.ns.wz.util.CameraLauncher;
import cn.gov.obdavio.ns.wz.util.KeyboardHelper;
import app.util.PermissionUtils;
import cn.gov.obdavio.ns.wz.network.ApiClient;
import cn.gov.obdavio.ns.wz.network.bean.request.AtPutImgRQBean;
import cn.gov.obdavio.ns.wz.ui.PushMsgActivity;
import callback.DoneCallback;
import cn.gov.obdavio.ns.wz.ui.page.CapturePortraitFailPage;
import cn.gov.obdavio.ns.wz.ui.page.InputHideNumPage;
import cn.gov.obdavio.ns.wz.ui.widget.TitleText;
import app.wz.ui.picker.LoadingAnimationSet;
import cn.gov.obdavio.ns.wz.widget.dialog.MyConfirmDialog;
import cn.gov.obdavio.ns.wz.ui.widget.viewgroup.BlueConnectAnim;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.ActivityStackUtils;
import app.util.ToastUtils;
import cn.gov.obdavio.ns.wz.util.DialogUtils;

/**
 * All session state lives in fields of this activity: the BLE objects, the pages, the received
 * states and packets, and the flags the worker threads poll.
 */
public class TorveTorActivity extends PushMsgActivity {
    private static final String TAG_LOG = "TorveTor";
    private static final boolean DEBUG_ENABLED = false;
    // 跳转相机的请求码
    private static final int CAPTURE_REQUEST_CODE = 0x0A;
    /**
     * Matched in onRequestPermissionsResult; the location permission request in startConnect uses
     * it.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x65;
    /**
     * Matched in onActivityResult, where RESULT_OK continues with startConnect and RESULT_CANCELED
     * finishes the activity.
     */
    private static final int BLUETOOTH_ENABLE_REQUEST_CODE = 0x64;

    /**
     * GATT service that contains all three characteristics below; sendChunked and every bleManager
     * call look them up through this UUID.
     */
    private static final String SERVICE_UUID = "0b4c1c3a-3c4a-4e91-b935-e88fc768749a";
    /**
     * Command characteristic: sendCommand writes the one-byte commands here, and sendChunked
     * writes CMD_RESET here before each chunked transfer.
     */
    private static final String CMD_CHARACTERISTIC_UUID = "8bc6761e-a8ba-4052-8eba-a7c992ba05d5";
    /**
     * Subscribed with notifyHandler to receive chunked packets, and also the characteristic that
     * sendChunked writes packet chunks to; write callbacks on it advance the chunk sequence.
     */
    private static final String NOTIFY_CHARACTERISTIC_UUID = "314c6bad-fcf2-404e-8446-c86248bb113a";
    /**
     * Subscribed with notifyCollector; every value arriving here contributes its first byte to
     * receivedStates.
     */
    private static final String INDICATE_CHARACTERISTIC_UUID = "b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3";

    /**
     * packetMap keys; notifyHandler picks one from pendingNotifyKey: 0x14C stores the public key,
     * 0x14D the ID card info and 0x14E the apply result.
     */
    private static final String KEY_MAP_PUBLIC_KEY = "MapPublicKey";
    private static final String KEY_MAP_ID_CARD_INFO = "MapIDCardInfo";
    private static final String KEY_MAP_APPLY_RESULT = "MapApplyResult";

    /**
     * Only its first byte is used, as the reset written by sendChunked. Both sendCommand's write
     * callback and WriteCmdCallbackEvent drop a value whose first byte is 0, so this command never
     * drives a step.
     */
    private final byte[] CMD_RESET = new byte[]{0};
    /**
     * Sent once both subscriptions succeed. If the write callback reports the value just written,
     * the switch in WriteCmdCallbackEvent sees 0x01 and follows up with CMD_FINISH.
     */
    private final byte[] CMD_START = new byte[]{1};
    /**
     * Its echo 0x03 in WriteCmdCallbackEvent arms the public-key wait and offers portrait capture.
     */
    private final byte[] CMD_FINISH = new byte[]{3};
    /**
     * Sent after the card reader reports state 0x0B; its echo 0x02 arms the ID card info wait.
     */
    private final byte[] CMD_RESTART = new byte[]{2};

    /**
     * The polling loops run TIMEOUT / POLL_INTERVAL_MS rounds, e.g. 30000 / 250 = 120 rounds for
     * the 30 s waits and 45000 / 250 = 180 rounds for the 45 s waits.
     */
    private static final int INIT_WAIT_TIMEOUT_MS = 30000;
    private static final int PROCESS_WAIT_TIMEOUT_MS = 45000;
    private static final int RESULT_WAIT_TIMEOUT_MS = 30000;
    private static final int LVDT_WAIT_TIMEOUT_MS = 45000;
    private static final int POLL_INTERVAL_MS = 250;
    /**
     * Passed to scanNameAndConnect; onNotFoundDevice is the path that offers a new search.
     */
    private static final int SCAN_TIMEOUT_MS = 12000;
    /**
     * Passed to ApiClient.putImg as the upload timeout.
     */
    private static final int PIC_UPLOAD_TIMEOUT_MS = 20000;

    /**
     * Result code returnResultToCaller sets together with the name, ID number, hash and portrait
     * extras.
     */
    public static final int RESULT_CODE_SET = 0xc9;

    /**
     * Caller extras. Only when EXTRA_START_TYPE equals VALUE_WX_REGISTER must the card data match
     * the name and number passed in, and only then is a successful result returned to the caller.
     */
    public static final String EXTRA_START_TYPE = "AtStartType";
    public static final String EXTRA_REGISTER_NAME = "AtRegisterName";
    public static final String EXTRA_REGISTER_IDNUM = "AtRegisterIdnum";
    public static final String VALUE_WX_REGISTER = "StypeWxRegister";

    /**
     * Assigned only when the start type extra is non-empty; otherwise all three stay null and
     * register-mode checks are skipped.
     */
    private String startType, registerName, registerIdnum;

    private BleManager bleManager;
    /**
     * Set in onServicesDiscovered and cleared by closeGatt; sendChunked refuses to send while it
     * is null.
     */
    private BluetoothGatt gatt;
    private TranslateAnimation slideInAnimation;
    /**
     * Callback for the chunk currently in flight. onCharacteristicWrite calls it when a write to
     * the notify characteristic completes, which queues the next chunk. It is set to null when the
     * transfer finishes.
     */
    private DoneCallback pendingAck;
    /**
     * Page that animateThenRun hides before showing the next one; it must be non-null whenever
     * animateThenRun gets a callback.
     */
    private View currentPage;
    private CapturePortraitFailPage portraitFailPage;
    private ReadIDCardPage readIdCardPage;
    private TorveTorSetPhonePage setPhonePage;
    private InputHideNumPage hideNumPage;
    private TorveTorResultPage resultPage;

    private String fullName, idNumber;
    /**
     * Encrypted portrait bytes from the capture result, kept so returnResultToCaller can hand them
     * back.
     */
    private byte[] portraitBytes;

    /**
     * Stops onConnectSuccess from calling discoverServices again within one session; resetState
     * clears it so a new connection discovers services afresh.
     */
    private boolean servicesDiscovered;

    /**
     * sendComplete turns true once the last chunk of a transfer is acknowledged and is polled by
     * the waiting threads. awaitingNotify lets notifyHandler file one completed packet and is
     * cleared after it does.
     */
    private boolean sendComplete, awaitingNotify;
    /**
     * pendingNotifyKey selects the packetMap slot. readCardFailCount grows by one on every card
     * read attempt. retryCount counts resends of a failed command, up to 3.
     */
    private int pendingNotifyKey, readCardFailCount, retryCount;
    /**
     * Packet being assembled from notify chunks; it is created on the first chunk and dropped
     * after it is filed.
     */
    private TorveTorPacket currentPacket;
    /**
     * Written by the notify callback and read by the polling threads through isPacketValid;
     * resetState clears it at the start of each connection.
     */
    private HashMap<String, TorveTorPacket> packetMap;
    /**
     * Every state byte received this session, in arrival order; all access locks the list itself.
     * Only resetState empties it, and waitForCardRead removes single 0x10/0x11 entries, so each
     * wait loop sees bytes from earlier steps as well.
     */
    private ArrayList<Byte> receivedStates;

    /**
     * True once the result page shows a successful application; the back button then returns the
     * result to the caller.
     */
    private boolean applySucceeded;

    /**
     * Bound by ButterKnife.bind in onCreate, which has to run before initComponents hands mKbView
     * to KeyboardHelper.
     */
    @BindView(R.id.activity_torvetor)
    FrameLayout mLayout_activity;
    @BindView(R.id.fl_parent)
    FrameLayout parentFl;
    /**
     * Holds the step pages; startConnect and the capture result swap it with mLayout_connecting,
     * so only one of the two is visible.
     */
    @BindView(R.id.ll_auth_term)
    LinearLayout mLayout_torvetor;
    @BindView(R.id.rl_connect_auth)
    FrameLayout mLayout_connecting;
    @BindView(R.id.kbView)
    KeyboardView mKbView;
    /**
     * The three step titles; highlightTitle marks exactly one of them.
     */
    @BindView(R.id.title_read_id_card)
    TitleText titleReadIdCard;
    @BindView(R.id.title_set_phone)
    TitleText titleSetPhone;
    @BindView(R.id.title_set_rzm)
    TitleText titleSetRzm;
    @BindView(R.id.nav_back)
    LinearLayout navBack;
    @BindView(R.id.nav_more)
    ImageView navMore;
    @BindView(R.id.nav_title)
    TextView navTitle;
    /**
     * Container the step pages are added to on first use; the slide animations run on it.
     */
    @BindView(R.id.rl_page)
    RelativeLayout pageRl;
    /**
     * Started when a scan begins and stopped on scan timeout, on connection failure and after the
     * 0x03 echo.
     */
    @BindView(R.id.blue_tooth_anim)
    BlueConnectAnim mBlueConnectAnim;

    /**
     * Main-looper handler for the delayed scan start, delayed command writes and the public-key
     * result post; onDestroy removes everything still queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    // 收集可信终端返回的状态字节
    private BleCharacterCallback notifyCollector = new BleCharacterCallback() {
        // Keeps only the first byte of each value. The lock matters because snapshotStates copies
        // the list from worker threads while values keep arriving.
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            synchronized (receivedStates) {
                receivedStates.add(characteristic.getValue()[0]);
            }
        }

        @Override
        public void onFailure(BleException exception) {
        }
    };

    // 该接收器负责组合分包数据，并在收集完整后删除分包标记
    private BleCharacterCallback notifyHandler = new BleCharacterCallback() {
        // appendChunk adds one chunk and returns a flag. When the flag is true while
        // awaitingNotify is set, the packet is filed and a fresh one starts with the next chunk.
        // When it is true while nothing is awaited, currentPacket is kept and later chunks keep
        // appending to it.
        @Override
        public void onSuccess(BluetoothGattCharacteristic characteristic) {
            if (currentPacket == null) currentPacket = new TorveTorPacket();
            boolean asked = currentPacket.appendChunk(characteristic.getValue());
            if (asked && awaitingNotify) {
                // A key other than the three cases, such as 0 after resetState, still drops the
                // packet and clears awaitingNotify without storing anything.
                switch (pendingNotifyKey) {
                    case 0x14C:
                        packetMap.put(KEY_MAP_PUBLIC_KEY, currentPacket);
                        break;
                    case 0x14D:
                        packetMap.put(KEY_MAP_ID_CARD_INFO, currentPacket);
                        break;
                    case 0x14E:
                        packetMap.put(KEY_MAP_APPLY_RESULT, currentPacket);
                        break;
                }
                currentPacket = null;
                awaitingNotify = false;
            }
        }

        @Override
        public void onFailure(BleException exception) {
        }
    };

    // 蓝牙扫描连接监听器
    private BleGattCallback scanCallback = new BleGattCallback() {
        // Reached when the scan ends without a match; the dialog's confirm button goes back
        // through startConnect.
        @Override
        public void onNotFoundDevice() {
            // No device found
            mBlueConnectAnim.stopMouthAnim();
            showRestartDialog("未搜索到设备，是否重新搜索？");
        }

        @Override
        public void onFoundDevice(BluetoothDevice device) {
        }

        // Service discovery leads to onServicesDiscovered, which stores the GATT object and
        // subscribes.
        @Override
        public void onConnectSuccess(BluetoothGatt connectedGatt, int status) {
            if (!servicesDiscovered)
                connectedGatt.discoverServices();
        }

        // The GATT object is closed before the dialog, so a restart begins without an open
        // connection. The message depends on whether bleManager still reports a connection.
        @Override
        public void onConnectFailure(BleException exception) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBlueConnectAnim.stopMouthAnim();
                }
            });
            // 关闭连接
            closeGatt();
            // 弹窗提醒重新进行连接
            if (bleManager.isConnected()) {
                showRestartDialog("连接已经断开，是否重新开始？");
            } else {
                showRestartDialog("连接失败，是否重新开始？");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt changedGatt, BluetoothGattCharacteristic characteristic) {
        }

        // Only writes to the notify characteristic advance a chunked transfer. Writes to the
        // command characteristic, including the reset in sendChunked, do not call pendingAck.
        @Override
        public void onCharacteristicWrite(BluetoothGatt writtenGatt, BluetoothGattCharacteristic characteristic, int status) {
            // 检测是否写入
            if (pendingAck != null) {
                String uid = characteristic.getUuid().toString();
                if (NOTIFY_CHARACTERISTIC_UUID.equals(uid))
                    pendingAck.onDone();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt readGatt, BluetoothGattCharacteristic characteristic, int status) {
        }

        // The GATT object stored here is the one sendChunked writes chunks through directly,
        // outside bleManager.
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            servicesDiscovered = true;
            TorveTorActivity.this.gatt = gatt;
            // 注册 indicate 与 notify 监听
            initState();
        }
    };

    /**
     * Subscribes the indicate characteristic to notifyCollector and the notify characteristic to
     * notifyHandler, both through bleManager.indicate. It makes up to 3 rounds and retries only
     * the one that has not yet succeeded, so if indicate succeeds in round 1 and notify in round
     * 2, the loop stops after round 2. The posted IndicateResult is true only when both succeeded.
     */
    private void initState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 注册监听，最多尝试3次
                boolean notifyDone = false;
                boolean indicateDone = false;
                for (int repeat = 0; repeat < 3; repeat++) {
                    if (!indicateDone) {
                        indicateDone = bleManager.indicate(SERVICE_UUID, INDICATE_CHARACTERISTIC_UUID, notifyCollector);
                    }
                    sleep(150);
                    if (!notifyDone) {
                        notifyDone = bleManager.indicate(SERVICE_UUID, NOTIFY_CHARACTERISTIC_UUID, notifyHandler);
                    }
                    if (indicateDone && notifyDone) break;
                }  // Retry
                EventBus.getDefault().postSticky(new IndicateResult(notifyDone && indicateDone));
            }
        });
    }

    /**
     * initLoading reads the caller extras before checkBluetoothState can start a scan, and
     * initComponents creates bleManager, which checkBluetoothState needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_term_2);
        // 绑定视图
        ButterKnife.bind(this);
        // 初始化个人信息
        initLoading();
        initComponents();
        initTitleBar();
        checkBluetoothState();
    }

    /**
     * An empty or missing start type leaves startType, registerName and registerIdnum null, so
     * VALUE_WX_REGISTER.equals(startType) stays false later.
     */
    private void initLoading() {
        Intent starter = getIntent();
        String typestr = starter.getStringExtra(EXTRA_START_TYPE);
        if (!TextUtils.isEmpty(typestr)) {
            startType = typestr;
            registerName = starter.getStringExtra(EXTRA_REGISTER_NAME);
            registerIdnum = starter.getStringExtra(EXTRA_REGISTER_IDNUM);
        }
    }

    /**
     * packetMap and receivedStates are created here, before any connection, because resetState and
     * both characteristic callbacks use them without null checks.
     */
    private void initComponents() {
        bleManager = new BleManager(this);
        slideInAnimation = CommonUtils.createSlideAnimation();
        packetMap = new HashMap<>();
        receivedStates = new ArrayList<>();
        keyboardHelper = new KeyboardHelper(this, mKbView);
    }

    private void initTitleBar() {
        navBack.setVisibility(View.VISIBLE);
        navMore.setVisibility(View.GONE);
        navTitle.setText("申领副本");
    }

    /**
     * Has three outcomes: no BLE support finishes the activity, Bluetooth off asks the user to
     * enable it (declining finishes), and otherwise a connection starts.
     */
    private void checkBluetoothState() {
        if (!bleManager.isSupportBle()) {
            ToastUtils.showLongText("Sorry，您的设备不支持蓝牙BLE，请使用支持蓝牙BLE的设备进行连接可信终端");
            finish(); // Exit
        } else if (!bleManager.isBlueEnable()) {
            // Apply for bluetooth
            DialogUtils.showConfirm(this, "请开启蓝牙连接可信终端", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请开启蓝牙
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, BLUETOOTH_ENABLE_REQUEST_CODE);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Start connect
            startConnect();
        }
    }

    /**
     * Entry point for the first connection and for every restart dialog. When the step pages are
     * showing, it switches back to the connecting view. It then re-checks Bluetooth and, on
     * Android 6.0 and later, the location permissions before resetting state and scanning.
     */
    private void startConnect() {
        keyboardHelper.hideKeyboard();
        if (mLayout_torvetor.getVisibility() == View.VISIBLE) {
            // Connect from anim page
            mLayout_torvetor.setVisibility(View.GONE);
            mLayout_connecting.setVisibility(View.VISIBLE);
            highlightTitle(titleReadIdCard);
            if (currentPage != null)
                currentPage.setVisibility(View.GONE);
        }
        // Check if has open bluetooth
        if (!bleManager.isBlueEnable()) checkBluetoothState();
        // Android 6.0 动态判断是否有位置权限
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtils.hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The grant result comes back to onRequestPermissionsResult, which calls startConnect
            // again.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            }, PERMISSION_REQUEST_CODE);
        } else {
            // Reset state
            resetState();
            // Delay scanning while a previous connection is closed
            int delay = 0;
            // An active scan or connection is closed first, and the new scan waits 2000 ms for
            // that close to settle.
            if (bleManager.isInScanning() || bleManager.isConnectingOrConnected()) {
                // Close previous connection
                closeGatt();
                delay = 2000;
            }
            // Start scannning
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBlueConnectAnim.startMouthAnim();
                    // Connects to the first device advertising the name "TorveTor" within
                    // SCAN_TIMEOUT_MS; every outcome is reported to scanCallback.
                    bleManager.scanNameAndConnect("TorveTor", SCAN_TIMEOUT_MS, false, scanCallback);
                }
            }, delay);
        }
    }

    /**
     * Clears all per-session progress so that stale packets, states or counters from an earlier
     * attempt cannot satisfy the new session's waits. gatt and pendingAck are not touched here;
     * closeGatt handles gatt.
     */
    private void resetState() {
        awaitingNotify = false;
        pendingNotifyKey = 0;
        applySucceeded = false;
        servicesDiscovered = false;
        currentPacket = null;
        packetMap.clear();
        synchronized (receivedStates) {
            receivedStates.clear();
        }
        sendComplete = false;
        readCardFailCount = 0;
        retryCount = 0;
        portraitBytes = null;
    }

    // Bus callback
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void IndicateCharacterEvent(IndicateResult event) {
        IndicateResult stickyEvent = EventBus.getDefault().getStickyEvent(IndicateResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        if (event.isSuccess()) {
            showLoading();
            // Resets retryCount before CMD_START, so each command in the sequence gets its own 3
            // resends.
            retryCount = 0;
            sendCommand(CMD_START);
        } else {
            DialogUtils.showChoice(this, "可信终端连接失败,是否重新连接?", "确定", "重新开始", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initState();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startConnect();
                }
            });
        }
    }

    /**
     * Null or empty input posts a failure with null data, which WriteCmdCallbackEvent drops at
     * once. The write runs on the main thread 150 ms later, so worker threads can call this
     * method. A success whose first value byte is 0 posts nothing. A failure posts the original
     * command so that a retry can resend it.
     */
    private void sendCommand(final byte[] command) {
        if (command == null || command.length == 0) {
            EventBus.getDefault().postSticky(new WriteCmdResult(false, null));
            return;
        }
        // 延迟后再发送指令
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleManager.writeDevice(SERVICE_UUID, CMD_CHARACTERISTIC_UUID, command, new BleCharacterCallback() {
                    @Override
                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                        if (characteristic.getValue()[0] != 0)
                            EventBus.getDefault().postSticky(new WriteCmdResult(true, characteristic.getValue()));
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        EventBus.getDefault().postSticky(new WriteCmdResult(false, command));
                    }
                });
            }
        }, 150);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void WriteCmdCallbackEvent(WriteCmdResult event) {
        WriteCmdResult stickyEvent = EventBus.getDefault().getStickyEvent(WriteCmdResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        byte[] values = event.getData();
        if (values == null || values[0] == 0) return;
        if (!event.isSuccess() && retryCount < 3) {
            // Try again
            sendCommand(values);
            retryCount++;
            Logger.log("重试中..." + retryCount);
        } else if (!event.isSuccess()) {
            hideLoading();
            DialogUtils.showTip(this, "指令发送失败，请重新开始", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TorveTorActivity.this.startConnect();
                }
            });
        } else {
            switch (values[0]) {
                // Echo of CMD_RESTART: the next completed notify packet is filed as ID card info.
                // readCardFailCount counts attempts here, and OnReadCardEvent compares that count
                // against 3.
                case 0x02:
                    awaitingNotify = true;
                    pendingNotifyKey = 0x14D;
                    readCardFailCount++;
                    waitForIdCardInfo();
                    break;
                // Echo of CMD_START: CMD_FINISH follows, with a fresh retry budget.
                case 0x01:
                    retryCount = 0;
                    sendCommand(CMD_FINISH);
                    break;
                // Echo of CMD_FINISH: the next completed notify packet is filed as the public key
                // while the user takes the portrait, so it may already be waiting when the capture
                // returns.
                case 0x03:
                    awaitingNotify = true;
                    pendingNotifyKey = 0x14C;
                    hideLoading();
                    mBlueConnectAnim.stopMouthAnim();
                    // Jump camera
                    DialogUtils.showTip(this, "连接成功,是否进入人像采集?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Jump card camera
                            CameraLauncher.startCapture(TorveTorActivity.this, CAPTURE_REQUEST_CODE);
                        }
                    });
                    break;
            }
        }
    }

    // 人像采集通过后，等待公钥并将加密图片发送给可信端
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BLUETOOTH_ENABLE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                ToastUtils.showShort("蓝牙开启成功");
                startConnect();
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtils.showShort("蓝牙开启被拒绝");
                finish();
            }
        } else if (requestCode == CAPTURE_REQUEST_CODE) {
            // Capture portrait
            mLayout_connecting.setVisibility(View.GONE);
            mLayout_torvetor.setVisibility(View.VISIBLE);
            highlightTitle(titleReadIdCard);
            // Judge state
            if (resultCode == RESULT_OK && data != null) {
                Bundle resultBundle = data.getBundleExtra("result");
                boolean isPassed = resultBundle.getBoolean("check_pass");
                String failTips = resultBundle.getString("mBadReason");
                if (!isPassed) {
                    // 采集图片信息验证未通过
                    showCaptureFailPage(requestCode);
                } else {// 采集图片通过，进行图片数据加密给可信终端
                    byte[] picBytes = resultBundle.getByteArray("pic_thumbnail");
                    byte[] encryBytes = resultBundle.getByteArray("encryption");
                    if (picBytes != null && encryBytes != null) {
                        // Start wait public key
                        waitForPublicKey(encryBytes);
                    } else {
                        showCaptureFailPage(requestCode);
                    }
                }
            } else {
                // Jump activity fail,show tips
                showCaptureFailPage(requestCode);
            }
        }
    }

    // 采集图片失败
    private void showCaptureFailPage(final int code) {
        if (portraitFailPage == null) {
            portraitFailPage = new CapturePortraitFailPage(TorveTorActivity.this);
            pageRl.addView(portraitFailPage);
        }
        portraitFailPage.enableRetry(code, null);
        currentPage = portraitFailPage;
        highlightTitle(titleReadIdCard);
        pageRl.setVisibility(View.INVISIBLE);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageRl.startAnimation(CommonUtils.createSlideAnimationWithListener(new callback.DoneCallback() {
                    @Override
                    public void onDone() {
                        pageRl.setVisibility(View.VISIBLE);
                    }
                }));
            }
        }, 300);
    }

    // 等待可信终端返回公钥
    private void waitForPublicKey(final byte[] encryBytes) {
        if (portraitFailPage != null) {
            pageRl.removeView(portraitFailPage);
            portraitFailPage = null;
        }
        portraitBytes = encryBytes;
        showLoading();
        Runnable task = new Runnable() {
            public void run() {
                TorveTorActivity context = TorveTorActivity.this;
                boolean receivePublic = false;
                for (int count = 0; count < 80; ++count) { // 20seconds
                    if (Thread.currentThread().isInterrupted()) {
                        Logger.e("线程中断退出：" + Thread.currentThread().getId() + "," + Thread.currentThread().getName());
                        context.hideLoading();
                        return;
                    }
                    TorveTorPacket pktPublicKey = packetMap.get(KEY_MAP_PUBLIC_KEY);
                    if (context.isPacketValid(pktPublicKey)) {
                        receivePublic = true;
                        break;
                    }
                    context.sleep(POLL_INTERVAL_MS);
                }
                final PublicKeyResult result = new PublicKeyResult(receivePublic);
                if (receivePublic) {
                    result.setImg(encryBytes);
                    TorveTorPacket pkt = packetMap.get(KEY_MAP_PUBLIC_KEY);
                    result.setEncpk(pkt == null ? null : pkt.getData());
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(result);
                    }
                }, 200);
            }
        };
        new Thread(task).start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTorveTorReceivePublicKeyEvent(final PublicKeyResult event) {
        PublicKeyResult stickyEvent = EventBus.getDefault().getStickyEvent(PublicKeyResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        // Judge result
        if (event.isSuccess() && event.getImg() != null && event.getEncpk() != null) {
            // 上传人像数据
            AtPutImgRQBean putimgRQBean = new AtPutImgRQBean();
            putimgRQBean.setEncpk(new String(event.getEncpk()));
            putimgRQBean.setImg(Base64Utils.encode(event.getImg()));
            ApiClient.putImg(putimgRQBean, new ApiClient.ApiCallback() {
                        @Override
                        public void onFailure(Exception e) {
                            if (!ActivityStackUtils.hasActivity(TorveTorActivity.class))
                                return;
                            hideLoading();
                            DialogUtils.showTip(TorveTorActivity.this, "网络超时", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onResponse(int stateCode, String stateMsg) {
                            if (!ActivityStackUtils.hasActivity(TorveTorActivity.class))
                                return;
                            try {
                                JSONObject data = new JSONObject(stateMsg);
                                if (data.getInt("retcode") != 0) {
                                    hideLoading();
                                    showRestartDialog("图片上传失败，请重新开始");
                                    return;
                                }
                                String encid = data.getString("encid");
                                String sig = data.getString("sig");
                                // 发送获取到的encid和sig给可信终端
                                sendPicAndSign(encid, sig);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                                DialogUtils.showTip(TorveTorActivity.this, "图片数据上传错误", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    },
                    PIC_UPLOAD_TIMEOUT_MS);
        } else {
            hideLoading();
            showRestartDialog("可信终端初始化超时(pk),\n请重新开始");
        }
    }

    /**
     * Packs command byte 0x06 with encid and sig and sends it in chunks. A worker then polls
     * sendComplete for up to 120 rounds (30 s). It resets the flag after posting, so the next
     * transfer's wait starts from false.
     */
    private void sendPicAndSign(String encid, String sig) {
        byte[] sendCmds = new byte[]{(byte) 0x06};
        byte[] encids = encid.getBytes();
        byte[] sigs = sig.getBytes();
        // 打包后分包发送给可信端
        TorveTorPacket putpkt = new TorveTorPacket(sendCmds, encids, sigs);
        putpkt.pack();
        // Check pkt
        if (!isPacketValid(putpkt)) {
            hideLoading();
            showRestartDialog("图片数据操作异常，请重新开始");
        } else if (!sendChunked(putpkt.toBytes(), new WriteListener() {
            @Override
            public void onChunkSent(final DoneCallback done) {
                pendingAck = done;
            }
        })) {
            hideLoading();
            showRestartDialog("图片数据传输失败，请重新开始");
        } else {
            // Start wait check
            Runnable pwdTask = new Runnable() {
                @Override
                public void run() {
                    for (int step = 0; step < RESULT_WAIT_TIMEOUT_MS / POLL_INTERVAL_MS; step++) {
                        if (Thread.currentThread().isInterrupted())
                            return;
                        else if (sendComplete)
                            break;
                        else
                            sleep(POLL_INTERVAL_MS);
                    }
                    // 发送图片和签名结束后
                    System.out.print("发起事件，发送结果，发送图片和签名" + sendComplete);
                    EventBus.getDefault().postSticky(new SendPicSignResult(sendComplete));
                    sendComplete = false;
                }
            };
            new Thread(pwdTask).start();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTorveTorSendPicAndSignEvent(final SendPicSignResult event) {
        SendPicSignResult stickyEvent = EventBus.getDefault().getStickyEvent(SendPicSignResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        hideLoading(); // Hide loading
        if (!event.isSuccess()) {
            showRestartDialog("图片传输超时，请重新开始");
        } else {
            // 读卡
            showReadIdCard();
        }
    }

    // 显示读卡页面
    private void showReadIdCard() {
        if (readIdCardPage == null) {
            readIdCardPage = new ReadIDCardPage(TorveTorActivity.this);
            pageRl.addView(readIdCardPage);
        }
        // Set listener
        readIdCardPage.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitForCardRead();
            }
        });
        // Set show
        highlightTitle(titleReadIdCard);
        currentPage = readIdCardPage;
        readIdCardPage.setVisibility(View.VISIBLE);
        pageRl.startAnimation(slideInAnimation);
    }

    /**
     * Removes one earlier 0x10 and one earlier 0x11 so that a previous read failure does not
     * immediately end the next waitForIdCardInfo. Casting to Byte makes remove take an object, not
     * an index. The worker then waits up to 120 rounds for 0x0B (ready) or 0x0C (failure). On 0x0B
     * it sends CMD_RESTART, which sendCommand posts to the main thread.
     */
    private void waitForCardRead() {
        showLoading();
        // 清除上次读卡失败的状态
        synchronized (receivedStates) {
        if (receivedStates.contains((byte) 0x10)) {
            boolean rr = receivedStates.remove((Byte) (byte) 0x10);
            Logger.debug("remove read fail state:" + rr);
        }
        if (receivedStates.contains((byte) 0x11)) {
            boolean rr = receivedStates.remove((Byte) (byte) 0x11);
            Logger.debug("remove read fail state:" + rr);
        }
        }
        Runnable pwdTask = new Runnable() {
            @Override
            public void run() {
                byte state = 0x00;
                boolean over = false;
                for (int step = 0; step < INIT_WAIT_TIMEOUT_MS / POLL_INTERVAL_MS; ++step) {
                    if (Thread.currentThread().isInterrupted()) return;
                    // Bytes are scanned in arrival order and the first 0x0B or 0x0C ends the wait.
                    // Because states persist for the whole session, such a byte from an earlier
                    // attempt also counts.
                    for (Byte status : snapshotStates()) {
                        if (status == 0x0B) {
                            state = 0x0B;
                            over = true;
                            break;
                        } else if (status == 0x0C) {
                            over = true;
                            break;
                        }
                    }
                    if (over) break;
                    sleep(POLL_INTERVAL_MS);
                }
                if (!over) {
                    hideLoading();
                    showRestartDialog("可信终端初始化超时，是否重新开始？");
                } else if (state != 0x0B) {
                    hideLoading();
                    showRestartDialog("可信终端初始化失败，是否重新开始？");
                } else {
                    retryCount = 0;
                    sendCommand(CMD_RESTART);
                }
            }
        };
        new Thread(pwdTask).start();
    }

    // 等待身份证信息
    private void waitForIdCardInfo() {
        Runnable pwdTask = new Runnable() {
            @Override
            public void run() {
                boolean status = false;
                boolean over = false;
                for (int step = 0; step < RESULT_WAIT_TIMEOUT_MS / POLL_INTERVAL_MS; step++) {
                    if (Thread.currentThread().isInterrupted()) return;
                    for (Byte aByte : snapshotStates()) {
                        TorveTorPacket pktIdcardInfo;
                        if (aByte == 0x0F && (pktIdcardInfo = packetMap.get(KEY_MAP_ID_CARD_INFO)) != null && isPacketValid(pktIdcardInfo)) {
                            over = true;
                            status = true;
                            break;
                        } else if (aByte == 0x10 || aByte == 0x11) {
                            over = true;
                            status = false;
                            break;
                        }
                    }
                    if (over) break;
                    sleep(POLL_INTERVAL_MS);
                }
                EventBus.getDefault().postSticky(new ReadCardResult(status, !over));
            }
        };
        new Thread(pwdTask).start();
    }

    // 识读完成数据
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnReadCardEvent(ReadCardResult event) {
        ReadCardResult stickyEvent = EventBus.getDefault().getStickyEvent(ReadCardResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);

        hideLoading();
        if (event.isTimeout()) {
            showRestartDialog("读卡操作超时，请重新开始");
        } else if (event.isSuccess()) {
            TorveTorPacket iCardInfo = packetMap.get(KEY_MAP_ID_CARD_INFO);
            String name, idnum;
            String idCardInfo = new String(iCardInfo.getData());
            try {
                JSONObject object = new JSONObject(idCardInfo);
                name = object.getString("xm");
                object.getString("xb");
                object.getString("mz");
                object.getString("cs");
                object.getString("dz");
                idnum = object.getString("id");
                if (VALUE_WX_REGISTER.equals(startType)) {
                    // 若信息不正确则不允许下一步操作
                    if (name == null || !name.equals(registerName) || idnum == null || !idnum.equals(registerIdnum)) {
                        showRestartDialog("您的身份证信息与注册信息不一致，请返回注册填写正确的身份信息，或重新开始，并放入与注册信息吻合的身份证证件。");
                        return;
                    }
                    fullName = name;
                    idNumber = idnum;
                }
                final String fname = name, fidnum = idnum;
                animateThenRun(new DoneCallback() {
                    @Override
                    public void onDone() {
                        showSetPhonePage(fname, fidnum);
                    }
                });
                Logger.debug("身份证数据:" + object.toString());
            } catch (JSONException e) {
                // 数据解析出错则退出
                DialogUtils.showTip(TorveTorActivity.this, "身份数据解析异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                e.printStackTrace();
            }
        } else if (readCardFailCount < 3) {
            DialogUtils.showTip(this, "读卡失败,请重新放置身份证到感应区域，并再次尝试读取身份证信息");
        } else {
            DialogUtils.showTip(TorveTorActivity.this, "读卡失败，请重新开始！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start again
                    startConnect();
                }
            });
        }
    }

    /**
     * Any previous phone page is removed and a new one built, so the page always shows the name
     * and number from the latest card read.
     */
    private void showSetPhonePage(final String fname, final String fidnum) {
        if (setPhonePage != null) {
            pageRl.removeView(setPhonePage);
            setPhonePage = null;
        }
        if (setPhonePage == null) {
            setPhonePage = new TorveTorSetPhonePage(this, fname, fidnum, keyboardHelper);
            pageRl.addView(setPhonePage);
        }
        // Set listener
        setPhonePage.setBtnNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateThenRun(new DoneCallback() {
                    @Override
                    public void onDone() {
                        showHideNumPage();
                    }
                });
            }
        });
        // 显示设置手机号码页面
        setPhonePage.clearPhone();
        currentPage = setPhonePage;
        highlightTitle(titleSetPhone);
        setPhonePage.setVisibility(View.VISIBLE);
        pageRl.startAnimation(slideInAnimation);
    }

    /**
     * Created in initComponents and shared by the phone page and the hidden-number page, so both
     * use the same KeyboardView.
     */
    private KeyboardHelper keyboardHelper;

    /**
     * Created once and reused. Its onComplete pairs the phone number from setPhonePage with the
     * hashed input, so setPhonePage must already exist when this page is shown.
     */
    private void showHideNumPage() {
        if (hideNumPage == null) {
            hideNumPage = new InputHideNumPage(this, keyboardHelper, pageRl, parentFl, true) {
                @Override
                public void onComplete(String hashPwd) {
                    waitForLvdtResult(setPhonePage.getPhoneNum(), hashPwd);
                }
            };
            pageRl.addView(hideNumPage);
        }
        hideNumPage.clearInput();
        keyboardHelper.show(1);
        currentPage = hideNumPage;
        highlightTitle(titleSetRzm);
        hideNumPage.setVisibility(View.VISIBLE);
        pageRl.startAnimation(slideInAnimation);
    }

    /**
     * Each round rescans every state byte. 0x16 sets status 0 and 0x17 sets 1, and the later byte
     * in arrival order wins when both are present. After 180 rounds (45 s) with neither, the
     * result is posted as a timeout.
     */
    private void waitForLvdtResult(final String phoneNum, final String hashPswd) {
        showLoading();
        Runnable pwdTask = new Runnable() {
            @Override
            public void run() {
                int pswdstatus = -1;
                for (int step = 0; step < LVDT_WAIT_TIMEOUT_MS / POLL_INTERVAL_MS; step++) {
                    if (Thread.currentThread().isInterrupted()) return;
                    // Traversal int
                    for (Byte aByte : snapshotStates()) {
                        pswdstatus = (aByte == 0x16) ? 0x00 : pswdstatus;
                        pswdstatus = (aByte == 0x17) ? 0x01 : pswdstatus;
                    }
                    if (pswdstatus != -1) break;
                    sleep(POLL_INTERVAL_MS);
                }
                // Handle manager
                switch (pswdstatus) {
                    case 0x00:
                        LvdtResult result = new LvdtResult(true, false);
                        result.setPhoneNum(phoneNum);
                        result.setHashPswd(hashPswd);
                        EventBus.getDefault().postSticky(result);
                        break;
                    case 0x01:
                        EventBus.getDefault().postSticky(new LvdtResult(false, false));
                        break;
                    default:
                        EventBus.getDefault().postSticky(new LvdtResult(false, true));
                }
            }
        };
        new Thread(pwdTask).start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TorveTorLvdtResultEvent(LvdtResult event) {
        LvdtResult stickyEvent = EventBus.getDefault().getStickyEvent(LvdtResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        if (event.isTimeout()) {
            hideLoading();
            showRestartDialog("人像校验超时，请重新开始");
        } else if (!event.isSuccess()) {
            hideLoading();
            showRestartDialog("人像校验失败，请重新开始");
        } else {
            // 发送手机号和校验的密码结果
            sendPhoneRzm(event.getPhoneNum(), event.getHashPswd());
        }
    }

    // 发送手机号码和认证密码
    private void sendPhoneRzm(String phoneNum, String hashPswd) {
        TorveTorPacket putpkt = new TorveTorPacket(new byte[]{0x04}, hashPswd.getBytes(), phoneNum.getBytes());
        putpkt.pack();
        if (!isPacketValid(putpkt)) {
            hideLoading();
            showRestartDialog("数据操作异常，请重新开始");
        } else if (!sendChunked(putpkt.toBytes(), new WriteListener() {
            @Override
            public void onChunkSent(final DoneCallback done) {
                pendingAck = done;
            }
        })) {
            hideLoading();
            showRestartDialog("数据发送失败，请重新开始");
        } else {
            // Start wait check
            Runnable pwdTask = new Runnable() {
                @Override
                public void run() {
                    for (int step = 0; step < RESULT_WAIT_TIMEOUT_MS / POLL_INTERVAL_MS; step++) {
                        if (Thread.currentThread().isInterrupted())
                            return;
                        else if (sendComplete)
                            break;
                        else
                            sleep(POLL_INTERVAL_MS);
                    }
                    EventBus.getDefault().postSticky(new SendPhoneRzmResult(sendComplete));
                    sendComplete = false;
                }
            };
            new Thread(pwdTask).start();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TorveTorSendPhoneRzmEvent(SendPhoneRzmResult event) {
        SendPhoneRzmResult stickyEvent = EventBus.getDefault().getStickyEvent(SendPhoneRzmResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        if (!event.isSuccess()) {
            hideLoading();
            showRestartDialog("数据发送超时，请重新开始");
        } else {
            waitForApplyResult();
        }
    }

    /**
     * Arms the apply-result slot on the main thread before the worker starts, so the next
     * completed notify packet is filed there. 0x01 or 0x02 count only once a valid result packet
     * exists, mapping to 0 and 1. 0x1A maps to 2 with no packet. A later byte overrides an earlier
     * one, and 180 rounds without a match leave -1.
     */
    private void waitForApplyResult() {
        awaitingNotify = true;
        pendingNotifyKey = 0x14E;
        Runnable pwdTask = new Runnable() {
            @Override
            public void run() {
                int result = -1;

                for (int step = 0; step < PROCESS_WAIT_TIMEOUT_MS / POLL_INTERVAL_MS; step++) {
                    if (Thread.currentThread().isInterrupted()) return;
                    TorveTorPacket pktApplyResult = packetMap.get(KEY_MAP_APPLY_RESULT);
                    for (Byte aByte : snapshotStates()) {
                        result = (aByte == 0x01 && isPacketValid(pktApplyResult)) ? 0x00 : result;
                        result = (aByte == 0x02 && isPacketValid(pktApplyResult)) ? 0x01 : result;
                        result = (aByte == 0x1A) ? 0x02 : result;
                    }
                    if (result != -1) break;
                    sleep(POLL_INTERVAL_MS);
                }
                EventBus.getDefault().postSticky(new ApplyResult(result));
            }
        };
        new Thread(pwdTask).start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TorveTorApplyResult(final ApplyResult event) {
        ApplyResult stickyEvent = EventBus.getDefault().getStickyEvent(ApplyResult.class);
        if (stickyEvent != null)
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        hideLoading();
        if (event.getState() == -1) {
            showRestartDialog("等待认证结果超时，请重新开始");
        } else if (event.getState() == 0x02) {
            showRestartDialog("可信终端发送数据失败，请重新开始");
        } else {
            // 显示申领结果页面
            animateThenRun(new DoneCallback() {
                @Override
                public void onDone() {
                    showApplyResult(event.isSuccess());
                }
            });
        }
    }

    // 显示申领副本后的数据
    private void showApplyResult(final boolean success) {
        applySucceeded = success;
        final TorveTorPacket pktApplyResult = packetMap.get(KEY_MAP_APPLY_RESULT);
        String jsponResult = new String(pktApplyResult.getData());
        if (resultPage == null) {
            resultPage = new TorveTorResultPage(TorveTorActivity.this, success, jsponResult);
            pageRl.addView(resultPage);
        }
        if (applySucceeded) {
            DialogUtils.showTip(activityContext, "副本申请成功！身份证网上应用功能将于24小时后生效");
        }
        resultPage.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (success && VALUE_WX_REGISTER.equals(startType)) {
                    // 返回到注册页面并更改按钮
                    returnResultToCaller();
                }
                finish();
            }
        });
        currentPage = resultPage;
        closeGatt();
        disableBluetooth();
        pageRl.startAnimation(slideInAnimation);
    }

    // 返回注册界面
    private void returnResultToCaller() {
        Intent intent = new Intent();
        intent.putExtra("full_name", fullName);
        intent.putExtra("id_num", idNumber);
        final String result = hideNumPage.getNumFinalResult();
        intent.putExtra("hash_pswd", result);
        intent.putExtra("portrait", portraitBytes);
        setResult(RESULT_CODE_SET, intent);
    }

    // 分包处理数据发送
    public boolean sendChunked(final byte[] bytes, final WriteListener listener) {
        sendComplete = false;
        if (gatt == null || bytes == null || bytes.length == 0)
            return false;
        // Check service
        BluetoothGattService service = gatt.getService(UUID
                .fromString(SERVICE_UUID));
        if (service == null)
            return false;
        // Check channel
        final BluetoothGattCharacteristic cmdChannel = service
                .getCharacteristic(UUID
                        .fromString(CMD_CHARACTERISTIC_UUID));
        final BluetoothGattCharacteristic notifyChannel = service
                .getCharacteristic(UUID
                        .fromString(NOTIFY_CHARACTERISTIC_UUID));
        if (cmdChannel == null || notifyChannel == null)
            return false;
        // Init can write data
        sleep(500);
        cmdChannel.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        cmdChannel.setValue(new byte[]{CMD_RESET[0]});
        if (!gatt.writeCharacteristic(cmdChannel))
            return false;
        // 发送数据
        sleep(500);
        notifyChannel.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        // Data of up to 20 bytes, the payload of one write at the default BLE MTU of 23, goes out
        // as one write without response and without a pendingAck.
        if (bytes.length <= 20) {
            notifyChannel.setValue(bytes);
            gatt.writeCharacteristic(notifyChannel);
        } else {
            // Message what is the chunk index. Each chunk is written with a response, and
            // onCharacteristicWrite calls pendingAck, which queues index + 1. For 45 bytes:
            // indexes 0 and 1 send bytes 0–19 and 20–39, index 2 sends the remaining 5 bytes, and
            // index 3 marks the transfer complete. For 40 bytes, index 2 finds no remainder and
            // completes at once.
            Handler howToSend = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Use target
                    final Handler uHandler = msg.getTarget();
                    // Fetch packet number
                    final int pn = msg.what;
                    // Judge finish
                    if (pn <= bytes.length / 20 - 1) {
                        // There are many packets
                        byte[] tmp = new byte[20];
                        System.arraycopy(bytes, pn * 20, tmp, 0, tmp.length);
                        // Set listener
                        listener.onChunkSent(new DoneCallback() {
                            @Override
                            public void onDone() {
                                uHandler.sendEmptyMessage(pn + 1);
                            }
                        });
                        notifyChannel.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                        notifyChannel.setValue(tmp);
                        gatt.writeCharacteristic(notifyChannel);
                    } else if (pn == bytes.length / 20) {
                        // There are remain
                        int remain = bytes.length % 20;
                        if (remain > 0) {
                            byte[] tmp = new byte[remain];
                            System.arraycopy(bytes, bytes.length - remain, tmp, 0, tmp.length);
                            // Set listener
                            listener.onChunkSent(new DoneCallback() {
                                @Override
                                public void onDone() {
                                    uHandler.sendEmptyMessage(pn + 1);
                                }
                            });
                            notifyChannel.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                            notifyChannel.setValue(tmp);
                            gatt.writeCharacteristic(notifyChannel);
                        } else if (remain == 0) {
                            listener.onChunkSent(null);
                            sendComplete = true;
                        }
                    } else if (pn > bytes.length / 20) {
                        // All over
                        listener.onChunkSent(null);
                        sendComplete = true;
                    }
                }
            };
            howToSend.sendEmptyMessage(0);
        }
        return true;
    }

    /**
     * A packet counts only when it exists and both its full bytes and its data part are non-empty;
     * the polling threads use this to ignore packets still being filled.
     */
    private boolean isPacketValid(TorveTorPacket packet) {
        return packet != null && packet.toBytes().length != 0 && packet.getData() != null && packet.getData().length != 0;
    }

    /**
     * Copies under the lock so the polling loops can iterate while notifyCollector keeps
     * appending.
     */
    private ArrayList<Byte> snapshotStates() {
        synchronized (receivedStates) {
            return new ArrayList<>(receivedStates);
        }
    }

    /**
     * Sets all three titles to state 11 and then the given one to 10; a null view leaves every
     * title unchanged.
     */
    private void highlightTitle(View view) {
        if (view != null) {
            titleReadIdCard.setState(11);
            titleSetPhone.setState(11);
            titleSetRzm.setState(11);
            if (view == titleReadIdCard)
                titleReadIdCard.setState(10);
            else if (view == titleSetPhone)
                titleSetPhone.setState(10);
            else if (view == titleSetRzm)
                titleSetRzm.setState(10);
        }
    }

    /**
     * Wrapped in runOnUiThread because BLE callbacks and worker threads call it. Confirming the
     * dialog always restarts through startConnect.
     */
    private void showRestartDialog(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showTip(TorveTorActivity.this, title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start again
                        startConnect();
                    }
                });
            }
        });
    }

    /**
     * Clearing gatt makes sendChunked refuse to send until services are discovered again;
     * servicesDiscovered itself is only cleared by resetState.
     */
    private void closeGatt() {
        if (bleManager != null)
            bleManager.closeBluetoothGatt();
        gatt = null;
    }

    /**
     * The result is set before the confirm dialog, so it is already in place if the user confirms,
     * and it stays set if the user stays.
     */
    @OnClick(R.id.nav_back)
    public void onClick() {
        if (applySucceeded)
            returnResultToCaller();
        DialogUtils.showConfirm(this, "确定需要退出可信终端吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Queued runnables are removed first, so a delayed scan start or command write cannot run
     * after the connection is closed.
     */
    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        closeGatt();
        disableBluetooth();
        super.onDestroy();
    }

    /**
     * Turns Bluetooth off only when it is on; it is used both at the end of a session and in
     * onDestroy.
     */
    private void disableBluetooth() {
        if (bleManager.isBlueEnable()) {
            bleManager.disableBluetooth();
            ToastUtils.showShort("蓝牙已经正常关闭");
        }
    }

    // 播放过渡动画，结束后隐藏当前页面并执行回调
    private void animateThenRun(final DoneCallback callback) {
        LoadingAnimationSet loadingPage = new LoadingAnimationSet();
        loadingPage.setListener(new callback.DoneCallback() {
            @Override
            public void onDone() {
                if (callback != null) {
                    // Hide current page
                    currentPage.setVisibility(View.GONE);
                    callback.onDone(); // Run show page
                }
            }
        });
        loadingPage.reset();
        parentFl.startAnimation(loadingPage);
    }

    /**
     * Gets one DoneCallback per chunk, which callers store in pendingAck, and null once the
     * transfer is complete.
     */
    public interface WriteListener {
        void onChunkSent(DoneCallback listener);
    }

    /**
     * Inside this class the unqualified name DoneCallback means this nested interface. The
     * animation listeners in showCaptureFailPage and animateThenRun use the package type
     * callback.DoneCallback by its full name instead.
     */
    public interface DoneCallback {
        void onDone();
    }

    // 回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startConnect();
            } else {
                MyConfirmDialog builder = new MyConfirmDialog(this);
                builder.setDialogMessage("搜索附近可信终端需要<获取位置>权限，请到设置中开启该权限，以进行下一步操作");
                builder.setRightButtonText(R.string.goSet);
                builder.setLeftButtonText("好");
                builder.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startConnect();
                    }
                });
                builder.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionUtils.openSettings(TorveTorActivity.this);
                    }
                });
                builder.show();
            }
        }
    }
}
