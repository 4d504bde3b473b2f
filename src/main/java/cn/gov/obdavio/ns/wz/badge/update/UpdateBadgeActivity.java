/*
 * Runs a firmware update for a Bluetooth badge. Once location permissions are granted, it sets up
 * BleManager and scans for devices named with the prefix. It then connects to the strongest one,
 * subscribes to the version characteristic and writes a version query. If the reported version is
 * below BASE_VERSION, the user can send the start command on the second characteristic. A reply
 * containing the ready tag sets dfuReady, triggers a rescan, and passes the chosen MAC to
 * DfuServiceInitiator along with a zip copied from assets. Callbacks only post message codes
 * through messageHandler, and onActivityMessage switches on those codes to drive the text, the
 * animation and the dialogs.
 */
package cn.gov.obdavio.ns.wz.badge.update;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.base.BaseMvpActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.event.CommonResultEvent;
import cn.gov.obdavio.ns.wz.widget.AuthToolBar;
import cn.gov.obdavio.ns.wz.widget.ProgressRotateView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import app.ui.base.BasePresenter;
import app.util.Logger;
import app.util.DeviceUtils;
import app.util.ByteConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 更新徽章
 */

public class UpdateBadgeActivity extends BaseMvpActivity {

    /**
     * Service that holds both characteristics used here; every notify and write call passes it
     * together with one of the two characteristic UUIDs below.
     */
    private static final String BLE_SERVICE_UUID = "0000FFF0-0000-1000-8000-00805F9B34FB";
    /**
     * Used both as the notify target and as the write target for CMD_GET_VERSION, so the reply to
     * the query arrives through versionNotifyCallback.
     */
    private static final String BLE_CHARA_GET_VERSION_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB";
    /**
     * Used both as the notify target and as the write target for CMD_DFU_START, so the reply
     * arrives through dfuNotifyCallback.
     */
    private static final String BLE_CHARA_DFU_UUID = "0000FFF2-0000-1000-8000-00805F9B34FB";
    /**
     * Passed to the scan rule in initBle, so only devices whose advertised name matches this
     * prefix reach scanCallback.
     */
    private static final String BLE_NAME_PREFIX = "HZ-1501";
    /**
     * Hex text turned into bytes by ByteConverter.hexToBytes in writeCommand, and compared with
     * equals in onWriteFailure to choose which failure message to post.
     */
    private static final String CMD_GET_VERSION = "0071";
    private static final String CMD_DFU_START = "005230313233343536";
    /**
     * Looked for as a substring of the hex form of each DFU notification, so extra bytes around it
     * in the reply still count as ready.
     */
    private static final String TAG_DFU_READY_OK = "00539000";
    /**
     * Threshold for the parsed version byte: for example, 51 posts MSG_IS_OLD_VERSION and offers
     * the update, while 52 or more posts MSG_IS_NEW_VERSION.
     */
    private static final int BASE_VERSION = 52;
    private static final String VERSION_NAME = "4.2.8";

    /**
     * Message codes posted by the callbacks and handled by the switch in onActivityMessage; each
     * value must stay distinct, or two cases would collide.
     */
    private static final int MSG_NO_DEVICE = 0;
    private static final int MSG_FOUND_DEVICE = 1;
    private static final int MSG_CONNECTING = 2;
    private static final int MSG_CONNECT_FAIL = 3;
    private static final int MSG_CONNECT_SUCCESS = 4;
    private static final int MSG_DISCONNECT = 5;
    private static final int MSG_VERSION_FAIL = 6;
    private static final int MSG_IS_OLD_VERSION = 7;
    private static final int MSG_START_DFU_FAIL = 8;
    private static final int MSG_SCNNING = 9;
    private static final int MSG_IS_NEW_VERSION = 10;
    private static final int MSG_DEVICE_FILE_FAIL = 11;
    private static final int MSG_DFU_ABORTED = 12;
    private static final int MSG_DFU_START = 13;
    private static final int MSG_UPDATE_PROGRESS = 14;
    private static final int MSG_DFU_COMPLETED = 15;
    private static final int MSG_CONNECT_DEVICE = 16;
    private static final int MSG_DELAY_NOTIFY = 17;
    private static final int MSG_START_DFU_THEN_SCAN = 18;

    @BindView(R.id.toolbar)
    public AuthToolBar toolBar;

