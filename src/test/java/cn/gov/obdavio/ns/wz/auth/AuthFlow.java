package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.zxing.BarcodeFormat;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.license.ByteArrayStore;
import app.login.LoginState;
import app.ui.base.ActivityStack;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeActivity;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The people, the phone (location, camera, scanner, face) and the user's taps around an auth. */
final class AuthFlow {
    static final double LAT = 23.1291;
    static final double LNG = 113.2644;
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 900));

    private AuthFlow() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** No screen open, nobody signed in, the policy agreed earlier, location on with a fix here. */
    static void freshPhone() {
        ActivityStack.finishAll();
        LoginState.reset();
        LoginUtils.setShouldShowPolicy(false);
        EventBus.getDefault().removeAllStickyEvents();
        ByteArrayStore.clearCache();
        location(LAT, LNG);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /** Location services on, permission granted, and the phone's fix at the given place. */
    static void location(double lat, double lng) {
        Phone.location(true);
        Phone.fixAt(lat, lng);
    }

    /** The app is the one in front (pushes arriving now are handled in the app). */
    static void inForeground() {
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
        me.processName = app().getPackageName();
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(me));
    }

    /** The user turned the app's notifications off. */
    static void notificationsOff() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
    }

    // ---- people ----

    /** A fresh, valid mainland ID number (GB 11643 check digit). */
    static String newId() {
        return Accounts.idNumber("440106", SEQ.incrementAndGet());
    }

    /** A registered ID-card (101) user with an auth code and validity dates. */
    static BackendState.Account person(String name) {
        int n = SEQ.incrementAndGet();
        BackendState.Account a = BackendServer.addAccount("101", name, newId(),
                String.format("136%08d", n * 7919 % 100000000), String.format("r%dw%05d", n % 10, n % 100000));
        synchronized (BackendServer.state()) {
            a.idStartDate = "20200101";
            a.idEndDate = "20400101";
        }
        return a;
    }

    /** A registered user of another card type (an NIA account), e.g. a passport "516". */
    static BackendState.Account niaPerson(String name, String cardType) {
        int n = SEQ.incrementAndGet();
        BackendState.Account a = BackendServer.addAccount(cardType, name, String.format("H%08d", n * 7919 % 100000000),
                String.format("135%08d", n * 7919 % 100000000), String.format("n%dv%05d", n % 10, n % 100000));
        synchronized (BackendServer.state()) {
            a.sex = "1";
            a.birthDate = "19900101";
            a.expiryDate = "20350101";
            a.nation = "CHN";
        }
        return a;
    }

    /** Signs in with the auth code through the program's own login call, kept as it keeps it. */
    static BackendState.Account signIn(BackendState.Account me) {
        if ("101".equals(me.cardType)) {
            Accounts.signIn(me);
        } else {
            NiaLoginRequestEntity bean = new NiaLoginRequestEntity("niapassword", me.idNum);
            bean.setHash_pswd(me.authCode);
            bean.setId_type(me.cardType);
            NiaLoginResponseEntity resp = RetrofitApi.getInstance().getRetrofitNetService()
                    .niaLoginCall(JsonUtils.obtain().toJson(bean)).blockingFirst();
            LoginUtils.saveNiaLogin(resp);
        }
        return me;
    }

    /** The server's record of a relying party's request (by its cert token). */
    static BackendState.AuthRequest request(String qr) {
        String token = qr.substring(qr.indexOf("cert_token=") + 11).split("&")[0];
        synchronized (BackendServer.state()) {
            return BackendServer.state().authRequests.get(token);
        }
    }

    /** An auth of this person the server keeps in its history (an earlier one). */
    static void record(BackendState.Account who, String party, int mode, String result) {
        synchronized (BackendServer.state()) {
            BackendState.AuthRecord rec = new BackendState.AuthRecord();
            rec.recId = SEQ.incrementAndGet();
            rec.idNum = who.idNum;
            rec.fullName = who.fullName;
            rec.certToken = "ct-" + rec.recId;
            rec.mode = mode;
            rec.result = result;
            rec.passed = result.indexOf('1') < 0;
            rec.compName = party;
            rec.time = System.currentTimeMillis();
            BackendServer.state().authRecords.add(rec);
        }
    }

    static String token(String qr) {
        return request(qr).certToken;
    }

    // ---- screens ----

    /** The intent of the screen the program started last, which must be of the given type. */
    static Intent nextIntentOf(Class<? extends Activity> type) {
        Intent intent = Screens.nextIntent();
        assertNotNull("no screen started, expected " + type.getSimpleName() + "; dialog " + Screens.dialogTexts()
                + ", toast " + Screens.latestToast(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The picture the result screen's icon shows now (its drawable resource). */
    static int resultIcon(NewAuthResultActivity result) {
        return shadowOf(result.imgResult.getDrawable().getCurrent()).getCreatedFromResId();
    }

    /** Taps the home screen's scan button; returns the scanner it asks for (not yet started). */
    static Intent tapScan(MainActivity home) {
        Screens.click(home, R.id.tv_scan);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no scanner opened; dialog " + Screens.dialogTexts() + ", toast " + Screens.latestToast(),
                request);
        assertEquals(ScanQRCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        return request.intent;
    }

    /** The scanner screen, waiting for its location fix. */
    static ScanQRCodeActivity scanner(Intent request) {
        ScanQRCodeActivity scanner = Screens.start(ScanQRCodeActivity.class, request);
        Screens.waitFor("a location fix", () -> scanner.getLatitude() != 0);
        return scanner;
    }

    /** The scanner finished: its result goes back to the home screen as the system returns it. */
    static void returnScan(MainActivity home, Intent request, ScanQRCodeActivity scanner) {
        assertTrue("the scanner kept scanning", scanner.isFinishing());
        Screens.returnResult(home, request, scanner);
        // The home screen asks about the code 300 ms later.
        Screens.advance(400);
        Screens.settle();
    }

    /** Scan from the home screen: the scanner reads the code and the result goes back home. */
    static void scan(MainActivity home, String text) {
        Intent request = tapScan(home);
        ScanQRCodeActivity scanner = scanner(request);
        Scanner.show(scanner.mBarcodeView, Scanner.barcode(text, BarcodeFormat.QR_CODE));
        returnScan(home, request, scanner);
    }

    /** Ticks the agreement in the auth tips (the protocol sheet) and confirms. */
    static void agreeTips() {
        Dialog d = dialogWith(R.id.cb_protocol);
        ((CheckBox) d.findViewById(R.id.cb_protocol)).setChecked(true);
        d.findViewById(R.id.btn_sure).performClick();
        Screens.settle();
    }

    /** Taps the text (a button, a row) in the latest dialog on screen that shows it. */
    static void tapInDialog(String text) {
        Screens.tap(Screens.dialogShowing(text).getWindow().getDecorView(), text);
    }

    static Dialog dialogWith(int viewId) {
        List<Dialog> shown = Screens.shownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.findViewById(viewId) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with " + app().getResources().getResourceName(viewId)
                + "; shown: " + Screens.dialogTexts());
    }

    // ---- the face behind the liveness licence ----

    /**
     * The face step a screen starts through ReadyLvdtActivity: the step screen opens, its start
     * button finds the licence refused, the face is delivered behind the licence, and the step's
     * result goes back to the screen that asked.
     */
    static String faceStep(Activity asking) {
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        assertNotNull("no face step started; dialog " + Screens.dialogTexts() + ", toast " + Screens.latestToast(),
                request);
        assertEquals(ReadyLvdtActivity.class.getName(), request.intent.getComponent().getClassName());
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request.intent);
        Screens.click(step, R.id.btn_login);
        Screens.waitFor("the licence refusal",
                () -> Screens.dialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
        return Face.finishStep(asking, request.intent, step);
    }
}
