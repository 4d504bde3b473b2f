package cn.gov.obdavio.ns.wz;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.ActivityStackUtils;
import app.util.CrashHandler;
import app.util.SafetyCheckExecutor;
import app.util.SecurePrefs;
import app.wz.core.AppBootstrapTask;
import cn.gov.obdavio.ns.wz.check.BackgroundCheckService;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.utils.CryptoManager;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * The Application: holds the application context for the rest of the program, builds the network
 * stack and runs the start-up tasks through SafetyCheckExecutor, whose completion StartActivity
 * waits for.
 */
public class WzApp extends Application {

    /**
     * Setting read at start-up: a base URL ("http://host:port") that every server address of the
     * program is pointed at. Unset, the hosts written in the code are used.
     */
    public static final String SERVER_PROPERTY = "wz.server";

    private static WzApp instance;
    private static IWXAPI wxApi;
    /**
     * The network stack and the start-up tasks are set up once per process: RetrofitApi and the
     * pool that runs the tasks are never replaced.
     */
    private static boolean started;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        wxApi = WXAPIFactory.createWXAPI(this, null, false);
        if (!started) {
            started = true;
            RetrofitApi.getInstance().creatRetrofit(this);
            RetrofitApi.getInstance().setGlobalBaseUrl(server("https://auth.idservice.example/"));
            RetrofitApi.getInstance().createRetrofitNetService();
            SafetyCheckExecutor.getInstance().submitInitTask(AppBootstrapTask.INSTANCE).shutdown();
        }
    }

    /** Runs on the start-up pool (AppBootstrapTask). */
    public static void bootstrap() {
        CrashHandler.getInstance().install();
        BleManager.getInstance().init(instance);
        if (!(boolean) SecurePrefs.getValue("isShouldShowPolicy", true)) {
            initAfterAgree();
        }
        instance.bindService(new Intent(instance, BackgroundCheckService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A host that runs no bound services hands over no binder.
                if (service instanceof BackgroundCheckService.LocalBinder) {
                    ((BackgroundCheckService.LocalBinder) service).startCheck();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** Starts the SDKs that need the user's agreement to the privacy policy. */
    public static void initAfterAgree() {
        JPushInterface.init(instance);
        JShareInterface.init(instance);
    }

    /**
     * Points a server address of the program at the server the SERVER_PROPERTY setting names:
     * scheme, host and port are replaced, the rest is kept (a WebSocket address stays one).
     */
    public static String server(String url) {
        String setting = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(setting)) {
            return url;
        }
        Uri target = Uri.parse(setting);
        Uri uri = Uri.parse(url);
        String scheme = target.getScheme();
        if ("ws".equals(uri.getScheme()) || "wss".equals(uri.getScheme())) {
            scheme = "https".equals(scheme) ? "wss" : "ws";
        } else if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            scheme = uri.getScheme();
        }
        return uri.buildUpon().scheme(scheme).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }

    public static WzApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static String getClientId() {
        String[] client = CryptoManager.getInstance().getClientStr();
        return client == null || client.length < 1 ? null : client[0];
    }

    public static String getClientSecret() {
        String[] client = CryptoManager.getInstance().getClientStr();
        return client == null || client.length < 2 ? null : client[1];
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /** The push registration id; empty before the push SDK has one. */
    public static String getRegistrationId() {
        return instance == null ? "" : JPushInterface.getRegistrationID(instance);
    }

    /** Keeps ActivityStackUtils' list of the open activities. */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStackUtils.addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStackUtils.removeActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