    @BindView(R.id.textView_tips)
    public TextView textViewTips;

    @BindView(R.id.imgView_ble_search)
    public ImageView imgViewBleSearch;

    @BindView(R.id.progressRotateView)
    public ProgressRotateView progressRotateView;

    @BindView(R.id.copyright)
    public TextView copyright;

    /**
     * Created lazily in startSearchAnimation and reused on later scans; it is cancelled when a
     * device is found, connecting starts, the connection succeeds or the DFU starts, and it is
     * nulled in releaseOnExit.
     */
    private ValueAnimator dotsAnimator;
    /**
     * targetDevice is the strongest scan result; connectedDevice is set on connect success and
     * cleared when the DFU-ready reply arrives, after which writeCommand reports a disconnect
     * instead of writing.
     */
    private BleDevice targetDevice, connectedDevice;
    /**
     * Pause, in milliseconds, between subscribing to a characteristic and writing the command
     * whose reply comes back on it.
     */
    private final int defaultDelay = 1000;
    /**
     * Runs the scan, the two notify-then-write runnables and startDfu, which keeps their sleeps
     * and the file copy off the thread that runs the click listeners.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * inProgress is set when a scan runs and cleared on no device or completion; it blocks
     * re-initialisation in onPermissionsGranted and asks for confirmation on back press. dfuReady
     * switches the rescan to startDfu and silences GATT disconnects. dfuCompleted silences the
     * disconnect error.
     */
    private boolean inProgress, dfuReady = false, dfuCompleted = false;


    /**
     * Positive button of the first tips dialog and of the no-device and connect-fail dialogs; it
     * asks for Bluetooth again if it is off, otherwise it rescans.
     */
    private final View.OnClickListener retryClickListener = v -> {
        if (!BleManager.getInstance().isBlueEnable()) {
            requestEnableBluetooth();
        } else {
            startScan();
        }
    };

    private final View.OnClickListener exitClickListener = v -> finish();

    /**
     * Retries the version query; the isShutdown check matters because execute on a shut-down
     * executor throws RejectedExecutionException after releaseOnExit.
     */
    private final View.OnClickListener versionClickListener = v -> {
        if (!executor.isShutdown()) {
            executor.execute(this.versionRunnable);
        }
    };

    /**
     * Starts the DFU handshake from the old-version dialog, with the same shutdown check as the
     * version retry.
     */
    private final View.OnClickListener updateClickListener = v -> {
        if (!executor.isShutdown()) {
            executor.execute(this.startDfuRunnable);
        }
    };

    /**
     * Subscribes first, then waits defaultDelay before writing, so the subscription has time to
     * take effect before the reply can arrive as a notification; an interrupt only logs, and the
     * write still happens.
     */
    private final Runnable versionRunnable = () -> {
        // FFF1是用来获取设备版本号码的监听
        BleManager.getInstance().notify(connectedDevice, BLE_SERVICE_UUID,
                BLE_CHARA_GET_VERSION_UUID, this.versionNotifyCallback);
        try {
            Thread.sleep(defaultDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeCommand(BLE_CHARA_GET_VERSION_UUID, CMD_GET_VERSION);
    };

    /**
     * Same subscribe, wait, write order as versionRunnable, but on the DFU characteristic with the
     * start command; the reply is handled by dfuNotifyCallback.
     */
    private final Runnable startDfuRunnable = () -> {
        // FFF2是dfu的通讯数据监听
        BleManager.getInstance().notify(connectedDevice, BLE_SERVICE_UUID,
                BLE_CHARA_DFU_UUID, this.dfuNotifyCallback);
        try {
            Thread.sleep(defaultDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        writeCommand(BLE_CHARA_DFU_UUID, CMD_DFU_START);
    };

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires; every result goes to onBluetoothResult.
     */
    private final ActivityResultLauncher<Intent> enableBluetoothLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onBluetoothResult(result)
    );

    /**
     * 链接回调
     */
    private final BleGattCallback connectCallback = new BleGattCallback() {

        @Override
        public void onStartConnect() {
            // 开始链接了
            messageHandler.sendEmptyMessage(MSG_CONNECTING);
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            // 链接失败
            messageHandler.sendEmptyMessage(MSG_CONNECT_FAIL);
        }

        // connectedDevice is stored before anything is posted, so the version runnable launched
        // one second later by MSG_DELAY_NOTIFY finds it non-null in writeCommand.
        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
            // 链接成功了
            connectedDevice = bleDevice;
            messageHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
            // 延迟1秒开始通知数据的监听
            messageHandler.sendEmptyMessageDelayed(MSG_DELAY_NOTIFY, 1000);
        }

        // While dfuReady is set, a drop is not reported; the flow continues from the rescan that
        // dfuNotifyCallback posted, and only other drops show the disconnect error.
        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            // 链接成功后断开链接了
            if (dfuReady) {
                // 是dfu模式下转移到对应的接口那边处理就行了
            } else {
                messageHandler.sendEmptyMessage(MSG_DISCONNECT);
            }
        }
    };

    /**
     * 通知回调
     */
    private final BleNotifyCallback versionNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            Logger.log("dkble", "notifyGetVersionCallback success");
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            Logger.log("dkble", "notifyGetVersion fail:" + exception.getDescription());
            messageHandler.sendEmptyMessage(MSG_VERSION_FAIL);
        }

