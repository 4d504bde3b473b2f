/*
 * Wraps a face liveness SDK as a lazily created singleton that launches the detection activity and
 * reports one outcome to a registered callback. Callers set a licence and a callback, then call
 * start or startWithFacing, which builds or updates the shared config. When liveness succeeds, the
 * best face crop is shrunk to a thumbnail on an IO thread, Base64-encoded and posted to a check
 * service. The service response, SDK failures and cancels end in onSuccess or onFailure. After any
 * of these the callback is cleared, so each registration receives at most one result.
 */
package liveness.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.code.CwLiveCode;
import cn.cloudwalk.libproject.config.CwLiveConfig;
import cn.cloudwalk.libproject.entity.ErrorInfo;
import cn.cloudwalk.libproject.entity.LiveInfo;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.network.entity.BaseResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CloudWalkLvdtCheckBean;

import app.util.BitmapHelper;
import app.util.Base64Utils;
import app.util.FileUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LivenessVerifier {
    /**
     * Receives the outcome of one run; onSuccess gets the encoded portrait that was sent to the
     * check service.
     */
    public interface VerifyCallback {
        void onSuccess(String data);
        void onFailure(int errorCode, String message);
    }
    /**
     * Local failure codes passed to onFailure; SDK failures pass the SDK's own error code instead.
     */
    public static final int ERROR_NO_FACE = -1;
    public static final int ERROR_CANCELLED = -2;
    public static final int ERROR_UPLOAD = -3;
    public static final int ERROR_MAX = 0xFFFF;
    /**
     * Target size for extractThumbnail, which center-crops the face to 150 by 200 before
     * compression.
     */
    private static final int THUMB_WIDTH = 150;
    private static final int THUMB_HEIGHT = 200;

    public static final String SDK_NAME = "cloudWalk";
    public static final String LICENSE_FILE_NAME = "WZ_cloud_walk.lic";

    /**
     * Built lazily by setLicence or startWithFacing and set back to null by release, so getLicence
     * returns null until one of those runs.
     */
    private volatile CwLiveConfig config;
    /**
     * Lets SDK fail and cancel callbacks reach the VerifyCallback on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile LivenessVerifier instance;

    private VerifyCallback callback;
    private CompositeDisposable disposables;
    /**
     * Holds four action entries; actionCount asks for half of them, so a front-camera run performs
     * two, chosen at random.
     */
    private final List<Integer> actionList = new ArrayList<>(4);
    /**
     * Static and overwritten by every startWithFacing call, so buildConfig and later config
     * updates use the most recent choice.
     */
    private static boolean frontFacing = true;
    /**
     * Written in flatMap on an IO thread and read in onSuccess on the main thread, after the
     * request that carried it completes.
     */
    private static String portrait;

    private LivenessVerifier() {
        actionList.add(2);
        actionList.add(4);
        actionList.add(16);
        actionList.add(8);
    }

    /**
     * Double-checked locking on the volatile instance field, so the constructor runs only once.
     */
    public static LivenessVerifier getInstance() {
        if (instance == null) {
            synchronized (LivenessVerifier.class) {
                if (instance == null) {
                    instance = new LivenessVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * Reads frontFacing and actionList at call time; the anonymous callback uses the outer
     * callback and disposables fields, so it sees whichever VerifyCallback is current when the SDK
     * reports.
     */
    private void buildConfig() {
        config = new CwLiveConfig()
                // 设置前后置摄像头
                .facing(frontFacing ? 1 : 0)
                .hackMode(2)
                // 设置动作列表
                .actionList(actionList)
                // 设置进行动作的数量
                .actionCount(frontFacing ? actionList.size() / 2 : 0)
                // 设置进行动作是否随机
                .randomAction(true)
                .prepareStageTimeout(8)
                .actionStageTimeout(8)
                .playSound(true)
                // 调起方向指引
                .showArrow(true)
                // 图片压缩比率
                .imageCompressionRatio(90)
                .showArrow(true)
                .imageCompressionRatio(90)
                .showSuccessResultPage(false)
                .showFailResultPage(false)
                .showReadyPage(false)
                .returnActionPic(false)
                .checkRuntimeEnvironment(true, false)
                .bottomTipsString("您正在使用人脸识别")
                .frontDetectCallback(new FrontDetectCallback() {

                    // Error code 30000 also shows a long toast warning that the device may be
                    // rooted or an emulator, then the failure goes to the callback with the SDK's
                    // message for that code.
                    private void handleFail(ErrorInfo errorInfo) {
                        if (errorInfo.getErrorCode() == 30000) {
                            ToastUtils.showLongText("此设备可能为Root设备或模拟器设备");
                        }
                        if (callback != null) {
                            callback.onFailure(errorInfo.getErrorCode(),
                                    CwLiveCode.getMessageByCode(errorInfo.getErrorCode()));
                            callback = null;
                        }
                    }

                    // Only a non-null, non-empty best-face array goes on to upload; anything else
                    // is reported as ERROR_CANCELLED with face result 2.
                    @Override
                    public void onLivenessSuccess(LiveInfo liveInfo) {
                        // 人脸检测成功
                        if (liveInfo != null && liveInfo.getClipedBestFace() != null
                                && liveInfo.getClipedBestFace().length != 0) {
                            verifyPhoto(liveInfo.getClipedBestFace());
                        } else {
                            Builder.setFaceResult(WzApp.getAppContext(), 2);
                            if (callback != null) {
                                callback.onFailure(ERROR_CANCELLED, null);
                                callback = null;
                            }
                        }
                    }

                    @Override
                    public void onLivenessFail(ErrorInfo errorInfo) {
                        // Posted to the main handler so the VerifyCallback runs on the UI thread;
                        // release removes any such post still queued.
                        mainHandler.post(() -> {
                            handleFail(errorInfo);
                        });
                    }

                    private void handleCancel(int code) {
                        if (callback != null) {
                            callback.onFailure(code, null);
                            callback = null;
                        }
                    }

                    @Override
                    public void onLivenessCancel(int code) {
                        // Clearing first cancels an upload still in flight, so a late network
                        // result cannot report after the cancel.
                        if (disposables != null) {
                            disposables.clear();
                        }
                        mainHandler.post(() -> {
                            handleCancel(code);
                        });
                    }
            });
    }

    /**
     * Subscribes on an IO thread and delivers on the main thread, keeping the subscription so
     * cancel and release can cut it off.
     */
    public void subscribeCheck(Observable<?> observable, BaseObserver observer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        boolean addJob = disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
        // RxJava's add returns false when the composite refuses the disposable; the run is then
        // failed at once with ERROR_UPLOAD.
        if (!addJob) {
            Builder.setFaceResult(WzApp.getAppContext(), 2);
            if (callback != null) {
                callback.onFailure(ERROR_UPLOAD, null);
                callback = null;
            }
        }
    }

    /**
     * Pipeline: decode bytes to a bitmap, crop to a thumbnail, compress, encode the thumbnail,
     * then send a JSON check request; the observer maps the response to face result 1 or 2.
     */
    public void verifyPhoto(byte[] data) {
        subscribeCheck(
            Observable.create(new ObservableOnSubscribe<byte[]>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<byte[]> emitter) throws Exception {
                    Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // OPTIONS_RECYCLE_INPUT recycles the decoded source bitmap once the thumbnail
                    // exists.
                    byte[] thumb = BitmapHelper.compressBitmapToBytes(
                            ThumbnailUtils.extractThumbnail(source, THUMB_WIDTH, THUMB_HEIGHT, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
                    // An empty result signals an error downstream rather than sending an empty
                    // portrait.
                    if (thumb == null || thumb.length == 0) {
                        emitter.onError(new Throwable());
                    } else {
                        emitter.onNext(thumb);
                    }
                }
            }).flatMap(new Function<byte[], Observable<BaseResp>>() {
                @Override
                public Observable<BaseResp> apply(@NonNull byte[] bytes) throws Exception {
                    // Kept in the static field so onSuccess can hand the same encoded string to
                    // the caller.
                    portrait = Base64Utils.decodeBase64Thumbnail(bytes);
                    CloudWalkLvdtCheckBean reqBean = new CloudWalkLvdtCheckBean();
                    reqBean.setPortrait(portrait);
                    return RetrofitApi.getInstance().getRetrofitNetService().cloudWalkLvdtCheck(JsonUtils.obtain().toJson(reqBean));
                }
            }), new BaseObserver<BaseResp>() {
                @Override
                public void onSuccess(BaseResp baseResp) {
                    Builder.setFaceResult(WzApp.getAppContext(), 1);
                    if (callback != null) {
                        callback.onSuccess(portrait);
                        callback = null;
                    }
                }
                @Override
                public void onFailure(NetErrorException exception) {
                    // Network failures are logged with the error message before face result 2 is
                    // recorded.
                    Logger.log("dev", "onFailure111: " + exception.getErrorMsg());
                    Builder.setFaceResult(WzApp.getAppContext(), 2);
                    if (callback != null) {
                        // Network failures are reported with ERROR_UPLOAD and no message.
                        callback.onFailure(ERROR_UPLOAD, null);
                        callback = null;
                    }
                }
            }
        );
    }

    public String getLicence() {
        return config == null ? null : config.getLicence();
    }

    /**
     * Uses clear rather than dispose, so the same composite still accepts new jobs after release;
     * removing queued messages drops pending fail or cancel deliveries.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }
        callback = null;
        config = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty licence is ignored. Otherwise the config is built if needed; with save true the
     * licence goes straight into the config. With save false it is first written to a file on an
     * IO thread, and the config receives it there, or the stored file's licence if writing fails.
     */
    public LivenessVerifier setLicence(String licence, boolean save) {
        if (TextUtils.isEmpty(licence)) {
            return this;
        }
        if (config == null) {
            buildConfig();
        }
        if (save) {
            config.licence(licence);
            Logger.log("dev", "save license by local");
        } else {
            // 保存证书失败时回退到读取已保存的证书
            subscribeCheck(Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                    if (FileUtils.saveCloudWalkLicense(licence)) {
                        emitter.onNext(licence);
                    } else {
                        emitter.onError(new Throwable());
                    }
                }
            }).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Runs on the IO thread, since subscribeCheck subscribes there.
                    config.licence(s);
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // This local shadows the method parameter, so the value read back from storage
                    // is what reaches the config.
                    String licence = FileUtils.readCloudWalkLicense();
                    config.licence(licence);
                }
            }), new BaseObserver() {

                @Override
                public void onSuccess(Object o) {
                    Logger.log("dev", "save license result");
                }

                @Override
                public void onFailure(NetErrorException exception) {
                }
            });
        }
        return this;
    }

    /**
     * Replaces any earlier callback; register it before each start, since every result path clears
     * it.
     */
    public LivenessVerifier setLivenessCallback(VerifyCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Same as startWithFacing with the front camera.
     */
    public LivenessVerifier start(Context context) {
        return startWithFacing(context, true);
    }

    /**
     * frontFacing is updated even when context is null. An existing config gets only its camera
     * and action count refreshed: with four actions, front gives 4 / 2 = 2 actions and back gives
     * 0.
     */
    public LivenessVerifier startWithFacing(Context context, boolean facing) {
        frontFacing = facing;
        if (context == null) {
            return this;
        }
        if (config == null) {
            buildConfig();
        } else {
            config.facing(frontFacing ? 1 : 0).actionCount(frontFacing ? actionList.size() / 2 : 0);
        }
        config.startActivty(context, LiveActivity.class);
        return this;
    }
}
