package cn.gov.obdavio.ns.wz.verifycard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The phone and the user around a badge read: sign-in, location, waiting, dialogs. */
final class Reading {
    static final String OPERATOR_ID = "110101198001010011";

    private Reading() {
    }

    /** An account signed in with its auth code through the program's own login call. */
    static BackendState.Account signIn() {
        BackendState.Account me = BackendServer.addAccount("101", "李警官", OPERATOR_ID, "13800000011", "k7m2p9q4");
        LoginByRzmBean bean = new LoginByRzmBean();
        bean.setId_num(me.idNum);
        bean.setHash_pswd(me.authCode);
        LoginResp resp = RetrofitApi.getInstance().getRetrofitNetService()
                .loginByRzm(JsonUtils.obtain().toJson(bean)).blockingFirst();
        LoginUtils.saveLogin(resp);
        return me;
    }

    /** Location services on or off, and the location permission granted. */
    static void location(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Lets the program and the devices run (the clock moves on about five times faster than real
     * time) until the condition holds; fails after the given real time.
     */
    static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; dialog: " + dialogTexts());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Screens.settle();
    }

    /** The texts of the dialog shown last, if it is showing. */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return Collections.emptyList();
        }
        return Screens.texts(d.getWindow().getDecorView());
    }
}