        // The version comes from the fifth byte (index 4) via DeviceUtils.byteToString; an empty
        // result counts as a failure, and otherwise the text is parsed as an integer and compared
        // with BASE_VERSION.
        @Override
        public void onCharacteristicChanged(byte[] data) {
            // 获取版本号码成功
            Logger.log("ble", "get version change:" + ByteConverter.bytesToHex(data));
            String version = DeviceUtils.byteToString(data[4]);
            if (TextUtils.isEmpty(version)) {
                messageHandler.sendEmptyMessage(MSG_VERSION_FAIL);
                return;
            }
            // 版本号码太低就只能dfu升级,版本号码低于$BASE_VERSION就提醒升级
            if (Integer.parseInt(version) < BASE_VERSION) {
                messageHandler.sendEmptyMessage(MSG_IS_OLD_VERSION);
            } else {
                messageHandler.sendEmptyMessage(MSG_IS_NEW_VERSION);
            }
        }
    };

    private final BleNotifyCallback dfuNotifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            Logger.log("notify dfu Success");
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            messageHandler.sendEmptyMessage(MSG_START_DFU_FAIL);
        }

        // Any notification whose hex contains TAG_DFU_READY_OK sets dfuReady, clears
        // connectedDevice and posts a rescan after one second; any other payload posts
        // MSG_START_DFU_FAIL.
        @Override
        public void onCharacteristicChanged(byte[] data) {
            String dataString = ByteConverter.bytesToHex(data);
            if (dataString.contains(TAG_DFU_READY_OK)) {
                // 可以开始升级了
                Logger.log("notify dfu ready success");
                dfuReady = true;
                connectedDevice = null;
                messageHandler.sendEmptyMessageDelayed(MSG_START_DFU_THEN_SCAN, 1000);
            } else {
                messageHandler.sendEmptyMessage(MSG_START_DFU_FAIL);
                Logger.log("notify dfu:" + dataString);
            }
        }
    };

    /**
     * 扫描回调
     */
    private final BleScanCallback scanCallback = new BleScanCallback() {
        // A scan that fails to start is handled the same way as a scan that finds nothing, which
        // shows the retry/exit dialog.
        @Override
        public void onScanStarted(boolean success) {
            if (success) {
                messageHandler.sendEmptyMessage(MSG_SCNNING);
            } else {
                messageHandler.sendEmptyMessage(MSG_NO_DEVICE);
            }
        }

        @Override
        public void onScanning(BleDevice result) {
        }

        // Called when the scan timeout from initBle ends; MSG_FOUND_DEVICE is posted before
        // selection, so the tip text changes even if selection then fails.
        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            if (scanResultList.size() == 0) {
                messageHandler.sendEmptyMessage(MSG_NO_DEVICE);
            } else {
                // 找到了设备，然后挑选信号最好的设备
                messageHandler.sendEmptyMessage(MSG_FOUND_DEVICE);
                selectTargetDevice(scanResultList);
            }
        }
    };

    /**
     * dfu进度回调
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(@NonNull String deviceAddress) {
            Logger.log("ble", "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(@NonNull String deviceAddress) {
            Logger.log("ble", "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(@NonNull String deviceAddress) {
            Logger.log("ble", "onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(@NonNull String deviceAddress) {
            Logger.log("ble", "onDfuProcessStarted");
            messageHandler.sendEmptyMessage(MSG_DFU_START);
        }

        @Override
        public void onEnablingDfuMode(@NonNull String deviceAddress) {
            Logger.log("ble", "onEnablingDfuMode");
        }

        // Only the percentage is forwarded, in arg1, where MSG_UPDATE_PROGRESS passes it to
        // progressRotateView.setProgressValue; speed and part counts are dropped.
        @Override
        public void onProgressChanged(@NonNull String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Message message = messageHandler.obtainMessage();
            message.what = MSG_UPDATE_PROGRESS;
            message.arg1 = percent;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onFirmwareValidating(@NonNull String deviceAddress) {
            Logger.log("ble", "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Logger.log("ble", "onDeviceDisconnecting");
        }

        // The resulting MSG_DISCONNECT is ignored by the handler once dfuCompleted is set or the
        // activity is finishing.
        @Override
        public void onDeviceDisconnected(@NonNull String deviceAddress) {
            Logger.log("ble", "onDeviceDisconnected");
            // 设备断开连接了
            messageHandler.sendEmptyMessage(MSG_DISCONNECT);
        }

        // dfuCompleted is set before the completion message is posted, so a disconnect message
        // handled after it does not open the error dialog.
        @Override
        public void onDfuCompleted(@NonNull String deviceAddress) {
            Logger.log("ble", "onDfuCompleted");
            // 升级完成
            dfuCompleted = true;
            messageHandler.sendEmptyMessage(MSG_DFU_COMPLETED);
            DfuServiceListenerHelper.unregisterProgressListener(UpdateBadgeActivity.this, this);
        }

        @Override
        public void onDfuAborted(@NonNull String deviceAddress) {
            Logger.log("ble", "onDfuAborted");
            // 升级中途中断
            messageHandler.sendEmptyMessage(MSG_DFU_ABORTED);
        }

        // Errors share the aborted message and dialog; the error code and type are only logged
        // through the message text.
        @Override
        public void onError(@NonNull String deviceAddress, int error, int errorType, String message) {
            Logger.log("ble", "onError:" + message);
            // 升级失败,提醒失败弹窗
            messageHandler.sendEmptyMessage(MSG_DFU_ABORTED);
        }
    };

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onExitClick(View view) {
        finish();
    }


    /**
     * 请求开启蓝牙的回调
     *
     * @param result 申请结果
     */
    private void onBluetoothResult(ActivityResult result) {
        // Any result other than RESULT_OK shows a dialog whose retry button relaunches the enable
        // request rather than scanning.
        if (result.getResultCode() == RESULT_OK) {
            startScan();
        } else {
            showConfirmDialogOnUi(null,
                    getString(R.string.tips_refuse_open_bluetooth),
                    getString(R.string.dialog_btn_retry),
                    getString(R.string.dialog_btn_exit),
                    true,
                    this::onRetryBluetooth,
                    exitClickListener);
        }
    }

    private void onRetryBluetooth(View view) {
        requestEnableBluetooth();
    }

    /**
     * 请求开启蓝牙
     */
    private void requestEnableBluetooth() {
        // The system handles ACTION_REQUEST_ENABLE and returns its outcome through
        // enableBluetoothLauncher.
        Intent intent = new Intent();
        intent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBluetoothLauncher.launch(intent);
    }

    /**
     * 打开设置页面
     *
     * @param view 当前控件
     */
    private void openAppSettings(View view) {
        // Opens this app's page in system settings, built from the package name, so the user can
        // grant the location permissions that were denied.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * 准备搜索设备
     */
    private void startScan() {
        // The adapter is checked again because this is reached from several paths, including the
        // delayed rescan after the DFU-ready reply; inProgress is set on the worker thread just
        // before scanning.
        if (!BleManager.getInstance().isBlueEnable()) {
            // 当前并未开启蓝牙
            requestEnableBluetooth();
        } else {
            if (!executor.isShutdown()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress = true;
                        BleManager.getInstance().scan(scanCallback);
                    }
                });
            }
        }
    }


    /**
     * 连接徽章
     *
     * @param mac 蓝牙mac地址
     */
    private void connectDevice(String mac) {
        BleManager.getInstance().connect(mac, connectCallback);
    }

    /**
     * 选择要升级的设备对象
     *
     * @param resultList 扫描结果
     */
    private void selectTargetDevice(List<BleDevice> resultList) {
        // Starts at -100, so only devices with RSSI above -100 can be chosen; for example, with
        // readings -80, -60 and -95, the device at -60 wins. targetDevice stays null only when
        // nothing beats -100 and no device was chosen on an earlier scan.
        int rssiCache = -100;
        // 挑选信号最好的
        for (BleDevice bleDevice : resultList) {
            if (bleDevice.getRssi() > rssiCache) {
                targetDevice = bleDevice;
                rssiCache = bleDevice.getRssi();
            }
        }
        if (targetDevice == null) {
            messageHandler.sendEmptyMessage(MSG_CONNECT_FAIL);
            return;
        }
        Logger.log("targetDevice", "mac:" + targetDevice.getMac());

        // On the rescan after the ready reply, the MAC goes straight to startDfu on the executor,
        // because that path copies a file; on the first scan, the connection is posted with a
        // one-second delay instead.
        if (dfuReady) {
            Logger.log("startDfu");
            if (!executor.isShutdown()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        startDfu(targetDevice.getMac());
                    }
                });
            }
        } else {
            // 延迟连接设备
            messageHandler.sendEmptyMessageDelayed(MSG_CONNECT_DEVICE, 1000);
        }
    }

    /**
     * 准备dfu文件
     *
     * @return true-已准备好 false-未准备好
     */
    private boolean prepareDfuFile() {
        // Copies the firmware zip from assets into a DFU_UPDATED folder under the app's external
        // downloads directory. mkdir creates only that last folder level.
        File folder = new File(WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                + File.separator
                + "DFU_UPDATED");
        if (!folder.exists()) {
            if (!folder.mkdir()) {
                return false;
            }
        }
        File dfuFile = new File(
                folder.getPath()
                        + File.separator
                        + "Dabby_dfu_v5.2_HZ-1501.zip"
        );
        // An existing file with this name counts as ready without being compared to the asset, so
        // the copy happens only once.
        if (dfuFile.exists()) {
            return true;
        }
        AssetManager assets = getAssets();
        // Copies in 1024-byte chunks until read returns -1; any IOException makes the method
        // return false, which startDfu turns into MSG_DEVICE_FILE_FAIL.
        try {
            InputStream inputStream = assets.open("Dabby_dfu_v5.2_HZ-1501.zip");
            FileOutputStream outputStream = new FileOutputStream(dfuFile);
            int readSize;
            byte[] buffer = new byte[1024];
            while ((readSize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readSize);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入命令
     *
     * @param uuid 要写到目标uuid的对象
     * @param hex  写入的数据
     */
    private void writeCommand(String uuid, String hex) {
        // A null connectedDevice, which is the case after the DFU-ready reply or before any
        // connection, is reported as a disconnect and nothing is written.
        if (connectedDevice == null) {
            messageHandler.sendEmptyMessage(MSG_DISCONNECT);
            return;
        }
        byte[] data = ByteConverter.hexToBytes(hex);
        BleManager.getInstance().write(
                connectedDevice,
                BLE_SERVICE_UUID,
                uuid,
                data,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Logger.log("写成功：");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Logger.log("ble", "onWriteFailure:" + exception.getDescription());
                        // The failure message is chosen by comparing the hex text with the two
                        // command constants; a write of any other hex only logs.
                        if (CMD_GET_VERSION.equals(hex)) {
                            messageHandler.sendEmptyMessage(MSG_VERSION_FAIL);
                        } else if (CMD_DFU_START.equals(hex)) {
                            messageHandler.sendEmptyMessage(MSG_START_DFU_FAIL);
                        }
                    }
                }
        );
    }


    /**
     * Rebuilds the same path as prepareDfuFile and checks it again before use. The notification
     * channel is created only on API 26 and later, where channels exist. The progress listener is
     * registered before start, so early events reach it.
     */
    private void startDfu(String mac) {
        if (!prepareDfuFile()) {
            // 抛出错误
            messageHandler.sendEmptyMessage(MSG_DEVICE_FILE_FAIL);
            return;
        }
        File dfuFile = new File(
                WzApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator
                        + "DFU_UPDATED"
                        + File.separator
                        + "Dabby_dfu_v5.2_HZ-1501.zip"
        );
        if (!dfuFile.exists()) {
            messageHandler.sendEmptyMessage(MSG_DEVICE_FILE_FAIL);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        final DfuServiceInitiator starter = new DfuServiceInitiator(mac)
                .setDisableNotification(true)
                .setZip(dfuFile.getAbsolutePath());
        starter.start(this, DfuService.class);
    }

    /**
     * Sets one reconnect attempt with a 5000 interval, 20-byte write splits, a 10000 connect
     * timeout and a 5000 operation timeout; each scan lasts 2000 and matches by name prefix.
     */
    private void initBle() {
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                // 只扫描指定广播名的设备，可选
                .setAutoConnect(false)
                .setScanTimeOut(2000)
                .setDeviceName(true, BLE_NAME_PREFIX)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * The animated value runs 0 to 4 each second and repeats; the modulo maps it onto four frames,
     * so 3 shows three dots and 4 wraps back to blank. The isFinishing check stops updates to
     * views of a closing activity.
     */
    private void startSearchAnimation() {
        final String[] dotArray = {"     ", ".    ", ". .  ", ". . ."};
        if (dotsAnimator == null) {
            dotsAnimator = ValueAnimator.ofInt(0, 4);
            dotsAnimator.setDuration(1000);
            dotsAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (isFinishing()) {
                        return;
                    }
                    int progress = (int) animation.getAnimatedValue();
                    textViewTips.setText(getString(
                            R.string.searching_badge,
                            dotArray[progress % dotArray.length]
                    ));
                }
            });
        }
        dotsAnimator.start();
    }


    @Override
    public void onActivityMessage(Activity activity, Message msg) {
        super.onActivityMessage(activity, msg);
        switch (msg.what) {
            // targetDevice is non-null here, because selectTargetDevice returns early on null
            // before posting this message.
            case MSG_CONNECT_DEVICE:
                // 连接目标设备
                connectDevice(targetDevice.getMac());
                break;
            case MSG_DEVICE_FILE_FAIL:
                // 设备升级文件问题
                showErrorMessage(getString(R.string.badge_file_handle_fail), exitClickListener);
                break;
            case MSG_DFU_ABORTED:
                // 升级中断
                showErrorMessage(getString(R.string.badge_dfu_update_fail), exitClickListener);
                break;
            case MSG_DFU_START:
                // 升级开始
                ValueAnimator dfuStartSearch = dotsAnimator;
                if (dfuStartSearch != null && dfuStartSearch.isRunning()) {
                    dfuStartSearch.cancel();
                }
                textViewTips.setText(getString(R.string.badge_start_dfu_update));
                imgViewBleSearch.setVisibility(View.INVISIBLE);
                progressRotateView.setVisibility(View.VISIBLE);
                break;
            case MSG_UPDATE_PROGRESS:
                // 设置升级进度
                progressRotateView.setProgressValue(msg.arg1);
                break;
            // Clears both flags, then opens the shared result screen with a success event under
            // the key IntentData, and closes this screen.
            case MSG_DFU_COMPLETED:
                // 升级正常完成
                dfuReady = false;
                inProgress = false;
                CommonResultEvent event = new CommonResultEvent();
                event.setTitle(getString(R.string.popup_item_update));
                event.setSuccess(true);
                event.setResult(getString(R.string.badge_update_success));
                startActivity(new Intent(UpdateBadgeActivity.this,
                        CommonResultActivity.class).putExtra("IntentData", event));
                finish();
                break;
            case MSG_SCNNING:
                // 正在搜索设备
                startSearchAnimation();
                textViewTips.setText(getString(R.string.searching_badge));
                break;
            // dfuReady is still set at this point, so the scan's selectTargetDevice starts the DFU
            // instead of connecting.
            case MSG_START_DFU_THEN_SCAN:
                // 进入dfu模式后重新扫描设备
                startScan();
                break;
            case MSG_NO_DEVICE:
                // 无法扫描到设备的提示弹窗
                inProgress = false;
                showConfirmDialogOnUi(null,
                        getString(R.string.update_badge_search_fail),
                        getString(R.string.dialog_btn_retry),
                        getString(R.string.dialog_btn_exit),
                        true,
                        retryClickListener,
                        exitClickListener);
                break;
            case MSG_FOUND_DEVICE:
                // 停止搜索顶部的动画
                ValueAnimator animator = dotsAnimator;
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                textViewTips.setText(getString(R.string.searched_success));
                break;
            case MSG_CONNECTING:
                // 正在连接顶部的动画
                ValueAnimator connectingAnim = dotsAnimator;
                if (connectingAnim != null && connectingAnim.isRunning()) {
                    connectingAnim.cancel();
                }
                textViewTips.setText(getString(R.string.connecting_badge));
                break;
            case MSG_CONNECT_FAIL:
                showConfirmDialogOnUi(null,
                        getString(R.string.connected_badge_fail),
                        getString(R.string.dialog_btn_retry),
                        getString(R.string.dialog_btn_exit),
                        true,
                        retryClickListener,
                        exitClickListener);
                break;
            case MSG_CONNECT_SUCCESS:
                // 连接成功,关闭动画
                ValueAnimator connectAnim = dotsAnimator;
                if (connectAnim != null && connectAnim.isRunning()) {
                    connectAnim.cancel();
                }
                textViewTips.setText(getString(R.string.connected_badge_success));
                break;
            // Runs the version query one second after connect success, giving the GATT connection
            // time to settle before subscribing.
            case MSG_DELAY_NOTIFY:
                // 延迟监听数据
                executor.execute(versionRunnable);
                break;
            case MSG_DISCONNECT:
                // 断开连接了
                if (isFinishing() || dfuCompleted) {
                    return;
                }
                showErrorMessage(getString(R.string.badge_disconnect), exitClickListener);
                break;
            // A failed DFU start shows the same dialog as a failed version query, and its retry
            // button reruns the version query rather than the start command.
            case MSG_START_DFU_FAIL:
            case MSG_VERSION_FAIL:
                // 版本查询失败
                showConfirmDialogOnUi(null,
                        getString(R.string.badge_get_version_fail),
                        getString(R.string.dialog_btn_retry),
                        getString(R.string.dialog_btn_exit),
                        true,
                        versionClickListener,
                        exitClickListener);
                break;
            case MSG_IS_NEW_VERSION:
                // 是最新的版本
                showErrorMessage(getString(R.string.badge_version_is_latest), exitClickListener);
                break;
            case MSG_IS_OLD_VERSION:
                // 需要更新
                showConfirmDialogOnUi(null,
                        getString(R.string.badge_is_able_update),
                        getString(R.string.dialog_btn_update),
                        getString(R.string.dialog_btn_exit),
                        true,
                        updateClickListener,
                        exitClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Skipped while inProgress, because onStart requests permissions again on every start and
     * would otherwise re-initialise BLE mid-flow; the tips dialog's only button starts scanning
     * through retryClickListener.
     */
    @Override
    public void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (!inProgress) {
            initBle();
            showConfirmDialogOnUi(null,
                    getString(R.string.update_badge_tips),
                    getString(R.string.dialog_btn_i_know),
                    null,
                    false,
                    retryClickListener,
                    null);
        }
    }

    /**
     * Offers the app settings page or exits; choosing later closes the screen through onExitClick.
     */
    @Override
    public void onPermissionDenied() {
        super.onPermissionDenied();
        showConfirmDialogOnUi(null,
                getString(R.string.permission_update_badge),
                getString(R.string.dialog_btn_set),
                getString(R.string.dialog_btn_later),
                true,
                this::openAppSettings,
                this::onExitClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        copyright.setText(String.format(getString(R.string.copyright), VERSION_NAME));
    }

    @Override
    public void initView() {
        toolBar.setTitle(R.string.popup_item_update);
        toolBar.setOnLeftButtonClickListener(this::onBackClick);
        progressRotateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isOnlineEnabled() {
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_badge;
    }

    /**
     * Disconnects and destroys BleManager, stops the animator, then shuts the executor down,
     * waiting up to 300 milliseconds before interrupting its threads; after this, the click
     * listeners skip execute.
     */
    @Override
    public void releaseOnExit() {
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        ValueAnimator animator = dotsAnimator;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        dotsAnimator = null;
        try {
            executor.shutdown();
            if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
        super.releaseOnExit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * While a scan or update is in progress, leaving needs confirmation through a dialog;
     * otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (inProgress) {
            showConfirmDialogOnUi(null,
                    getString(R.string.update_badge_exit),
                    getString(R.string.dialog_btn_exit),
                    getString(R.string.dialog_btn_cancel),
                    true,
                    this::onExitClick,
                    null);
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asked on every start; granting them leads to onPermissionsGranted, which begins the
        // whole scan and update flow.
        requestPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }
}
