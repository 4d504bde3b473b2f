/*
 * Drives a Bluetooth card reader through one identity-card read for the view. It binds a local
 * service, scans for and connects to the strongest named device, and checks the version string the
 * reader reports. It then relays card exchanges to a remote server until a long reply arrives,
 * fetches the portrait and hands an IdInfo to the view. Control runs from startCardCheck either
 * straight to readCard (reader state 2) or through connectTask; when the service's onBusy callback
 * fires with true, readCard starts, and onExchange passes a found card to parseCard on the
 * executor. The counters, cardDone and stopped are shared between callback threads and the
 * executor pool. bindNfcService must run first so reader and cardTransport exist, and destroy ends
 * the cycle by nulling the activity, after which readCard and connectTask return early.
 */
package app.auth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.gov.obdavio.ns.wz.auth.entity.req.newauth.IdInfo;
import cn.gov.obdavio.ns.wz.career.police.entity.response.IDCardData1;
import cn.gov.obdavio.ns.wz.utils.dkble.BleNfcDeviceService;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.bitmap.BitmapScaler;
import app.util.Logger;
import app.device.link.SocketClient;
import app.device.link.scan.BluetoothScanner;
import app.device.link.scan.ScanCallback2;
import app.util.ble.exception.CardException;
import app.util.ble.exception.DeviceException;
import app.util.ByteConverter;
import app.util.ByteUtils;
import app.ble.client.CommandCallbacks;
import app.ble.client.DeviceController;
import card.command.Iso14443bCommands;
import card.command.RawCommandSession;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BleIdCardPresenter extends BasePresenter<IdAuthView> {

    /**
     * Fetched lazily in bindNfcService and used only to check that the adapter is enabled before
     * binding.
     */
    private BluetoothManager bluetoothManager;
    /**
     * These three are filled from the bound service in onServiceConnected; while reader or
     * cardTransport is null, startCardCheck, readCard and connectTask return without acting.
     */
    private BleNfcDeviceService nfcService;
    private BluetoothScanner cardTransport;
    private DeviceController reader;

    /**
     * Signal strength of the chosen device; reset to -100 before each scan, and a later device
     * replaces the chosen one only with a stronger signal.
     */
    private int rssi = -100;
    /**
     * Written under lock by the scan callback and by connectTask; volatile so the polling loop in
     * connectTask sees a new device without taking the lock.
     */
    private volatile BluetoothDevice device = null;

    /**
     * Runs readTask, connectTask and parseCard off the calling thread; a cached pool creates
     * threads as needed, so these tasks can overlap.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    // 加锁
    private final Lock lock = new ReentrantLock();

    /**
     * When true, a successful read disconnects the reader; set through setSamEnabled.
     */
    private boolean samEnabled = true;
    /**
     * Counts readCard calls since the last onExchange; the third call without a card exchange ends
     * the session with onAuthFinished.
     */
    private int readCount = 0;
    /**
     * Counts server-reply retries in parseCard; once three retries have run, the next bad reply
     * reports step -11 and resets it.
     */
    private int retryCount = 0;
    /**
     * Counts portrait decode retries; two are allowed before step -10 is reported.
     */
    private int photoRetryCount = 0;

    /**
     * Set false just before connecting and true once card data is about to be delivered, so
     * onEnabled shows an auth result only for a session that did not finish.
     */
    private boolean cardDone = false;
    /**
     * When true and a user is logged in, the card's name and ID number must match that user or the
     * camera is shown instead of delivering the card.
     */
    private boolean checkName = false;
    /**
     * Base64 of the bytes after the three-byte header of a long server reply that starts with 4;
     * copied into IdInfo on success.
     */
    private String dnStr;

    private Activity activity;
    /**
     * Set by destroy and checked at the top of each parseCard pass so a running exchange stops
     * between server round trips.
     */
    private volatile boolean stopped = false;

    // 延时时间（毫秒）
    public final int timeoutMs = 400;

    /**
     * The activity is kept for service binding, system services and isFinishing checks; destroy
     * clears it.
     */
    public BleIdCardPresenter(IdAuthView BaseView, Activity context) {
        super(BaseView);
        activity = context; // 获得activty传递下来
    }

    // 绑定nfcService
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to the service's LocalBinder, so this connection works only for
            // an in-process bind of BleNfcDeviceService.
            nfcService = ((BleNfcDeviceService.LocalBinder) iBinder).getService();    // 设备连接
            // bindNfcService binds again whenever any of nfcService, reader or cardTransport is
            // still null.
            reader = nfcService.deviceController;
            cardTransport = nfcService.scanner;
            // 回调
            nfcService.setCommandCallbacks(nfcCallback);
            nfcService.setScanCallback(bleCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is cleared; reader and cardTransport keep their last
            // values.
            nfcService = null;
        }
    };

    // 蓝牙连接状态回调
    private final CommandCallbacks nfcCallback = new CommandCallbacks() {
        @Override
        public void onBusy(boolean isBusy) {
            super.onBusy(isBusy);

            // A true flag starts the first read attempt after SystemClock.sleep blocks this
            // callback thread for timeoutMs.
            if (isBusy) {
                Logger.debug("设备连接成功");
                SystemClock.sleep(timeoutMs);
                readCard();
            }
        }

        @Override
        public void onReady(boolean isReady) {
            super.onReady(isReady);
            Logger.debug("设备是否链接: " + isReady);
        }

        @Override
        public void onStatusByte(byte statusByte) {

        }

        @Override
        public void onData(byte[] dataBytes) {
            super.onData(dataBytes);
        }

        // 设备断开
        @Override
        public void onEnabled(boolean isEnabled) {
            super.onEnabled(isEnabled);

            Logger.debug("设备断开链接：" + isEnabled);
            // cardDone is true only once parseCard reaches delivery, so a link that ends before
            // then brings up the result screen.
            if (!cardDone) {
                view.showAuthResult();
            }
        }

        @Override
        public void onDisabled(boolean isDisabled) {
            super.onDisabled(isDisabled);
        }

        @Override
        public void onAck(boolean isStart) {
            super.onAck(isStart);
        }

        @Override
        public void onHeader(byte[] resultBytes) {
            super.onHeader(resultBytes);
        }

        @Override
        public void onExchange(boolean prepared, int readState, byte[] inputBytes, byte[] touchDataBytes) {
            super.onExchange(prepared, readState, inputBytes, touchDataBytes);

            // No prepared card, or read state 0, ends the attempt; every other state goes to
            // parseCard, which handles only state 2.
            if (!prepared || readState == 0) {
                Logger.info("onReceiveRfnSearchCard fail");
                view.onAuthFinished();
                return;
            }

            // Resetting readCount gives the next search its full two readCard attempts.
            readCount = 0;
            Logger.debug("激活卡片");
            SystemClock.sleep(timeoutMs);

            // Parsing opens sockets and loops over server round trips, so it runs on the executor
            // rather than the callback thread.
            executor.execute(() -> {
                parseCard(readState); // 解析卡
            });
        }
    };

    // 解析身份证
    private void parseCard(int readState) {
        // Any state other than 2 ends the session through onAuthFinished.
        if (readState == 2) {
            //ISO14443-B卡
            RawCommandSession iso14443bCard = (RawCommandSession) reader.getFrame();
            // A null frame reports step -1 and nothing is sent.
            if (iso14443bCard == null) {
                Logger.debug("iso14443bCard == null");
                if (view != null) view.showStep(-1);
                return;
            }

            Logger.info("寻到ISO14443-B卡->UID:(身份证发送0036000008指令获取UID)");

            //发送指令
            Iso14443bCommands commands = new Iso14443bCommands(reader);
            SocketClient socket = null;
            try {
                // The card's first response opens the exchange: it goes to the server, and each
                // server reply is either relayed to the card or, once long enough, taken as the
                // result.
                byte[] bytes = commands.requestUid();
                socket = new SocketClient();

                Logger.debug("向服务器发送数据：" + ByteConverter.toHexString(bytes));
                byte[] bytes2 = socket.sendAndReceive(bytes);

                Logger.debug("接收到服务器数据：" + ByteConverter.toHexString(bytes2));

                byte[] iv;
                byte[] photoData = null;
                Cipher cipher = null;
                // i only feeds the progress log; starting at 1, the first relay logs (2*100)/30 =
                // 6 with integer division and the tenth logs 11*100/30 = 36.
                int i = 1;

                while (true) {
                    if (stopped) {
                        return;
                    }

                    // A reply is usable only with at least two bytes and a first byte of 3 or 4;
                    // anything else closes the socket and either retries the whole read or gives
                    // up.
                    if (bytes2 == null || bytes2.length < 2 || (bytes2[0]!=3&&bytes2[0]!=4)) {
                        //卡片类型返回错误，或无有效数据，重试3次，不成功，直接返回解析错误
                        socket.close();
                        // retryCount values 0, 1 and 2 each lead to a retry, so the fourth bad
                        // reply since the last reset reports step -11.
                        if (retryCount >= 3) {
                            Logger.info("cloudReturnByte fail");
                            retryCount = 0;
                            if (view != null) view.showStep(-11);
                            return;
                        } else {
                            // The retry waits two seconds, then restarts through readCard; the
                            // finally block runs the retry and increment even if the sleep is
                            // interrupted. This pass then returns, and if readCount has run out,
                            // readCard ends the session instead.
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            } finally {
                                readCard();
                                Logger.warn("重新解析信息：" + retryCount);
                                retryCount++;
                            }
                        }
                        return;
                    }

                    // Replies over 300 bytes are taken as the final card data; shorter ones are
                    // relayed to the card in the else branch.
                    if (bytes2.length > 300) {  //SAM返回数据
                        // First byte 4: the three header bytes are skipped and the rest becomes
                        // photoData and dnStr; a 350-byte reply copies 347 bytes starting at index
                        // 3.
                        if (bytes2[0] == 4) {
                            //能读取到dn信息
                            photoData = new byte[bytes2.length - 3];
                            System.arraycopy(bytes2, 3, photoData, 0, bytes2.length - 3);
                            dnStr = Base64.encodeToString(photoData, Base64.DEFAULT | Base64.NO_WRAP);
                        } else {
                            //初始化解密器
                            iv = commands.getSessionKey();
                            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                            SecretKeySpec secretKeySpec = new SecretKeySpec(iv, "AES");
                            try {
                                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                                iv = cipher.doFinal(bytes2);
                                photoData = iv;
                            } catch (InvalidKeyException ex) {
                                ex.printStackTrace();
                                if (view != null) view.showStep(-3);
                                break;
                            } catch (BadPaddingException ex) {
                                ex.printStackTrace();
                                if (view != null) view.showStep(-4);
                                break;
                            } catch (IllegalBlockSizeException ex) {
                                ex.printStackTrace();
                                if (view != null) view.showStep(-5);
                                break;
                            }
                        }
                    } else {
                        // A card response of exactly two bytes ends parsing with step -10 after
                        // logging them as one 16-bit value, e.g. 0x6A and 0x82 log as 27266.
                        iv = commands.transmit(bytes2);
                        if (iv.length == 2) {
                            Logger.debug("解析出错：" + (((iv[0] & 0xff) << 8) | (iv[1] & 0xff)));

                            if (view != null) view.showStep(-10); // 解析发生错误
                            break;
                        }

                        Logger.debug("向服务器发送数据：" + ByteConverter.toHexString(iv));
                        // The card's answer goes back on the same socket, and the new reply is
                        // judged on the next pass.
                        bytes2 = socket.sendAndReceive(iv);
                        Logger.debug("接收到服务器数据：" + ByteConverter.toHexString(bytes2));

                        Logger.debug("正在解析: " + (i + 1) * 100 / 30);
                        i++;
                        continue;
                    }
                    // Reached after a long reply whose branch did not break; every path inside
                    // returns, so the loop does not run again.
                    if (photoData != null) {
                        Activity activity = this.activity;
                        // A local copy is checked because destroy nulls the field from another
                        // thread; a finishing activity stops before the card data is used.
                        if (activity == null || activity.isFinishing()) return;
                        view.showNextStep();
                        // photoData and the activity go to IDCardData1, whose Name, IDCardNo and
                        // other fields feed the checks and IdInfo below.
                        IDCardData1 idCardData1 = new IDCardData1(photoData, this.activity);
                        Logger.info("文字信息解码成功");
                        retryCount = 0;

                        view.showFaceError();
                        view.showStepError(95);
                        // The first byte of the original UID request array is overwritten with
                        // 0xA0; packWithLength prefixes the array with its length, and the result
                        // is sent on a fresh socket to request the portrait.
                        bytes[0]=(byte)(0xA0);
                        socket.close();

                        socket = new SocketClient();
                        iv = socket.requestImage(ByteUtils.packWithLength(bytes.length, bytes));
                        // Empty or missing image bytes report step -13 without a retry.
                        if (iv == null || iv.length == 0) {
                            socket.close();
                            if (view != null) view.showStep(-13);
                            return;
                        }
                        try {
                            Bitmap photoBmp = BitmapFactory.decodeByteArray(iv, 0, iv.length);
                            // Bytes that do not decode to a bitmap trigger up to two fresh reads
                            // through readCard; the third failure since the last reset reports
                            // step -10 and resets the count.
                            if (photoBmp == null) {
                                socket.close();
                                if (photoRetryCount < 2) {
                                    readCard();
                                    Logger.warn("重新解析图片：" + photoRetryCount);
                                    photoRetryCount++;
                                } else {
                                    Logger.info("cloudReturnByte fail");
                                    photoRetryCount = 0;
                                    if (view != null) view.showStep(-10);
                                }
                                Logger.info("head fail");
                                return;
                            }

                            photoRetryCount = 0;
                            idCardData1.PhotoBmp = photoBmp;
                            Logger.debug("解析成功：" + idCardData1.toString());

                            // The portrait is converted through BitmapScaler and Base64-encoded
                            // without line breaks.
                            String headStr = Base64.encodeToString(BitmapScaler.toByteArray(photoBmp), Base64.DEFAULT | Base64.NO_WRAP);

                            // With checkName set and a user logged in, a mismatch in either the
                            // trimmed name or the trimmed ID number shows the camera and returns
                            // before cardDone is set; the outer finally then closes the socket.
                            if (checkName && LoginState.getInstance().isLoggedIn() && (!LoginState.getInstance().getFullName().equals(idCardData1.Name.trim()) || !LoginState.getInstance().getIdNum().equals(idCardData1.IDCardNo.trim()))) {
                                view.showCamera();
                                return;
                            }

                            socket.close();

                            cardDone = true;
                            // With samEnabled false the reader link is left open after success.
                            if (samEnabled) {
                                reader.bleManager.disconnect();
                            }

                            IdInfo idInfo = new IdInfo();
                            idInfo.setFullName(idCardData1.Name.trim());
                            // Name, address and issuing department are trimmed; ID number, birth
                            // date, nation and validity dates pass through unchanged.
                            idInfo.setIdNum(idCardData1.IDCardNo);
                            idInfo.setAddress(idCardData1.Address.trim());
                            idInfo.setBirthDate(idCardData1.Born);
                            idInfo.setDepartment(idCardData1.GrantDept.trim());
                            idInfo.setNation(idCardData1.Nation);
                            idInfo.setIdEndDate(idCardData1.UserLifeEnd);
                            idInfo.setIdStartDate(idCardData1.UserLifeBegin);
                            String sex;
                            // Any value other than exactly 男, including null, maps to 2.
                            if ("男".equals(idCardData1.Sex)) {
                                sex = "1";
                            } else {
                                sex = "2";
                            }

                            idInfo.setSex(sex);
                            idInfo.setDnStr(dnStr);
                            idInfo.setHeadStr(headStr);
                            view.showIdInfo(idInfo);
                            view.showStepError(100);
                            return;

                        } catch (Exception ex) {
                            socket.close();
                            if (view != null) view.showStep(-12);
                            return;
                        }
                    }
                }

            } catch (CardException cardEx) {
                cardEx.printStackTrace();
                Logger.debug("解析出错：" + cardEx.getMessage());
                if (view != null) view.showStep(-7);

            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                if (view != null) view.showStep(-8);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                if (view != null) view.showStep(-9);

            } catch (NullPointerException e) {
                e.printStackTrace();
                if (view != null) view.onAuthFinished();
            } finally {
                // Runs on every exit, including paths that already closed the socket, so close is
                // reached a second time on those.
                if (socket != null) socket.close();
            }
        } else {
            Logger.debug("not defind parse Card");
            view.onAuthFinished();
        }
    }

    // isFinishing  判断 Activity 是否已经开始结束
    private void readCard() {
        // Returns after destroy (activity null), while finishing, or before the service supplies a
        // reader.
        if (activity == null || activity.isFinishing() || reader == null) {
            return;
        }

        Logger.debug("寻卡readCount:" + readCount);
        // readCount values 0 and 1 proceed; the third call resets it and ends the session with
        // onAuthFinished.
        if (readCount >= 2) {
            readCount = 0;
            view.onAuthFinished();
            return;
        } else {
            readCount = readCount + 1;
        }
        view.showPhotoPreview();
        // The blocking reader query runs on the executor.
        executor.execute(readTask);
    }

    // 读卡线程
    private final Runnable readTask = new Runnable() {
        @Override
        public void run() {
            String value = null;
            try {
                // A DeviceException leaves value null and falls through to the delayed retry
                // below; a RuntimeException or Error waits timeoutMs and retries at once. Each
                // retry counts against readCount.
                value = reader.readString();
            } catch (DeviceException ex) {
                ex.printStackTrace();
            } catch (RuntimeException | Error ex) {
                ex.printStackTrace();
                SystemClock.sleep(timeoutMs);
                readCard();
                return;
            }
            if (value != null && !TextUtils.isEmpty(value)) {
                // The reader's string is parsed as an integer: 52 or more shows the face check and
                // sends byte 0x02 to the reader, lower values show the permission-denied screen.
                int versions = Integer.parseInt(value);
                if (versions >= 52) {
                    Logger.info("versions:" + value);
                    view.showFaceCheck();
                    view.showStepError(60);
                    reader.sendByte((byte) 0x02);
                } else {
                    view.showPermissionDenied();
                }
                return;
            }
            // 未读到版本信息，延时后重新寻卡
            SystemClock.sleep(timeoutMs);
            readCard();
        }
    };



    private final ScanCallback2 bleCallback = new ScanCallback2() {
        @Override
        public void onDeviceFound(BluetoothDevice foundDevice, int signalStrength, byte[] advertisementData) {
            super.onDeviceFound(foundDevice, signalStrength, advertisementData);

            // Unnamed devices are skipped before any selection.
            if (TextUtils.isEmpty(foundDevice.getName())) {
                return;
            }

            // This name check only controls logging; every named device stays a candidate.
            if (Build.VERSION.SDK_INT >= 21) {
                if (foundDevice.getName().contains("UNISMES") || foundDevice.getName().contains("HZ")) {
                    Logger.debug("搜到设备：" + foundDevice.getName());
                }
            }

            // Keeps the strongest device: the first named device is taken whatever its signal, and
            // later ones replace it only when stronger, e.g. -80 replaces -90 but -95 does not.
            if (device != null) {
                if (signalStrength > rssi) {
                    lock.lock();
                    try {
                        device = foundDevice;
                    } finally {
                        lock.unlock();
                    }
                    rssi = signalStrength;
                }
            } else {
                lock.lock();
                try {
                    device = foundDevice;
                } finally {
                    lock.unlock();
                }
                rssi = signalStrength;
            }
        }

        @Override
        public void onScanStopped() {
            super.onScanStopped();

        }
    };


    // 蓝牙连接线程
    private final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            // Locking on the Runnable itself keeps two runs of connectTask from scanning at once.
            synchronized (this) {
                if (cardTransport == null) {
                    return;
                }

                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // 10000 polls with a 1 ms sleep each give a scan window of at least ten seconds.
                int timeout = 10000;
                cardTransport.startScanFor(0L);

                lock.lock();
                try {
                    device = null;
                } finally {
                    lock.unlock();
                }

                rssi = -100;
                int i = 0;
                // 蓝牙未捕捉到
                while (device == null && i < timeout && cardTransport.isScanningNow() && reader.getConnectionState() == 0) {
                    i = i + 1;
                    SystemClock.sleep(1);
                }

                // If scanning has stopped or the reader has left state 0, no connection is
                // attempted.
                if (!cardTransport.isScanningNow() || reader.getConnectionState() != 0) {
                    cardTransport.stopScan();
                    return;
                }

                // After the loop, scanning continues for timeoutMs so a stronger device can still
                // replace the first find.
                SystemClock.sleep(timeoutMs);
                cardTransport.stopScan();

                lock.lock();
                try {
                    // The device is read under the lock so the scan callback cannot swap it during
                    // connect; with none found, only the progress is hidden.
                    if (device != null) {
                        cardTransport.stopScan();
                        Logger.debug("正在连接设备");
                        cardDone = false;
                        reader.connect(device.getAddress());
                    } else {
                        view.hideProgress();
                        Logger.debug("未找到设备，重新搜索!!");
                    }
                } finally {
                    lock.unlock();
                }
            }
        }
    };


    public void bindNfcService() {
        // Without a manager or an activity the view is sent back.
        if (bluetoothManager == null && activity != null) {
            bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (bluetoothManager != null && activity != null) {
            // Binding happens only with the adapter on and any of the three service-provided
            // references missing; with the adapter off the method returns without calling onBack.
            if (bluetoothManager.getAdapter().isEnabled() && (nfcService == null || reader == null || cardTransport == null)) {
                Intent intent = new Intent(activity, BleNfcDeviceService.class);
                try {
                    activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
        view.onBack();
    }

    public boolean isCardReady() {
        // True only for a non-null reader in state 2, the same state startCardCheck uses to go
        // straight to readCard.
        if (reader == null || reader.getConnectionState() != 2) {
            return false;
        }
        return true;
    }

    public void destroy() {
        // Set first so a running parseCard loop stops at its next pass.
        stopped = true;
        if (reader != null) {
            try {
                // A DeviceException from clearFlag skips close as well, but the later steps still
                // run.
                reader.clearFlag();
                reader.bleManager.close();
            } catch (DeviceException ex) {
                ex.printStackTrace();
            }
        }

        if (cardTransport != null) {
            cardTransport.stopScan();
        }

        if (activity != null) {
            try {
                activity.unbindService(serviceConnection);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            nfcService = null;
        }

        try {
            // The pool gets 300 ms to finish; after that, or if this wait is interrupted,
            // shutdownNow interrupts the remaining tasks.
            executor.shutdown();
            if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException ex) {
            executor.shutdownNow();
        }

        // Nulled last so readCard, connectTask and startCardCheck, which all check activity,
        // return early after destroy.
        activity = null;
    }

    public void startCardCheck() {
        if (activity == null || activity.isFinishing() || reader == null || cardTransport == null) {
            view.hideProgress();
            return;
        }

        // Each check starts with fresh retry budgets; readCount is reset only by onExchange and by
        // readCard itself when it ends a session.
        retryCount = 0;
        photoRetryCount = 0;

        // In state 2 the read starts at once; in state 0 with no scan running, a scan and connect
        // start; any other state does nothing.
        if (reader.getConnectionState() == 2) {
            readCard();
        } else if (!cardTransport.isScanningNow() && reader.getConnectionState() == 0) {
            executor.execute(connectTask);
        }
    }

    public void setSamEnabled(boolean enabled) {
        samEnabled = enabled;
    }

    public void setCheckName(boolean checkName) {
        this.checkName = checkName;
    }
}
