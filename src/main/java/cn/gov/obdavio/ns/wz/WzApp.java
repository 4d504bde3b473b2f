package cn.gov.obdavio.ns.wz;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.SafetyCheckExecutor;
import app.wz.core.AppBootstrapTask;
import cn.gov.obdavio.ns.wz.utils.CryptoManager;

/**
 * The Application: holds the application context for the rest of the program and runs the
 * start-up tasks through SafetyCheckExecutor, whose completion StartActivity waits for.
 */
public class WzApp extends Application {

    private static WzApp instance;
    private static IWXAPI wxApi;
    private static String registrationId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SafetyCheckExecutor.getInstance().submitInitTask(AppBootstrapTask.INSTANCE).shutdown();
    }

    /** Runs on the start-up pool (AppBootstrapTask). */
    public static void bootstrap() {
    }

    /** Runs once the user has agreed to the privacy policy. */
    public static void initAfterAgree() {
    }

    public static WzApp getInstance() {
        return instance;
    }

    public static Context f() {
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

    public static String d() {
        return getClientId();
    }

    public static String getClientSecret() {
        String[] client = CryptoManager.getInstance().getClientStr();
        return client == null || client.length < 2 ? null : client[1];
    }

    public static String e() {
        return getClientSecret();
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static IWXAPI c() {
        return wxApi;
    }

    public static String getRegistrationId() {
        return registrationId;
    }
}
