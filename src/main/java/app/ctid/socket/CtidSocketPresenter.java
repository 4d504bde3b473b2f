/*
 * Runs a CTID collection session over a WebSocket and reports each stage to a CtidSocketView.
 * connectSocket creates the WebSocketManager with the key and ctidToken in the URL and attaches
 * socketListener, which sends each incoming message to handleMessage. handleMessage parses the
 * message into WebSocketBean and branches on its step: FirstConn leads to a portrait request or an
 * auth prompt, and EndCtid shows a failure or a converted result. A connectivity broadcast
 * receiver calls reconnect whenever a network is available. reconnect, sendHeartbeat and
 * stopSocket do nothing until connectSocket has run, and detachView unregisters the receiver,
 * stops the socket, shuts down the pool and releases the activity.
 */
package app.ctid.socket;

import cn.gov.obdavio.ns.wz.WzApp;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.torvetor.entity.DePutCtidInfoBean;
import cn.gov.obdavio.ns.wz.torvetor.entity.PortraitRequestEntity;
import cn.gov.obdavio.ns.wz.torvetor.entity.PutCtidInfoBean;
import cn.gov.obdavio.ns.wz.torvetor.entity.WebSocketBean;
import cn.gov.obdavio.ns.wz.career.hotel.entity.DownloadImagResponseEntity;
import cn.gov.obdavio.ns.wz.main.entity.req.SmsPinBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.SmsPinResp;
import cn.gov.obdavio.ns.wz.network.retrofit.BaseObserver;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.network.socket.WebSocketManager;
import cn.gov.obdavio.ns.wz.network.socket.WebSocketStatusListener;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v21.CtidOfflineV21Activity;
import cn.gov.obdavio.ns.wz.newstyle.entity.notdecod.GetCtidResResp;

import app.ui.base.BasePresenter;
import app.login.LoginState;
import app.util.Logger;
import app.util.JsonUtils;
import app.util.ToastUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Ctid联网采集WebSocket业务
 */
public class CtidSocketPresenter extends BasePresenter<CtidSocketView> {

    /**
     * 首次连接步骤
     */
    private static final String FIRST_CONN_STEP = "FirstConn";
    /**
     * Ctid结果步骤
     */
    private static final String END_CTID_STEP = "EndCtid";
    /**
     * 线程池
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Each run sends one heartbeat frame through sendHeartbeat and discards its boolean result; it
     * does not repeat by itself.
     */
    public Runnable heartbeatTask = this::sendHeartbeat;
    private CtidOfflineV21Activity activity;
    private WebSocketManager socketManager;
    private NetworkChangeReceiver receiver;
    /**
     * Holds the most recently parsed message; each onMessage overwrites it and only handleMessage
     * reads it.
     */
    private WebSocketBean response;
    /**
     * Socket监听
     */
    private WebSocketStatusListener socketListener = new WebSocketStatusListener() {

        @Override
        public void onFailure(Throwable t, Response response) {
            super.onFailure(t, response);
            Logger.log("onFailure response:" + t.getMessage());
        }

        // Messages that arrive with no view attached are dropped, so handleMessage can call the
        // view without null checks.
        @Override
        public void onMessage(String text) {
            super.onMessage(text);
            if (view == null) return;
            handleMessage(text);
        }

        @Override
        public void onOpen(Response response) {
            super.onOpen(response);
            Logger.log("连接成功");
            if (view == null) return;
            view.onSocketOpened();
        }

        @Override
        public void onReconnect() {
            super.onReconnect();
            Logger.log("onReconnect");
        }
    };

    public CtidSocketPresenter(CtidSocketView view, CtidOfflineV21Activity activity) {
        super(view);
        this.activity = activity;
    }

