/*
 * Drives a BLE printer link on Android: it scans for devices with matching names, opens a GATT
 * connection, negotiates MTU and PHY, turns on notifications for the service it finds, has the
 * device's auth values checked over HTTP, and then sends framed commands and chunked file
 * transfers. Connection events arrive in gattCallback and pass through onConnectionStateChange,
 * onServicesDiscovered, onMtuChanged and onServicesReady to readCharacteristics and
 * sendServiceCommand. Every outgoing command goes through sendData, which picks the write
 * characteristic for the current serviceType and splits data by mtuSize. Incoming notifications
 * reach onCharacteristicData, which hands packet bytes to PacketParser or updates the MTU. Holder
 * supplies a single instance, so gatt, mtuSize, pendingData and every registered callback are
 * shared by all callers.
 */
package app.lanlavo.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanlavo.sdk.api.entity.base.BaseRespEntity;
import com.lanlavo.sdk.api.entity.model.m.DeviceAuthRequest;
import com.lanlavo.sdk.api.entity.model.m.DeviceAuthResponse;
import com.lanlavo.sdk.client.callback.printer.OnBTStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevConnStatusChangedListener;
import com.lanlavo.sdk.client.callback.printer.OnDevNewFirmwareUpdateListener;
import com.lanlavo.sdk.client.testtool.model.TestParams;
import com.lanlavo.sdk.client.testtool.model.TestResult;
import com.lanlavo.sdk.device.DeviceInfo;
import com.lanlavo.sdk.device.LanlavoDevice;
import com.lanlavo.sdk.device.WiFiInfo;
import com.lanlavo.sdk.printer.entity.wordcard.WordbookExist;
import com.lanlavo.sdk.printer.entity.wordcard.WordbookNeedSync;
import com.lanlavo.sdk.printer.entity.wordcard.WordbookStatus;