    /**
     * 请求图像证件照
     */
    private void requestPortrait() {
        // The login token is the only request field; the bean is serialized to JSON as the request
        // body.
        PortraitRequestEntity portraitBean = new PortraitRequestEntity(LoginState.getInstance().getLoginToken());
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().getPortraitCall(JsonUtils.obtain().toJson(portraitBean)), new BaseObserver<DownloadImagResponseEntity>(view, true) {
            @Override
            public void onSuccess(DownloadImagResponseEntity responseEntity) {
                // TextUtils.isEmpty treats both null and "" as empty, so either means no portrait
                // on the server, and the user is asked to authenticate.
                if (TextUtils.isEmpty(responseEntity.getPortrait())) {
                    view.showAuthRequired();
                } else {
                    view.showPortrait(responseEntity.getPortrait(), true);
                }
            }

            @Override
            public void onFailure(NetErrorException netErrorException) {
                view.showErrorAlert(netErrorException.getErrorMsg());
            }
        });
    }

    private void handleMessage(String text) {
        Logger.log(text);
        response = JsonUtils.obtain().fromJsonClass(text, WebSocketBean.class);
        // A non-zero retCode ends handling here, so the step and ctidRes of an error message are
        // never read.
        if (response.getRetCode() != 0) {
            // retCode不为0时直接弹出错误信息
            view.showErrorAlert(response.getRetMessage());
            return;
        }
        // 判断消息对应的流程，执行相应处理
        switch (response.getStep()) {
            case FIRST_CONN_STEP:
                // 已登录时请求证件照
                if (LoginState.getInstance().isLoggedIn()) {
                    requestPortrait();
                } else {
                    view.showAuthRequired();
                }
                break;
            case END_CTID_STEP:
                // The status is compared as a string. "20003" or "20004" hides loading and shows
                // the failure message, and the socket stays open. Any other status goes to the
                // result path.
                switch (response.getCtidRes().getStatus()) {
                    case "20003":
                    case "20004":
                        // 采集结果失败
                        view.hideLoading();
                        view.showCtidFailure(response.getCtidRes().getMsg());
                        break;
                    default:
                        // 其他状态：交给界面处理Ctid结果
                        GetCtidResResp getCtidResResp = new GetCtidResResp();
                        GetCtidResResp.CtidResBean ctidRes = new GetCtidResResp.CtidResBean();
                        ctidRes.setMsg(response.getCtidRes().getMsg());
                        ctidRes.setStatus(response.getCtidRes().getStatus());
                        getCtidResResp.setRetCode(response.getRetCode());
                        getCtidResResp.setError_msg(response.getDetailMsg());
                        getCtidResResp.setRetMessage(response.getRetMessage());
                        getCtidResResp.setCtidRes(ctidRes);
                        view.showCtidResult(getCtidResResp);
                        // The connection is closed only after a result is delivered; the failure
                        // branch above leaves it open.
                        stopSocket();
                        break;
                }
                break;
            // An unrecognised step is treated as an error and shows retMessage.
            default:
                view.hideLoading();
                view.showStepError(response.getRetMessage());
                break;
        }
    }

    /**
     * 在线程池中发送心跳
     */
    public void startHeartbeat() {
        // Each call submits one send to the cached pool, so the socket write runs off the caller's
        // thread. Once detachView has shut the pool down, it accepts no new tasks.
        executor.execute(heartbeatTask);
    }

    /**
     * 重连Socket
     */
    public void reconnect() {
        // Starts a connection only when a manager exists and reports itself disconnected, so
        // repeated network broadcasts leave a live connection alone.
        if (socketManager != null && !socketManager.isWsConnected()) {
            socketManager.startConnect();
        }
    }

    /**
     * 注销网络监听&关闭Socket连接&关闭线程池
     */
    @Override
    public void detachView() {
        // receiver is set only by registerNetworkReceiver, so this check covers presenters that
        // never registered one.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        // The manager is stopped only if connected, but it is dropped in every case, so later
        // sendHeartbeat and reconnect calls do nothing.
        if (socketManager != null && socketManager.isWsConnected()) {
            socketManager.stopConnect();
        }
        socketManager = null;
        try {
            // Waits up to 300 ms for a running heartbeat to finish, then interrupts whatever
            // remains. An interrupted wait also forces shutdownNow.
            executor.shutdown();
            if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }
        // Cleared after the receiver is unregistered, because unregistering needs the activity.
        activity = null;
        super.detachView();
    }

    /**
     * 上传Ctid信息
     *
     * @param detailParams Ctid信息
     * @param ctidToken    Ctid令牌
     */
    public void submitCtidInfo(PutCtidInfoBean detailParams, String ctidToken) {
        // Repacks the caller's bean: password, tel, ctidData and photo are copied and the
        // separately passed ctidToken is added.
        DePutCtidInfoBean ctidInfo = new DePutCtidInfoBean();
        ctidInfo.setPassword(detailParams.getPassword());
        ctidInfo.setTel(detailParams.getTel());
        ctidInfo.setCtidToken(ctidToken);
        ctidInfo.setCtidData(detailParams.getCtidData());
        ctidInfo.setPhoto(detailParams.getPhoto());
        subscribe(RetrofitApi.getInstance()
                .getRetrofitNetService()
                .dePutCtidInfo(JsonUtils.obtain().toJson(ctidInfo)), new BaseObserver<Object>(view, true) {

            @Override
            public void onSuccess(Object object) {
                view.showSubmitSuccess();
            }

            @Override
            public void onFailure(NetErrorException netErrorException) {
                view.showErrorAlert(netErrorException.getErrorMsg());
                // Loading is hidden only on failure; the success path leaves that to
                // showSubmitSuccess.
                view.hideLoading();
            }

        });
    }

    /**
     * 发送心跳消息
     */
    public boolean sendHeartbeat() {
        boolean result;
        // Returns false before connectSocket and after detachView, when no manager exists.
        if (socketManager == null) return false;
        // The result is the manager's report of whether the frame was accepted for sending, and it
        // is logged.
        result = socketManager.sendMessage("{\"flag\":\"heartbeat\"}");
        Logger.log("sendHeartBeat: " + result);
        return result;
    }

    /**
     * 关闭连接
     */
    public void stopSocket() {
        // No-op without a manager. Unlike detachView, it keeps the manager, so a later reconnect
        // can start it again.
        if (socketManager == null) {
            return;
        }
        socketManager.stopConnect();
    }

    public void requestSmsCode(String account) {
        SmsPinBean smsPinBean = new SmsPinBean();
        smsPinBean.setMobile_num(account);
        // The account is sent as mobile_num. On success the view gets the number and code echoed
        // in the response.
        subscribe(RetrofitApi.getInstance().getRetrofitNetService().smsPin(JsonUtils.obtain().toJson(smsPinBean)), new BaseObserver<SmsPinResp>(view, true) {

            @Override
            public void onSuccess(SmsPinResp smsPinResp) {
                view.showSmsCode(smsPinResp.getMobile_num(), smsPinResp.getIdentify_code());
            }

            @Override
            public void onFailure(NetErrorException netErrorException) {
                view.showErrorAlert(netErrorException.getErrorMsg());
            }
        });
    }

    /**
     * 注册网络变化监听
     */
    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        // Registration uses the activity's context, and detachView unregisters through the same
        // activity.
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 连接Socket服务器
     *
     * @param key       匹配key
     * @param ctidToken Ctid令牌
     */
    public void connectSocket(String key, String ctidToken) {
        // key and ctidToken go into the query string by plain concatenation, and the result passes
        // through WzApp.server.
        String wsUrl = WzApp.server("wss://auth.example" + "/socket/conn?flag=app&key=" + key + "&ctidToken=" + ctidToken);
        // 日志中不输出ctidToken
        Logger.log("匹配目标：" + "wss://auth.example" + "/socket/conn?flag=app&key=" + key);
        // OkHttp sends a ping frame every 10 seconds and retries failed connections. The manager
        // also has needReconnect set.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .pingInterval(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        socketManager = new WebSocketManager.Builder(activity)
                .wsUrl(wsUrl)
                .needReconnect(true)
                .client(client)
                .build();
        // The listener is attached after build; from then on messages reach handleMessage and an
        // open connection reaches view.onSocketOpened.
        socketManager.setWebSocketStatusListener(socketListener);
    }

    /**
     * 网络变化广播监听
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service comes from the activity, not the broadcast's context parameter.
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }

            // Any available network, mobile, WiFi or another type, leads to reconnect; only the
            // log line depends on the type.
            if (networkInfo != null && networkInfo.isAvailable()) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        Logger.log("正在使用蜂窝网络");
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        Logger.log("正在使用WiFi上网");
                        break;
                    default:
                        break;
                }
                reconnect();
            } else {
                // No active network, or one that is not available, shows the offline state and a
                // long toast.
                view.showNoNetwork();
                ToastUtils.showLongText("当前无网络连接，请检查网络正常后重试");
            }
        }
    }

}