import app.lanlavo.client.LanlavoDeviceClient;
import app.printer.PrinterManager;
import app.printer.sdk.device.connection.bluetooth.AuthManager;
import app.lanlavo.util.Crc32Util;
import app.printer.sdk.device.connection.config.DeviceConfig;
import app.printer.sdk.device.connection.transfer.callback.PrinterCallbacks;
import app.lanlavo.model.TimedTransferStats;
import app.lanlavo.model.TransferStats;
import app.printer.protocol.PacketParser;
import app.printer.protocol.PrinterCodec;
import app.printer.protocol.ReceiveState;
import app.printer.sdk.util.FrameUtils;
import sdk.callback.ResponseCallback;
import sdk.util.CodecUtils;
import sdk.http.ApiClient;
import app.util.JsonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The annotation only marks the API level the BLE calls need; calls from later levels are wrapped
 * in SDK_INT checks.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlePrinterClient {
    private static final String TAG = BlePrinterClient.class.getSimpleName() + " --> ";
    /**
     * Shared AuthManager that readCharacteristics queues descriptor writes on; onCommandDone calls
     * its next() after each GATT read or write completes.
     */
    private final AuthManager authManager = AuthManager.getInstance();
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceInfo deviceInfo;
    private OnBTStatusChangedListener btStatusListener;
    private DeviceConnectCallback deviceCallback;
    private DeviceScanCallback scanCallback;
    private OnDevConnStatusChangedListener connStatusListener;
    /**
     * Static, so it is one field for the class; it stays null until checkBluetooth reaches
     * initLeScanCallback, and startScan and stopScan pass it to the adapter as it is.
     */
    private static BluetoothAdapter.LeScanCallback leScanCallback = null;
    /**
     * Scan results with at most one entry per address, kept by onLeScanResult; startScan creates
     * or clears it, so scan results must not arrive before startScan has run.
     */
    private List<LanlavoDevice> deviceList;
    /**
     * The current connection. connect and addGatt set it, removeGatt clears it, and
     * findCharacteristic and writeCharacteristic go through it.
     */
    private BluetoothGatt gatt;
    /**
     * GATT objects seen connected, one per device address as kept by addGatt; connect disconnects
     * all of them before opening a new one.
     */
    private final List<BluetoothGatt> gattList = new ArrayList<>();
    private List<BluetoothGattService> services;
    private List<BluetoothGattCharacteristic> characteristics;
    private BluetoothDevice bluetoothDevice;
    /**
     * Frames of the running file transfer; sendFile fills it, pendingPacket reads its head and
     * onPacketReceived drops the head.
     */
    private final List<byte[]> pendingData = new ArrayList();
    /**
     * Cached list from BluetoothManager; disconnectGatt clears it, and a STATE_CONNECTED or
     * STATE_DISCONNECTED event reloads it.
     */
    private List<BluetoothDevice> connectedDevices = new ArrayList<>();
    /**
     * True only while the last reported state was STATE_CONNECTED; the chunk loop in sendData
     * stops once it turns false.
     */
    private boolean connected;
    private long lastSendTime;
    private long lastCommandTime;
    /**
     * Set true only while a drop during a transfer is handled, which also makes a running chunk
     * loop in sendData exit.
     */
    private boolean disconnecting;
    private SendCallback sendCallback;
    /**
     * 手机(BLE)当前支持的单包最大长度
     */
    private int mtuSize = 20;
    /**
     * Chunks of the frame sendData is writing; each call with mtuSize above 20 replaces the list,
     * and a chunk leaves it only after its write is accepted.
     */
    private List<byte[]> sendChunks = new ArrayList<>();
    /**
     * 是否正在发送文件数据
     */
    private boolean sending = false;
    /**
     * Created lazily as a cached thread pool by getExecutor.
     */
    private ExecutorService executor;
    private DataCallback dataCallback;
    private FirmwareCallback firmwareCallback;
    private ClosedCallback closedCallback;
    private ConnectResultCallback resultCallback;
    private NetworkStatusCallback networkCallback;
    private WifiListCallback wifiListCallback;
    private ErrorCallback errorCallback;
    private WordbookExistCallback wordbookExistCallback;
    private StudyModeCallback studyModeCallback;
    private PrinterCallbacks.CommandListener commandCallback;

    /**
     * 0 when the legacy service was found and 1 for the newer one, set in onServicesReady.
     * sendData, readCharacteristics, sendServiceCommand and onCharacteristicData use it to pick
     * UUIDs and the auth path. If both services are present, whichever comes later in the service
     * list sets the final value.
     */
    private int serviceType;

    /**
     * Receives every event for connections opened by connect and forwards it to the static helpers
     * of the outer class.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.trace("\t\n[uuid] " + characteristic.getUuid() + "\n[recv] " + CodecUtils.bytesToHex(characteristic.getValue()));
            // Routing by characteristic UUID happens in onCharacteristicData.
            onCharacteristicData(BlePrinterClient.this, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.info("onCharacteristicRead\nuuid: " + characteristic.getUuid() + "\nvalue: " + CodecUtils.bytesToHex(characteristic.getValue()) + ", status: " + status);
            // A read completion counts as a finished command, the same as writes and descriptor
            // operations below.
            onCommandDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.trace("\t\n[uuid] " + characteristic.getUuid() + "\n[send] " + CodecUtils.bytesToHex(characteristic.getValue()));
            // Write completions also advance the queue through onCommandDone.
            onCommandDone();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.info("onConnectionStateChange, 来自：connGatt");
            // 正在发送文件时断开（无论状态码），中止分包发送，并通知发送失败
            if (newState == BluetoothProfile.STATE_DISCONNECTED && isSending(BlePrinterClient.this)) {
                // disconnecting is raised before sending is cleared so a sendData loop still
                // running sees its stop condition; it is lowered again once the failure callback
                // has been called.
                setDisconnecting(BlePrinterClient.this, true);
                setSending(BlePrinterClient.this, false);
                if (getSendCallback(BlePrinterClient.this) != null) {
                    getSendCallback(BlePrinterClient.this).onSendFailed();
                }
                setDisconnecting(BlePrinterClient.this, false);
            }

            // connected follows newState exactly, so STATE_CONNECTING and STATE_DISCONNECTING
            // count as not connected and take the cleanup branch below.
            setConnected(BlePrinterClient.this, newState == BluetoothProfile.STATE_CONNECTED);
            logTag();

            // 连接成功时
            if (isConnectedOf(BlePrinterClient.this)) {
                // PrinterManager is told the device type is LE before service discovery starts.
                PrinterManager.getInstance().connect(BluetoothDevice.DEVICE_TYPE_LE, gatt.getDevice());
                logTag();
                // 开启服务搜索
                gatt.discoverServices();
                // The object is registered after discovery is started, which also makes it the
                // current gatt.
                addGatt(BlePrinterClient.this, gatt);
            } else {
                // The cleanup resets PrinterManager and puts mtuSize back to 20, so the next
                // connection writes whole frames until a larger MTU is learned. The GATT is then
                // disconnected, its cache refreshed, closed and dropped from gattList.
                PrinterManager.getInstance().reset();
                setMtuSize(BlePrinterClient.this, 20);
                gatt.disconnect();
                refreshGatt(gatt);
                gatt.close();
                removeGatt(BlePrinterClient.this, gatt);
                logTag();
                // Only this status is reported to both listeners as a connect failure; other
                // statuses reach the listeners only through onDisconnected below.
                if (status == 133) {
                    logTag();
                    if (getDeviceCallback(BlePrinterClient.this) != null) {
                        getDeviceCallback(BlePrinterClient.this).onConnectError(status, "error: " + status);
                    }
                    if (getConnStatusListener(BlePrinterClient.this) != null) {
                        getConnStatusListener(BlePrinterClient.this).onDevConnectFailed(status);
                    }
                }

                if (status == 8 && newState == 0) {
                    logTag();
                }
            }


            // This runs after the branch above, so on a drop the listeners hear of it after the
            // GATT is already closed. The case values match the BluetoothProfile constants named
            // in the comments.
            switch (newState) {
                case 0:
                    // BluetoothProfile.STATE_DISCONNECTED
                    logTag();
                    // The connected list is reread from the system so getConnectedDevices2 shows
                    // the change.
                    setConnectedDevices(BlePrinterClient.this, getBluetoothManager(BlePrinterClient.this).getConnectedDevices(BluetoothProfile.GATT));
                    onDisconnected(BlePrinterClient.this);
                    break;

                case 1:
                    // BluetoothProfile.STATE_CONNECTING
                    logTag();
                    if (getDeviceCallback(BlePrinterClient.this) != null) {
                        getDeviceCallback(BlePrinterClient.this).onConnecting2(getBluetoothDevice(BlePrinterClient.this));
                    }
                    break;

                case 2:
                    // BluetoothProfile.STATE_CONNECTED
                    logTag();
                    setConnectedDevices(BlePrinterClient.this, getBluetoothManager(BlePrinterClient.this).getConnectedDevices(BluetoothProfile.GATT));
                    if (getDeviceCallback(BlePrinterClient.this) != null) {
                        getDeviceCallback(BlePrinterClient.this).onConnected2(getBluetoothDevice(BlePrinterClient.this));
                    }
                    break;
                case 3:
                    // BluetoothProfile.STATE_DISCONNECTING
                    logTag();
                    if (getDeviceCallback(BlePrinterClient.this) != null) {
                        // STATE_DISCONNECTING is reported to the callback as a lost device.
                        getDeviceCallback(BlePrinterClient.this).onDeviceLost(getBluetoothDevice(BlePrinterClient.this));
                    }
                    break;
                default:
                    break;
            }

            // The superclass call comes last, after all handling above.
            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Logger.info("onDescriptorRead, descriptor:" + descriptor.getUuid());
            // Descriptor operations queued in readCharacteristics complete here, and each one
            // calls onCommandDone.
            onCommandDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.info("onDescriptorWrite, descriptor:" + descriptor.getUuid());
            // Completions of the disable and enable notification writes end up here one at a time.
            onCommandDone();
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Logger.debug(mtu + "");
            // On API 21 and up, service setup goes on only after the MTU exchange, whatever value
            // was granted; the granted mtu is only logged and mtuSize is left as it was.
            onServicesReady(BlePrinterClient.this, gatt, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            // The PHY result is only logged; nothing depends on it.
            Logger.info(txPhy + "" + rxPhy);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.info("onServicesDiscovered, 来自：onConnectionStateChange");
            // Android 5.0 以上设置单次最大传输长度 (Maximum Transmission Unit)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (getMtuSize(BlePrinterClient.this) != 0) {
                    // The request is mtuSize plus 3, so the default of 20 asks for 23. When
                    // mtuSize is 0, no request is made, onMtuChanged does not fire and
                    // onServicesReady is not reached from here.
                    gatt.requestMtu(getMtuSize(BlePrinterClient.this) + 1 + 2);
                }
            }else {
                // Below API 21 no MTU exchange happens, so setup goes straight on with the
                // discovery status.
                onServicesReady(BlePrinterClient.this, gatt, status);
            }
        }
    };

    /**
     * Serializes the authManager.next() calls made from the GATT callbacks.
     */
    private final Object lock = new Object();

    /**
     * Private so that Holder.INSTANCE is the only instance.
     */
    private BlePrinterClient() {
        new Handler();
    }

    /**
     * Turns the server auth result into a boolean for verifyDevice's callback; the index and the
     * returned code and sign are dropped, and the connect listeners are not called.
     */
    private void authWithCallback(ResultCallback resultCallback, String randomCode, String md5Sign, String deviceSN, String rcode) {
        deviceAuth(randomCode, md5Sign, deviceSN, rcode, new AuthCallback() {
            @Override
            public void onAuthSuccess(int code, String randomCode, String md5Sign) {
                if (resultCallback != null) {
                    resultCallback.onResult(true);
                }
            }

            @Override
            public void onAuthFailed(String deviceSN, int code, String msg) {
                if (resultCallback != null) {
                    resultCallback.onResult(false);
                }
            }
        });
    }

    /**
     * Writes bytes to the FF02 characteristic of the active service and returns quietly when the
     * adapter, the gatt or the service is missing. Above an MTU of 20, FrameUtils.splitChunks
     * splits the data and the chunks are written in a blocking loop on the caller's thread. A
     * refused write sleeps 5 ms and retries the same chunk. The loop ends when every chunk is
     * written, the link drops or disconnecting is raised.
     */
    private void sendData(byte[] bytes) {
        // serviceType 1 picks the newer UUIDs; any other value, including the default 0, picks the
        // legacy ones.
        UUID serviceUUID = serviceType != 1 ? BleUuids.legacyServiceUuid : BleUuids.serviceUuid;
        UUID characterUUID = serviceType != 1 ? BleUuids.legacyCharUuidFf02 : BleUuids.charUuidFf02;
        BluetoothGattCharacteristic gattCharacter = findCharacteristic(serviceUUID, characterUUID);
        if (null == gattCharacter) {
            return;
        }

        // At 20 or less the whole array goes out in one write, and a refused write is not retried.
        if (mtuSize > 20) {
            sendChunks = FrameUtils.splitChunks(bytes, mtuSize);
            // 按 MTU 分包逐个发送，写入成功后移除该包
            while (connected && sendChunks.size() > 0 && !disconnecting) {
                // 执行发包动作，写入成功返回 true
                if (writeCharacteristic(gattCharacter, sendChunks.get(0))) {
                    // A chunk is removed only after the platform accepts it, so chunk order is
                    // kept across retries.
                    sendChunks.remove(0);
                }else {
                    try {
                        Thread.sleep(5);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Android 5.0 以下每包之后额外等待
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Thread.sleep(5);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            writeCharacteristic(gattCharacter, bytes);
        }
    }

    /**
     * Frames a payload as 0xA5, 0x01, the length bytes from shortToBytesLE, the payload, the CRC32
     * of the payload from intToBytesLE, and a closing 0x5A. If the helpers return 2 and 4 bytes, a
     * 3-byte payload gives 1+1+2+3+4+1 = 12 bytes, and an empty payload gives 8 bytes with a
     * length of 0.
     */
    private byte[] buildFrame(byte[] payload) {
        byte[] lenBytes = CodecUtils.shortToBytesLE(payload.length);
        CodecUtils.intToBytesLE(896963873);
        // The CRC covers only the payload, not the header or length, and the long result is cut to
        // an int before encoding.
        byte[] crcBytes = CodecUtils.intToBytesLE((int) Crc32Util.compute(payload, payload.length));
        List<Byte> buf = new ArrayList<>();
        buf.add((byte) 0xA5);
        buf.add((byte) 0x01);
        for (byte b : lenBytes) {
            buf.add(b);
        }
        for (byte b : payload) {
            buf.add(b);
        }
        for (byte b : crcBytes) {
            buf.add(b);
        }
        buf.add((byte) 0x5A);
        return CodecUtils.listToBytes(buf);
    }

    /**
     * Starts a disconnect and refreshes the cache but does not close. Closing and removal from
     * gattList happen when onConnectionStateChange reports the drop. Clearing connectedDevices
     * makes getConnectedDevices2 ask the system again. Does nothing when no gatt is set.
     */
    private void disconnectGatt() {
        Logger.info("disconnGATT");
        if (gatt == null) {
            return;
        }
        connectedDevices.clear();
        gatt.disconnect();
        refreshGatt(gatt);
    }

    /**
     * Posts the device's code, sign, serial and rcode to the auth endpoint through ApiClient and
     * reports back through callback. On error the serial passed in is returned with the error.
     */
    private void deviceAuth(String code, String sign, final String deviceSN, String rcode, final AuthCallback callback) {
        DeviceAuthRequest request = new DeviceAuthRequest();
        request.setCode(code);
        request.setSign(sign);
        request.setDeviceSN(deviceSN);
        request.setRcode(rcode);
        ResponseCallback<DeviceAuthResponse> respCallback = new ResponseCallback<DeviceAuthResponse>() {
            @Override
            public void onError(int code, String msg) {
                logTag();
                if (callback != null) {
                    callback.onAuthFailed(deviceSN, code, msg);
                }
            }

            @Override
            public void onSuccess(BaseRespEntity<DeviceAuthResponse> resEntity) {
                logTag();
                // Success needs both the entity and its data. Otherwise neither callback method is
                // called, so the caller gets no answer.
                if (resEntity != null && resEntity.data != null) {
                    DeviceAuthResponse data = resEntity.data;
                    if (data != null) {
                        if (callback != null) {
                            // The index passed on is always 1 on this path.
                            callback.onAuthSuccess(1, data.getCode(), data.getSign());
                        }
                    }
                }
            }
        };
        ApiClient.getInstance().post("/api/device/auth", request, respCallback);
    }

    /**
     * Fetched lazily from bluetoothManager, so it stays null until checkBluetooth has stored the
     * manager.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }

        return bluetoothAdapter;
    }

    /**
     * Returns false for a null characteristic. Otherwise it returns whether the platform accepted
     * the write, which sendData uses to decide on a retry. It relies on gatt being set, which
     * holds whenever findCharacteristic returned a characteristic.
     */
    private boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(value);
        boolean result = gatt.writeCharacteristic(characteristic);
        Logger.debug("Lumora --> [Send] " + CodecUtils.bytesToHex(value) + " |" + (result ? "SUCCESS" : "FAILED"));
        return result;
    }

    /**
     * Head of the pending transfer, or null when nothing is queued.
     */
    private byte[] pendingPacket() {
        if (pendingData != null && pendingData.size() > 0) {
            return pendingData.get(0);
        }
        return null;
    }

    /**
     * Sends every LE scan hit to onLeScanResult.
     */
    private void initLeScanCallback() {
        leScanCallback = (bluetoothDevice, rssi, bytes) -> onLeScanResult(bluetoothDevice, rssi, bytes);
    }

    /**
     * Starts device auth for the active service. Both paths hand the values the device returns to
     * deviceAuth, and the result then reaches onConnectSuccess or onConnectFailed. Any other
     * serviceType sends nothing.
     */
    private void sendServiceCommand() {
        switch (serviceType) {
            case 0:
                sendData(PrinterCodec.requestAuthWithRandomKey((randomCode, md5, deviceSN, rcode) -> sendRandomCode(randomCode, md5, deviceSN, rcode)));
                break;
            case 1:
                sendData(PrinterCodec.queryAuth((randomCode, md5, deviceSN, rcode) -> sendWithCallback(randomCode, md5, deviceSN, rcode)));
                break;
            default:
                break;
        }
    }

    /**
     * Adds or refreshes a scan hit in deviceList and reports the whole list to scanCallback each
     * time. Unnamed devices are dropped.
     */
    private void onLeScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null || device.getName() == null) {
            return;
        }

        // A device is kept only when its name passes one of three fixed tests: one exact match and
        // two substring matches.
        if (!device.getName().equals("MiaoMiaoJi") && !device.getName().contains("Lanlavo") && !device.getName().contains("bang")) {
            return;
        }

        boolean isNewDevice = true;
        // The loop does not stop at the first match, so every entry with the same address is
        // replaced with a new entry carrying the latest RSSI.
        for (int i = 0; i < deviceList.size(); i++) {
            LanlavoDevice item = deviceList.get(i);

            if (item == null) {
                continue;
            }

            BluetoothDevice bluetoothDevice = item.getBtDevice();

            if (bluetoothDevice == null) {
                continue;
            }

            if (TextUtils.equals(bluetoothDevice.getAddress(), device.getAddress())) {
                LanlavoDevice scannedDevice = new LanlavoDevice(device, rssi);
                deviceList.set(i, scannedDevice);
                isNewDevice = false;
            }
        }

        // Only an address not seen in the list adds a new entry, so list order follows the first
        // sighting.
        if (isNewDevice) {
            LanlavoDevice scannedDevice = new LanlavoDevice(device, rssi);
            deviceList.add(scannedDevice);
        }

        if (scanCallback != null) {
            scanCallback.onDevicesFound(deviceList);
        }
    }

    /**
     * Looks up a characteristic on the current gatt. It returns null when the adapter or gatt is
     * missing, or when the service or characteristic is not found.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID, UUID charUUID) {
        BluetoothGatt mGatt = gatt;
        if (getBluetoothAdapter() == null || mGatt == null) {
            return null;
        }

        BluetoothGattService service = mGatt.getService(serviceUUID);
        if (service == null) {
            return null;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(charUUID);
        return characteristic != null ? characteristic : null;
    }

    /**
     * Sets up one service: the write type for each characteristic, and notifications wherever the
     * client configuration descriptor exists. For the legacy service, auth starts at once. For the
     * newer one it waits until onCharacteristicData sees the device report its packet length.
     */
    private void readCharacteristics(BluetoothGattService gattService) {
        Logger.info("getCharacteristicsByService");

        if (serviceType == 0) {
            sendServiceCommand();
        }

        characteristics = gattService.getCharacteristics();
        // A service with no characteristics ends setup here, after any legacy auth command has
        // already gone out.
        if (characteristics.size() == 0) {
            return;
        }

        for (int j = 0; j < characteristics.size(); j++) {
            BluetoothGattCharacteristic characteristic = characteristics.get(j);
            // Every characteristic of the service is switched to write-without-response, including
            // the FF02 one used by sendData.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            UUID serviceUUID = gattService.getUuid();
            UUID charUUID = characteristic.getUuid();
            BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(serviceUUID, charUUID);

            if (gattCharacteristic != null) {
                final UUID descriptorUUID = BleUuids.clientConfigDescriptorUuid;
                BluetoothGattCharacteristic em = findCharacteristic(serviceUUID, charUUID);
                BluetoothGattDescriptor gattDescriptor = null;
                if (em != null) {
                    gattDescriptor = em.getDescriptor(descriptorUUID);
                }
                // Only characteristics that have the configuration descriptor get notifications.
                // The local flag and the remote descriptor are both set.
                if (gattDescriptor != null) {
                    gatt.setCharacteristicNotification(gattCharacteristic, true);

                    new BluetoothGattDescriptor(gattDescriptor.getUuid(), gattDescriptor.getPermissions());
                    // 先关闭通知，再开启通知
                    gattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    // Both descriptor writes go through authManager rather than gatt directly.
                    // flush is called after they are queued, and completions come back through
                    // onDescriptorWrite.
                    authManager.writeDescriptor(gatt, gattDescriptor, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

                    gattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    authManager.writeDescriptor(gatt, gattDescriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    authManager.flush();
                }
            }
        }
    }

    /**
     * Returns the single instance that Holder creates.
     */
    public static synchronized BlePrinterClient getInstance() {
        return Holder.getInstance();
    }

    public interface BluetoothSupportCallback {
        void onBluetoothCheck(boolean result, String errorMsg);
    }

    /**
     * In sendFile modes 0 and 1, onSendStart gets the number of frames queued in pendingData. A
     * drop during a transfer calls onSendFailed from gattCallback.
     */
    public interface SendCallback {
        void onSendFailed();

        void onSendFinished(String filePath);

        void onSendProgress(long progress);

        void onSendStart(long total);
    }

    /**
     * onDevicesFound gets the full deviceList after every accepted scan hit, not only the new
     * device.
     */
    public interface DeviceScanCallback {
        void onDevicesFound(List<LanlavoDevice> devices);

        void onScanStart();

        void onScanStop();
    }

    /**
     * onConnectedInfo gets the code and sign returned by the auth server. onConnectError gets
     * either a GATT status or an auth error code.
     */
    public interface DeviceConnectCallback {
        void onConnectError(int errorCode, String errorMessage);

        void onConnecting2(BluetoothDevice bluetoothDevice);

        void onConnectedInfo(String code, String sign);

        void onConnected2(BluetoothDevice bluetoothDevice);

        void onDisconnected(BluetoothDevice bluetoothDevice);

        void onDeviceLost(BluetoothDevice bluetoothDevice);
    }

    public interface DataCallback {
        void onDataReceived(byte[] bytes);

        void onFailed(int errorCode, String errorMessage);
    }

    public interface FirmwareCallback {
        void onDataReceived(byte[] bytes);

        void onFailed(int errorCode, String errorMessage);
    }

    /**
     * One-shot: resetPrinter calls it once and then drops it.
     */
    public interface ClosedCallback {
        void onClosed();
    }

    public interface ConnectResultCallback {
        void onFailed(int errorCode, String errorMessage);

        void onSuccess();
    }

    /**
     * onNetworkStatus calls these for status bytes 2, 1 and 0.
     */
    public interface NetworkStatusCallback {
        void onConnected();

        void onConnecting();

        void onDisconnect();
    }

    public interface WifiListCallback {
        void onWifiList(List<WiFiInfo> wifiInfoList);
    }

    /**
     * onAuthError calls onAuthSuccess for code 1 and onAuthError for any other code.
     */
    public interface ErrorCallback {
        void onAuthError(int errorCode, String md5);

        void onAuthSuccess();
    }

    public interface DownloadCallback {
        void onFailed(int errorCode, String errorMessage);

        void onProgress(long progress, long total);

        void onStart(long total);

        void onSuccess(String result);
    }

    public interface IntCallback {
        void onIntValue(int result);
    }

    /**
     * Has no methods; instances are only passed on to PrinterCodec.
     */
    public interface FeatureCallback {
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public interface TestCallback {
        void onTestResult(List<TestResult> list);
    }

    public interface ProgressCallback {
        void onProgressValue(int progress);
    }

    public interface DeleteCallback {
        void onDeleteStatus(boolean result);
    }

    public interface NeedSyncCallback {
        void onNeedSyncReceived(List<WordbookNeedSync> list);
    }

    /**
     * Has no methods; queryBook only passes it on to PrinterCodec.
     */
    public interface BookCallback {
    }

    /**
     * On the deviceAuth path, index is always 1 on success.
     */
    public interface AuthCallback {
        void onAuthSuccess(int index, String randomCode, String md5Sign);

        void onAuthFailed(String deviceSN, int errCode, String msg);
    }

    public interface SetStudyModeCallback {
        void onSetStudyModeStatus(boolean result);
    }

    public interface ResetStatusCallback {
        void onResetStatus(boolean result);
    }

    public interface WordbookExistCallback {
        void onExistReceived(List<WordbookExist> list);
    }

    public interface DeepSleepCallback {
        void onDevDeepSleepStatus(boolean result);
    }

    /**
     * Has no methods and is not referenced by the methods of this class.
     */
    public interface BookInfoCallback {
    }

    public interface BookQueryCallback {
    }

    public interface StudyModeCallback {
        void onStudyModeReceived(List<WordbookStatus> list);
    }

    /**
     * Reflects only the last connection state event, not whether services are set up or auth has
     * passed.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Static accessors like this one give gattCallback and other callers access to private state
     * through an explicit client argument. They read and write fields directly, with no locking.
     */
    public static boolean isConnectedOf(BlePrinterClient client) {
        return client.connected;
    }

    /**
     * Returns the value just stored, so callers can set and test in one expression.
     */
    public static boolean setConnected(BlePrinterClient client, boolean connected) {
        client.connected = connected;
        return connected;
    }

    public static BluetoothDevice getBluetoothDevice(BlePrinterClient client) {
        return client.bluetoothDevice;
    }

    public static BluetoothManager getBluetoothManager(BlePrinterClient client) {
        return client.bluetoothManager;
    }

    /**
     * Disconnects first, then tells both listeners. Closing follows when the drop is reported to
     * gattCallback.
     */
    public static void onConnectFailed(BlePrinterClient client, int errCode, String errMsg) {
        client.disconnectGatt();
        if (client.connStatusListener != null) {
            client.connStatusListener.onDevConnectFailed(errCode);
        }
        if (client.deviceCallback != null) {
            client.deviceCallback.onConnectError(errCode, errMsg);
        }
    }

    /**
     * The code argument is not passed on; only the returned code and sign reach deviceCallback,
     * and connStatusListener just hears that the device is connected.
     */
    public static void onConnectSuccess(BlePrinterClient client, int code, String randomCode, String md5Sign) {
        if (client.deviceCallback != null) {
            client.deviceCallback.onConnectedInfo(randomCode, md5Sign);
        }

        if (client.connStatusListener != null) {
            client.connStatusListener.onDevConnected();
        }
    }

    /**
     * Clears the current gatt if any listed entry has the same address. If so, it then removes the
     * passed object itself from gattList.
     */
    public static void removeGatt(BlePrinterClient client, BluetoothGatt gatt) {
        int indexGatt = -1;

        for(int i = 0; i < client.gattList.size(); i++) {
            if (TextUtils.equals(client.gattList.get(i).getDevice().getAddress(), gatt.getDevice().getAddress())) {
                client.gatt = null;
                indexGatt = i;
            }
        }

        if (indexGatt != -1) {
            client.gattList.remove(gatt);
        }
    }

    /**
     * Replaces any entry with the same address, or appends when there is none, and always makes
     * the passed object the current gatt.
     */
    public static void addGatt(BlePrinterClient client, BluetoothGatt gatt) {
        int indexGatt = -1;

        for (int i = 0; i < client.gattList.size(); i++) {
            if (TextUtils.equals(client.gattList.get(i).getDevice().getAddress(), gatt.getDevice().getAddress())) {
                client.gattList.set(i, gatt);
                indexGatt = i;
            }
        }

        if (indexGatt == -1) {
            client.gattList.add(gatt);
        }
        client.gatt = gatt;
    }

    /**
     * Continues setup after discovery or the MTU exchange. On success it asks for high connection
     * priority (API 21 and up), picks the 2M PHY when the adapter supports it (API 26 and up),
     * then finds the known services. Any other status closes the GATT without calling any
     * listener.
     */
    public static void onServicesReady(BlePrinterClient client, BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }
            BlePrinterClient instance = BlePrinterClient.getInstance();
            // Android 8.0 以上可选支持 BLE 5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (instance.bluetoothAdapter != null) {
                    // The adapter check uses the singleton instance, which is the same object as
                    // client.
                    boolean isPhy2MSupport = instance.bluetoothAdapter.isLe2MPhySupported();

                    if (isPhy2MSupport) {
                        // BLE 5.0 2M 信道连接
                        gatt.setPreferredPhy(BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_LE_2M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
                    }
                }
            }

            // 获取服务列表
            Logger.info("getServices");
            // Each known service sets serviceType just before its characteristics are read, so
            // auth in readCharacteristics sees the matching type.
            client.services = gatt.getServices();
            for (int i = 0; i < client.services.size(); i++) {
                BluetoothGattService service = client.services.get(i);
                UUID seUUID = service.getUuid();

                if (seUUID.equals(BleUuids.legacyServiceUuid)) {
                    client.serviceType = 0;
                    client.readCharacteristics(service);
                }

                if (seUUID.equals(BleUuids.serviceUuid)) {
                    client.serviceType = 1;
                    client.readCharacteristics(service);
                }
            }
        }else {
            gatt.close();
        }
    }

    /**
     * Routes notifications by UUID. FF01 data from either service goes to PacketParser. An FF03
     * report on the newer service, at least 3 bytes long and starting with 2, sets the MTU and
     * starts auth.
     */
    public static void onCharacteristicData(BlePrinterClient client, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        UUID uuid = characteristic.getUuid();
        if (uuid.equals(BleUuids.legacyCharUuidFf01) || uuid.equals(BleUuids.charUuidFf01)) {
            PacketParser.receivePacket(value);
        }
        // 新协议下设备上报其支持的包长度
        if ((uuid.equals(BleUuids.legacyCharUuidFf03) || uuid.equals(BleUuids.charUuidFf03)) && client.serviceType == 1
                && value != null && value.length >= 3 && value[0] == 2) {
            DeviceConfig config = PrinterManager.getInstance().getDeviceConfig();
            // Only applies while the stored device MTU is 20 or less, so once a larger value has
            // been stored, later reports are ignored.
            if (config != null && config.getMtu() <= 20) {
                // Bytes 1 and 2 are combined by CodecUtils.bytesToInt into the new MTU, which is
                // stored both in the config and in mtuSize. From then on sendData splits frames by
                // that size.
                config.setMtu(client.mtuSize = CodecUtils.bytesToInt(new byte[]{value[1], value[2]}));
                PrinterManager.getInstance().setDeviceConfig(config);
                Logger.info(config.getMtu() + " --------------------");
                // For the newer service this is where auth begins, after the packet length is
                // known.
                client.sendServiceCommand();
            }
        }
    }

    /**
     * Both listeners get the device last passed to connect, not the one from the event.
     */
    public static void onDisconnected(BlePrinterClient client) {
        if (client.deviceCallback != null) {
            client.deviceCallback.onDisconnected(client.bluetoothDevice);
        }
        if (client.connStatusListener != null) {
            client.connStatusListener.onDevDisconnected(client.bluetoothDevice);
        }
    }

    /**
     * Sends data wrapped by buildDataPacket and then drops the head of pendingData. The list is
     * not emptied when nothing is left.
     */
    public static void onPacketReceived(BlePrinterClient client, byte[] data) {
        client.sendData(PrinterCodec.buildDataPacket(data));
        List pendingData = client.pendingData;
        if (pendingData != null && pendingData.size() > 0) {
            client.pendingData.remove(0);
        }
    }

    public static List getPendingData(BlePrinterClient client) {
        return client.pendingData;
    }

    public static DeviceInfo getDeviceInfoOf(BlePrinterClient client) {
        return client.deviceInfo;
    }

    /**
     * Creates the pool on first use without locking, so the first calls should come from one
     * thread.
     */
    public static ExecutorService getExecutor(BlePrinterClient client) {
        if (client.executor == null) {
            client.executor = Executors.newCachedThreadPool();
        }

        return client.executor;
    }

    public static byte[] getPendingPacket(BlePrinterClient client) {
        return client.pendingPacket();
    }

    /**
     * Returns the value stored. gattCallback uses it to go back to 20 after a drop.
     */
    public static int setMtuSize(BlePrinterClient client, int value) {
        client.mtuSize = value;
        return value;
    }

    public static long setLastCommandTime(BlePrinterClient client, long value) {
        client.lastCommandTime = value;
        return value;
    }

    /**
     * The three commands below each send one fixed frame from PrinterCodec with no reply handling
     * here.
     */
    public static void sendStatusQuery(BlePrinterClient client) {
        client.sendData(PrinterCodec.emptyCommand());
    }

    public static void sendFinishCommand(BlePrinterClient client) {
        client.sendData(PrinterCodec.blankCommand());
    }

    public static void sendContinueCommand(BlePrinterClient client) {
        client.sendData(PrinterCodec.bareCommand());
    }

    public static int getMtuSize(BlePrinterClient client) {
        return client.mtuSize;
    }

    public static long getLastCommandTime(BlePrinterClient client) {
        return client.lastCommandTime;
    }

    public static DeviceConnectCallback getDeviceCallback(BlePrinterClient client) {
        return client.deviceCallback;
    }

    public static OnDevConnStatusChangedListener getConnStatusListener(BlePrinterClient client) {
        return client.connStatusListener;
    }

    public static SendCallback getSendCallback(BlePrinterClient client) {
        return client.sendCallback;
    }

    public static boolean isSending(BlePrinterClient client) {
        return client.sending;
    }

    public static boolean setSending(BlePrinterClient client, boolean sending) {
        client.sending = sending;
        return sending;
    }

    public static void setDisconnecting(BlePrinterClient client, boolean disconnecting) {
        client.disconnecting = disconnecting;
    }

    public static String logTag() {
        return TAG;
    }

    public static long getLastSendTime(BlePrinterClient client) {
        return client.lastSendTime;
    }

    /**
     * Replaces the cached list with the one given, which may be null; getConnectedDevices2 then
     * asks the system again.
     */
    public static List setConnectedDevices(BlePrinterClient client, List value) {
        client.connectedDevices = value;
        return value;
    }

    /**
     * Legacy-service auth path: the values the device reports go to the auth server, and the
     * result is passed on to the connect listeners.
     */
    private void sendRandomCode(String randomCode, String md5, String deviceSN, String rcode) {
        Logger.debug("randomCode: " + randomCode);
        deviceAuth(randomCode, md5, deviceSN, rcode, new AuthCallback() {
            @Override
            public void onAuthSuccess(int index, String randomCode, String md5Sign) {
                onConnectSuccess(BlePrinterClient.this, index, randomCode, md5Sign);
            }

            @Override
            public void onAuthFailed(String deviceSN, int errCode, String msg) {
                onConnectFailed(BlePrinterClient.this, errCode, msg);
            }
        });
    }

    /**
     * Newer-service auth path, handled the same way as sendRandomCode.
     */
    private void sendWithCallback(String randomCode, String md5, String deviceSN, String rcode) {
        deviceAuth(randomCode, md5, deviceSN, rcode, new AuthCallback() {
            @Override
            public void onAuthSuccess(int index, String randomCode, String md5Sign) {
                onConnectSuccess(BlePrinterClient.this, index, randomCode, md5Sign);
            }

            @Override
            public void onAuthFailed(String deviceSN, int errCode, String msg) {
                onConnectFailed(BlePrinterClient.this, errCode, msg);
            }
        });
    }

    /**
     * Only acts while connected. It starts a disconnect and reports code -20 to the phone
     * Bluetooth listener.
     */
    public void disconnectByUser() {
        Logger.warn("Disconnect by user - BLE");
        if (connected) {
            disconnectGatt();
            if (btStatusListener != null) {
                btStatusListener.onMobileBTStatusChanged(-20, "Print QR-code to disconnect.");
            }
        }
    }

    /**
     * Turns raw status records into WordbookStatus entries by slicing each record at fixed
     * positions 0, 2, 6, 7, 9, 10 and 11. The three flags are true only when their byte is exactly
     * 0x01. Records must be long enough for these slices, and the result goes to the callback
     * stored by setStudyModeListener.
     */
    public void onStudyModeReceived2(List<byte[]> rawResult) {
        List<WordbookStatus> statusList = new ArrayList<>();

        for (int i = 0; i < rawResult.size(); i++) {
            byte[] bookTypeBytes = CodecUtils.copyOfRange(rawResult.get(i), 0, 2);
            byte[] idBytes = CodecUtils.copyOfRange(rawResult.get(i), 2, 4);
            byte[] studyModeBytes = CodecUtils.copyOfRange(rawResult.get(i), 6, 1);
            byte[] wordNumBytes = CodecUtils.copyOfRange(rawResult.get(i), 7, 2);
            byte[] phraseBytes = CodecUtils.copyOfRange(rawResult.get(i), 9, 1);
            byte[] synonymBytes = CodecUtils.copyOfRange(rawResult.get(i), 10, 1);
            byte[] exampleBytes = CodecUtils.copyOfRange(rawResult.get(i), 11, 1);

            WordbookStatus status = new WordbookStatus();
            status.setBookType(CodecUtils.bytesToInt(bookTypeBytes));
            status.setBookId(CodecUtils.bytesToLong(idBytes));
            status.setStudyMode(CodecUtils.bytesToInt(studyModeBytes));
            status.setWordNum(CodecUtils.bytesToInt(wordNumBytes));
            status.setNeedPhrase(phraseBytes[0] == 0x01);
            status.setNeedSynonym(synonymBytes[0] == 0x01);
            status.setNeedExample(exampleBytes[0] == 0x01);
            statusList.add(status);
        }

        if (studyModeCallback != null) {
            studyModeCallback.onStudyModeReceived(statusList);
        }
    }

    /**
     * Stores the callback for onStudyModeReceived2 and sends the query built with it.
     */
    public void setStudyModeListener(StudyModeCallback callback) {
        this.studyModeCallback = callback;
        sendData(PrinterCodec.queryStudyMode(callback));
    }

    /**
     * Stores the callback that onNetworkStatus uses and sends an empty frame.
     */
    public void setNetworkListener(NetworkStatusCallback callback) {
        networkCallback = callback;
        sendData(buildFrame(new byte[]{}));
    }

    public void setExistListener(WordbookExistCallback callback) {
        this.wordbookExistCallback = callback;
        sendData(PrinterCodec.queryWordbookExist(callback));
    }

    /**
     * Status bytes other than 0, 1 and 2 are ignored, as is any byte while no callback is stored.
     */
    public void onNetworkStatus(byte networkStatus) {
        switch (networkStatus) {
            case 0:
                if (networkCallback != null) {
                    networkCallback.onDisconnect();
                }
                break;
            case 1:
                if (networkCallback != null) {
                    networkCallback.onConnecting();
                }
                break;
            case 2:
                if (networkCallback != null) {
                    networkCallback.onConnected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the callback that onWifiList reports to and sends an empty frame.
     */
    public void setWifiListener(WifiListCallback wifiListCallback) {
        this.wifiListCallback = wifiListCallback;
        sendData(buildFrame(new byte[]{}));
    }

    /**
     * Both one-shot callbacks get the same data and are then cleared, so a second ack reaches
     * neither. An empty frame is then sent.
     */
    public void onFileAck(byte[] data) {
        if (dataCallback != null) {
            dataCallback.onDataReceived(data);
            dataCallback = null;
        }

        if (firmwareCallback != null) {
            firmwareCallback.onDataReceived(data);
            firmwareCallback = null;
        }

        sendData(buildFrame(new byte[]{}));
    }

    /**
     * Only a failure is reported, and that clears the callback; true leaves dataCallback waiting
     * for onFileAck.
     */
    public void onFileStatus(boolean result) {
        if (dataCallback != null && !result) {
            dataCallback.onFailed(-1, "failed");
            dataCallback = null;
        }
    }

    /**
     * The callback is not stored here; it only goes to the PrinterCodec builder.
     */
    public void setTestListener(TestCallback callback) {
        sendData(PrinterCodec.queryTestResults(callback));
    }

    /**
     * As with onFileStatus, only a failure is reported and clears firmwareCallback.
     */
    public void onFirmwareStatus(boolean result) {
        if (firmwareCallback != null && !result) {
            firmwareCallback.onFailed(-1, "failed");
            firmwareCallback = null;
        }
    }

    /**
     * Sends test item 0x81 with no parameters.
     */
    public void setResultListener(ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x81, null, callback));
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The input must be a JSON object holding a wifilist array; Gson throws when it is not. The
     * array is parsed into WiFiInfo entries and passed on.
     */
    public void onWifiList(String wifiJson) {
        JsonElement element = JsonParser.parseString(wifiJson);
        String json = element.getAsJsonObject().get("wifilist").getAsJsonArray().toString();
        List<WiFiInfo> list = JsonUtils.parseList(json, WiFiInfo.class);

        if (wifiListCallback != null) {
            wifiListCallback.onWifiList(list);
        }
    }

    /**
     * Each record gives an existence flag (true when its first slice is above zero), a book type
     * and an id. The list goes to the callback stored by setExistListener.
     */
    public void onWordbookExistReceived(List<byte[]> rawResult) {
        List<WordbookExist> existList = new ArrayList<>();

        for (int i = 0; i < rawResult.size(); i++) {
            byte[] existBytes = CodecUtils.copyOfRange(rawResult.get(i), 0, 1);
            byte[] bookTypeBytes = CodecUtils.copyOfRange(rawResult.get(i), 1, 2);
            byte[] idBytes = CodecUtils.copyOfRange(rawResult.get(i), 3, 4);

            WordbookExist wordbookExist = new WordbookExist();
            wordbookExist.setExist(CodecUtils.bytesToInt(existBytes) > 0);
            wordbookExist.setBookType(CodecUtils.bytesToInt(bookTypeBytes));
            wordbookExist.setBookId(CodecUtils.bytesToLong(idBytes));
            existList.add(wordbookExist);
        }

        if (wordbookExistCallback != null) {
            wordbookExistCallback.onExistReceived(existList);
        }
    }

    /**
     * Same as disconnectGatt: the GATT is closed only when the drop is reported.
     */
    public void disconnect() {
        disconnectGatt();
    }

    /**
     * Frames a 10-byte payload whose last two bytes come from shortToBytesLE(current); the rest of
     * the bytes are fixed.
     */
    public void queryBattery(int current) {
        byte[] currentBytes = CodecUtils.shortToBytesLE(current);
        byte[] payload = new byte[]{0x02, 0x06, 0x02, 0x05, 0x00, 0x01, 0x02, 0x00, currentBytes[0], currentBytes[1]};
        sendData(buildFrame(payload));
    }

    public void sendTestResult(TestResult testResult, ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x82, testResult, callback));
    }

    /**
     * Status 0 disconnects and then reports success; status 1 reports an unknown failure; other
     * values do nothing.
     */
    public void onAuthStatus(byte result) {
        switch (result) {
            case 0:
                disconnectGatt();
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
                break;
            case 1:
                if (resultCallback != null) {
                    resultCallback.onFailed(-1, "unknown");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the test id and mode into TestParams and sends item 0x80.
     */
    public void runTest(int testId, int testType, ResultCallback callback) {
        TestParams params = new TestParams();
        params.setFt_type(testId);
        params.setFt_mode(testType);
        sendData(PrinterCodec.runTestItem(0x80, params, callback));
    }

    /**
     * Code 1 counts as success; every other code goes to onAuthError with the message.
     */
    public void onAuthError(byte errorCode, String msg) {
        switch (errorCode) {
            case 1:
                if (errorCallback != null) {
                    errorCallback.onAuthSuccess();
                }
                break;
            default:
                if (errorCallback != null) {
                    errorCallback.onAuthError(errorCode, msg);
                }
                break;
        }
    }

    /**
     * Stores the callback that onAuthStatus reports to and sends an empty frame.
     */
    public void setResultCallback(ConnectResultCallback connStatusCallback) {
        this.resultCallback = connStatusCallback;
        sendData(buildFrame(new byte[]{}));
    }

    public void printHexString(byte[] bytes) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            str.append(String.format(Locale.getDefault(), "", bytes[i] & 0xFF));
            if (i > 0 && i < bytes.length - 1) {
                str.append("_");
            }
        }
        Logger.debug("" + str.toString());
        // The string is passed to the listener stored by setCommandListener, if there is one.
        if (commandCallback != null) {
            commandCallback.onHexString(str.toString());
        }
    }

    /**
     * The current time is formatted with underscores between year, month, day, hour, minute and
     * second before encoding.
     */
    public void sendCurrentTime() {
        sendData(PrinterCodec.encodeUnderscoreNumbers(CodecUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss")));
    }

    public void setWriteListener(PrinterCallbacks.WriteListener callback) {
        sendData(PrinterCodec.encodeFileListener(callback));
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setReadListener(PrinterCallbacks.ReadListener callback) {
        sendData(PrinterCodec.encodeNameSetting(callback));
    }

    /**
     * Copies the bytes of randomCode and md5 into two 32-byte zero-filled arrays and frames the
     * 64-byte result. A string longer than 32 bytes makes arraycopy throw. getBytes uses the
     * platform default charset.
     */
    public void authDevice(String randomCode, String md5, ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        byte[] payload = new byte[] { };
        byte[] randomPad = new byte[32];
        byte[] md5Sign = new byte[32];
        System.arraycopy(randomCode.getBytes(), 0, randomPad, 0, randomCode.getBytes().length);
        System.arraycopy(md5.getBytes(), 0, md5Sign, 0, md5.getBytes().length);
        payload = CodecUtils.concatBytes(payload, CodecUtils.concatBytes(randomPad, md5Sign));
        sendData(buildFrame(payload));
    }

    /**
     * Replaces deviceInfo with the name and address of the device; sendFile later reads its packet
     * limit from deviceInfo.
     */
    public DeviceInfo createDeviceInfo(BluetoothDevice device) {
        String deviceName = device.getName();
        String macAddress = device.getAddress();
        deviceInfo = new DeviceInfo(deviceName, macAddress);
        return deviceInfo;
    }

    public void setPrintTextMode(String text, PrinterCallbacks.TextModeCallback callback) {
        sendData(PrinterCodec.encodeStringQuery(text, callback));
    }

    public void setPrintText(String text, PrinterCallbacks.TextCallback callback) {
        sendData(PrinterCodec.encodeKeyQuery(text, callback));
    }

    public void setCommandListener(PrinterCallbacks.CommandListener callback) {
        this.commandCallback = callback;
        sendData(PrinterCodec.encodeEmpty(callback));
    }

    public void setBuzzerListener(PrinterCallbacks.BuzzerListener callback) {
        sendData(PrinterCodec.encodeBuzzerListener(callback));
    }

    public void setDeviceName(String deviceName) {
        sendData(PrinterCodec.encodeUnderscoreNumbers(deviceName));
    }

    public void setWifiCallback(PrinterCallbacks.WifiCallback cb) {
        sendData(PrinterCodec.encodeBuzzerSwitch(cb));
    }

    /**
     * Runs the newer-service auth query but reports only a boolean to callback, without calling
     * the connect listeners.
     */
    public void verifyDevice(ResultCallback callback) {
        sendData(PrinterCodec.queryAuth((randomCode, md5, deviceSN, rcode) -> authWithCallback(callback, randomCode, md5, deviceSN, rcode)));
    }

    /**
     * The one-shot closed callback fires right after the frame is sent, not on any reply.
     */
    public void resetPrinter() {
        sendData(buildFrame(new byte[]{}));
        if (closedCallback != null) {
            closedCallback.onClosed();
            closedCallback = null;
        }
    }

    public void setClosedListener(ClosedCallback callback) {
        this.closedCallback = callback;
    }

    public void sendNoop() {
        sendData(buildFrame(new byte[]{}));
    }

    public void setBtStatusListener(OnBTStatusChangedListener listener) {
        this.btStatusListener = listener;
    }

    public void setConnStatusListener(OnDevConnStatusChangedListener listener) {
        this.connStatusListener = listener;
    }

    public void setDataListener(PrinterCallbacks.DataListener callback) {
        sendData(PrinterCodec.encodeStatusQuery(callback));
    }

    /**
     * No callback is given for this setting.
     */
    public void setPrintSpeed(int speed) {
        sendData(PrinterCodec.runTestItem(0x03, speed, null));
    }

    public void setPrintDensity(int value, ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x02, value, callback));
    }

    public void setDeepSleepListener(DeepSleepCallback callback) {
        sendData(PrinterCodec.requestDeepSleep(callback));
    }

    public void setDeepSleep(int Val) {
        sendData(PrinterCodec.sendFlag(Val));
    }


    /**
     * The getters below send test items 0x01, 0x05, 0x04, 0x06 and 0x07 with no parameters and
     * leave the reply to the callback inside PrinterCodec.
     */
    public void getPrinterInfo(ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x01, null, callback));
    }

    public void getDeviceStatus(ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x05, null, callback));
    }

    public void getPrinterStatus(ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x04, null, callback));
    }

    public void getPrintCount(ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x06, null, callback));
    }

    public void getPrintMode(ResultCallback callback) {
        sendData(PrinterCodec.runTestItem(0x07, null, callback));
    }

    /**
     * Checks for BLE support and stores the manager and adapter, answering true only when an
     * adapter exists. Without the BLE feature it returns before initLeScanCallback, so
     * leScanCallback stays null.
     */
    public void checkBluetooth(Context context, BluetoothSupportCallback callback) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (callback != null) {
                callback.onBluetoothCheck(false, "");
            }
            return;
        }

        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = getBluetoothAdapter();

        if (bluetoothAdapter != null) {
            // 设备支持蓝牙
            if (callback != null) {
                callback.onBluetoothCheck(true, "");
            }
        }else {
            // 设备不支持蓝牙
            if (callback != null) {
                callback.onBluetoothCheck(false, "");
            }
        }

        // Runs whether or not an adapter was found, as long as the BLE feature exists.
        initLeScanCallback();
    }

    /**
     * Clears or creates deviceList and starts an LE scan. onScanStart is reported only when an
     * adapter exists.
     */
    public void startScan(DeviceScanCallback callback) {
        scanCallback = callback;
        if (deviceList != null) {
            deviceList.clear();
        } else {
            deviceList = new ArrayList<>();
        }

        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            adapter.startLeScan(leScanCallback);
            if (scanCallback != null) {
                scanCallback.onScanStart();
            }
        }
    }

    public void stopScanning() {
        stopScan();
    }

    /**
     * onScanStop is reported only when an adapter exists.
     */
    private void stopScan() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            adapter.stopLeScan(leScanCallback);
            if (scanCallback != null) {
                scanCallback.onScanStop();
            }
        }
    }

    /**
     * Calls a method named refresh on the GATT object by reflection, since the public
     * BluetoothGatt API has no such method. Returns false for null or when any exception is
     * thrown.
     */
    public boolean refreshGatt(BluetoothGatt gatt) {
        if (gatt != null) {
            try {
                return (Boolean) gatt.getClass().getMethod("refresh").invoke(gatt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stops scanning, stores the device and callback, disconnects every known GATT and opens a new
     * connection. Connect progress then arrives in gattCallback.
     */
    public void connect(Context context, BluetoothDevice device, DeviceConnectCallback callback) {
        stopScan();
        deviceCallback = callback;
        bluetoothDevice = device;

        for (BluetoothGatt bluetoothGatt : gattList) {
            Logger.info("disconnGatt, device: " + bluetoothGatt.getDevice().getAddress());
            // Old connections are only disconnected here; each one is closed when its drop reaches
            // onConnectionStateChange.
            bluetoothGatt.disconnect();
        }

        Logger.info("connGatt");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect is false, so this is a direct connect attempt. From API 23 the LE
            // transport is requested explicitly.
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }else {
            gatt = device.connectGatt(context, false, gattCallback);
        }

        // Connecting is reported right away, and deviceCallback hears it again if STATE_CONNECTING
        // arrives.
        if (deviceCallback != null) {
            deviceCallback.onConnecting2(device);
        }

        if (connStatusListener != null) {
            connStatusListener.onDevConnecting();
        }
    }

    /**
     * Called from every GATT read and write completion; the lock keeps two callbacks from calling
     * next() at once.
     */
    public void onCommandDone() {
        synchronized (lock) {
            authManager.next();
        }
    }

    public void setWordbookStatus(List<WordbookStatus> statusList, SetStudyModeCallback callback) {
        sendData(PrinterCodec.setStudyMode(statusList, callback));
    }

    /**
     * Queues a font transfer through sendFile with status 6, storing fontType and totalSize in the
     * stats fields. A null array fails at once without sending.
     */
    public void downloadFont(int fontType, long totalSize, byte[] fontData, DownloadCallback callback) {
        if (fontData == null) {
            if (callback != null) {
                callback.onFailed(-1, "Binary file empty or permission denied");
            }
            return;
        }

        // A one-element array lets the anonymous callback keep the total from onSendStart.
        // Progress reported before onSendStart uses 0.
        final long[] total = { 0L };
        TimedTransferStats stats = new TimedTransferStats();
        stats.setStatus(6);
        stats.setBytes(fontData.length);
        stats.setPageCount(fontType);
        stats.setStartTime(totalSize);
        stats.setFinished(false);
        sendFile(fontData, stats, new SendCallback() {
            public void onSendFailed() {
                if (callback != null) {
                    callback.onFailed(-1, "Download failed");
                }
            }

            public void onSendFinished(String filePath) {
                if (callback != null) {
                    callback.onSuccess(filePath);
                }
            }

            public void onSendProgress(long progress) {
                if (callback != null) {
                    callback.onProgress(progress, total[0]);
                }
            }

            public void onSendStart(long totalWithHeader) {
                total[0] = totalWithHeader;
                if (callback != null) {
                    callback.onStart(totalWithHeader);
                }
            }
        });
    }

    /**
     * dataCallback is one-shot: onFileAck or a failed onFileStatus answers it and clears it.
     */
    public void queryData(int total, long totalWithHeader, DataCallback cb) {
        dataCallback = cb;
        sendData(PrinterCodec.sendBookInfo(total, totalWithHeader, null));
    }

    public void resetStatus(int expect, long needSpace, int actual, ResetStatusCallback callback) {
        sendData(PrinterCodec.resetWordbook(expect, needSpace, actual, callback));
    }

    /**
     * firmwareCallback is one-shot: onFileAck or a failed onFirmwareStatus answers it and clears
     * it.
     */
    public void queryFirmware(int expect, long needSpace, FirmwareCallback cb) {
        this.firmwareCallback = cb;
        sendData(PrinterCodec.sendBookQuery(expect, needSpace, null));
    }

    /**
     * Same as downloadFont but with status 7.
     */
    public void downloadImage(int expect, long needSpace, byte[] actual, DownloadCallback callback) {
        if (actual == null) {
            if (callback != null) {
                callback.onFailed(-1, "Binary file empty or permission denied");
            }
            return;
        }

        long[] total = { 0L };
        TimedTransferStats stats = new TimedTransferStats();
        stats.setStatus(7);
        stats.setBytes(actual.length);
        stats.setPageCount(expect);
        stats.setStartTime(needSpace);
        stats.setFinished(false);

        sendFile(actual, stats, new SendCallback() {
            public void onSendFailed() {
                logTag();
                if (callback != null) {
                    callback.onFailed(-1, "Download failed");
                }
            }

            public void onSendFinished(String filePath) {
                logTag();
                if (callback != null) {
                    callback.onSuccess(filePath);
                }
            }

            public void onSendProgress(long progress) {
                logTag();
                if (callback != null) {
                    callback.onProgress(progress, total[0]);
                }
            }

            public void onSendStart(long totalWithHeader) {
                total[0] = totalWithHeader;
                logTag();
                if (callback != null) {
                    callback.onStart(totalWithHeader);
                }
            }
        });
    }

    /**
     * Splits content into frames of at most the device's max length minus 18 and queues them in
     * pendingData. deviceInfo must be set, because its limit is read first. A device limit of 256,
     * for example, allows 238 bytes per frame. A null split result ends the call before anything
     * is queued.
     */
    public void sendFile(byte[] content, TransferStats stats, SendCallback callback) {
        this.sendCallback = callback;
        lastSendTime = System.currentTimeMillis();
        List<byte[]> chunks = FrameUtils.splitFrames(content, (byte)0, deviceInfo.getDevMaxLen() - 18);

        if (chunks == null) {
            return;
        }

        Logger.debug("Lumora --> bytes.size: " + chunks.size());
        if (pendingData != null) {
            // Any frames left from an earlier transfer are dropped.
            pendingData.clear();
        }
        for (int i = 0; i < chunks.size(); i++) {
            byte[] chunk = chunks.get(i);
            if (pendingData != null) {
                pendingData.add(chunk);
            }
        }

        // Modes 0 and 1 send the first queued frame directly. Mode 2 first sends a transfer header
        // built from stats. Other modes only leave the frames queued.
        switch (ReceiveState.getMode()) {
            case 0:
            case 1:
                sending = true;
                if (sendCallback != null) {
                    // The total reported is the frame count, not the byte count.
                    sendCallback.onSendStart(pendingData.size());
                }
                sendData(pendingPacket());
                break;

            case 2:
                int[] progress = new int[]{0};
                // The progress counter is a one-element array shared with CachedPrintCallback.
                sendData(PrinterCodec.startFileTransfer(stats, new CachedPrintCallback(this, progress, sendCallback, stats)));
                break;

            default:
                break;
        }
    }

    /**
     * Sends firmware with status 1. binData must not be null, because its length is read before
     * sendFile.
     */
    public void updateFirmware(byte[] binData, OnDevNewFirmwareUpdateListener listener) {
        TransferStats type = new TransferStats();
        type.setStatus(1);
        type.setBytes(binData.length);

        sendFile(binData, type, new SendCallback() {
            // Per-transfer total, set from onSendStart and used in progress reports.
            private long total = 0L;

            public void onSendFailed() {
                logTag();
                if (listener != null) {
                    listener.onNewFirmwareUpdateFailed();
                }
            }

            public void onSendFinished(String filePath) {
                logTag();
                if (listener != null) {
                    listener.onNewFirmwareUpdateFinished();
                }
            }

            public void onSendProgress(long progress) {
                logTag();
                if (listener != null) {
                    listener.onNewFirmwareUpdateProgressing(progress, total);
                }
            }

            public void onSendStart(long totalWithHeader) {
                total = totalWithHeader;
                logTag();
                if (listener != null) {
                    listener.onNewFirmwareUpdateStarted(totalWithHeader);
                }
            }
        });
    }

    /**
     * The queries below only pass their listener to a PrinterCodec builder and send the frame;
     * this class does not handle the replies.
     */
    public void queryBook(long bookId, BookCallback cb) {
        sendData(PrinterCodec.sendTimestampHash(bookId, cb));
    }

    public void queryProgress(long currentProgress, ProgressCallback cb) {
        sendData(PrinterCodec.sendTimestampHashWithProgress(currentProgress, cb));
    }

    public void queryStatus(IntCallback callback) {
        sendData(PrinterCodec.queryInt(callback));
    }

    public void queryNeedSync(NeedSyncCallback callback) {
        sendData(PrinterCodec.queryNeedSync(callback));
    }

    public void deleteFile(int expect, long needSpace, DeleteCallback callback) {
        sendData(PrinterCodec.deleteWordbook(expect, needSpace, callback));
    }

    public void queryFeature(FeatureCallback callback) {
        sendData(PrinterCodec.requestWithEmptyCallback(callback));
    }

    public void queryDeviceType(LanlavoDeviceClient.StatusListener listener) {
        sendData(PrinterCodec.queryStatus(listener));
    }

    public void querySerialNumber(LanlavoDeviceClient.StringListener listener) {
        sendData(PrinterCodec.queryString(listener));
    }

    public void queryMaxLength(LanlavoDeviceClient.PacketSizeListener listener) {
        sendData(PrinterCodec.queryMaxPacketSize(listener));
    }

    public void queryMaxCache(LanlavoDeviceClient.IntValueListener listener) {
        sendData(PrinterCodec.queryIntValue(listener));
    }

    public void queryBatteryLevel(LanlavoDeviceClient.CountListener listener) {
        sendData(PrinterCodec.queryCount(listener));
    }

    public void queryVersion(LanlavoDeviceClient.SoftwareVersionListener listener) {
        sendData(PrinterCodec.querySoftwareVersion(listener));
    }

    /**
     * Returns the cached list when it is not empty. Otherwise it asks BluetoothManager for
     * GATT-connected devices, or returns the cached value when no manager is stored.
     */
    public List<BluetoothDevice> getConnectedDevices2() {
        if (connectedDevices != null && connectedDevices.size() > 0) {
            return connectedDevices;
        }
        if (bluetoothManager != null) {
            connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        }
        return connectedDevices;
    }

    /**
     * Holds the single instance, which is created when Holder is first used.
     */
    public static class Holder {
        private static final BlePrinterClient INSTANCE = new BlePrinterClient();

        public static BlePrinterClient getInstance() {
            return INSTANCE;
        }
    }
}
