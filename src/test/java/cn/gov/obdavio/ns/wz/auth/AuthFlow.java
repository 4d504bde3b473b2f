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
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.license.ByteArrayStore;
import app.login.LoginState;
import app.ui.base.ActivityStack;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CloudWalkLvdtCheckBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeActivity;
import cn.gov.obdavio.ns.wz.niaauth.entity.request.NiaLoginRequestEntity;
import cn.gov.obdavio.ns.wz.niaauth.entity.response.NiaLoginResponseEntity;
import cn.gov.obdavio.ns.wz.testing.Screens;
import liveness.verify.LivenessVerifier;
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
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(8);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(here);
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
        int n = SEQ.incrementAndGet();
        String body = String.format("44010619%02d0%d%02d%03d", 60 + n % 40, 1 + n % 9, 10 + n % 18, n % 1000);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (body.charAt(k) - '0') * w[k];
        }
        return body + "10X98765432".charAt(sum % 11);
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
            LoginByRzmBean bean = new LoginByRzmBean();
            bean.setId_num(me.idNum);
            bean.setHash_pswd(me.authCode);
            LoginResp resp = RetrofitApi.getInstance().getRetrofitNetService()
                    .loginByRzm(JsonUtils.obtain().toJson(bean)).blockingFirst();
            LoginUtils.saveLogin(resp);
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

    /** Starts the program from the launcher and returns the home screen it opens. */
    static MainActivity home() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Screens.start(StartActivity.class, launcher);
        MainActivity home = next(MainActivity.class);
        Screens.settle();
        return home;
    }

    /** The next screen the program started, which must be of the given type. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        Activity next = Screens.next();
        assertNotNull("no screen started, expected " + type.getSimpleName() + "; dialog " + dialogTexts()
                + ", toast " + toast(), next);
        assertTrue("expected " + type.getSimpleName() + " but was " + next.getClass().getSimpleName()
                + "; dialog " + dialogTexts() + ", toast " + toast(), type.isInstance(next));
        return (T) next;
    }

    /** The intent of the screen the program started last, which must be of the given type. */
    static Intent nextIntentOf(Class<? extends Activity> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + type.getSimpleName() + "; dialog " + dialogTexts()
                + ", toast " + toast(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** What the scanner decodes from a code of this format showing this text (a clean image, whole modules). */
    static BarcodeResult barcode(String text, BarcodeFormat format) {
        try {
            // Encoded at one pixel per module, then drawn at six pixels per module.
            BitMatrix m = new MultiFormatWriter().encode(text, format, 0, 0);
            int scale = 6;
            int w = m.getWidth() * scale;
            int h = (format == BarcodeFormat.QR_CODE ? m.getHeight() : 40) * scale;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int my = format == BarcodeFormat.QR_CODE ? y / scale : 0;
                    pixels[y * w + x] = m.get(x / scale, my) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints());
            return new BarcodeResult(decoded, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The images here are drawn codes, not camera frames. */
    private static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return hints;
    }

    /** Reads a QR code from ARGB pixels; null when none is found. */
    static String decode(int width, int height, int[] pixels) {
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints()).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** The scanner view's decoder hands this result to the callback the screen registered. */
    static void show(DecoratedBarcodeView view, BarcodeResult result) {
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        assertNotNull("the scanner is not decoding", callback);
        callback.barcodeResult(result);
        Screens.settle();
    }

    /** Taps the home screen's scan button; returns the scanner it asks for (not yet started). */
    static Intent tapScan(MainActivity home) {
        Screens.click(home, R.id.tv_scan);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no scanner opened; dialog " + dialogTexts() + ", toast " + toast(), request);
        assertEquals(ScanQRCodeActivity.class.getName(), request.intent.getComponent().getClassName());
        return request.intent;
    }

    /** The scanner screen, waiting for its location fix. */
    static ScanQRCodeActivity scanner(Intent request) {
        ScanQRCodeActivity scanner = Screens.start(ScanQRCodeActivity.class, request);
        waitFor("a location fix", () -> scanner.getLatitude() != 0);
        return scanner;
    }

    /** The scanner finished: its result goes back to the home screen as the system returns it. */
    static void returnScan(MainActivity home, Intent request, ScanQRCodeActivity scanner) {
        assertTrue("the scanner kept scanning", scanner.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The home screen asks about the code 300 ms later.
        Screens.advance(400);
        Screens.settle();
    }

    /** Scan from the home screen: the scanner reads the code and the result goes back home. */
    static void scan(MainActivity home, String text) {
        Intent request = tapScan(home);
        ScanQRCodeActivity scanner = scanner(request);
        show(scanner.mBarcodeView, barcode(text, BarcodeFormat.QR_CODE));
        returnScan(home, request, scanner);
    }

    /** Ticks the agreement in the auth tips (the protocol sheet) and confirms. */
    static void agreeTips() {
        Dialog d = dialogWith(R.id.cb_protocol);
        ((CheckBox) d.findViewById(R.id.cb_protocol)).setChecked(true);
        d.findViewById(R.id.btn_sure).performClick();
        Screens.settle();
    }

    /** Taps the confirming button of the dialog shown last. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        d.findViewById(R.id.btn_right).performClick();
        Screens.settle();
    }

    /** Taps the text (a button, a row) in the latest dialog on screen that shows it. */
    static void tapInDialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                tap(d.getWindow().getDecorView(), text);
                return;
            }
        }
        throw new AssertionError("no dialog shows \"" + text + "\"; shown: " + dialogTexts());
    }

    static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with " + app().getResources().getResourceName(viewId)
                + "; shown: " + dialogTexts());
    }

    /** The texts of the dialogs on screen. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                out.addAll(Screens.texts(d.getWindow().getDecorView()));
            }
        }
        return out;
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static String string(int id, Object... args) {
        return app().getString(id, args);
    }

    /** Taps the shown view carrying this text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.settle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the program run (the clock moves on) until the condition holds; fails after 10 s. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; dialog " + dialogTexts()
                        + ", toast " + toast());
            }
            Screens.advance(100);
        }
    }

    /**
     * Lets the program and the devices run in small steps of the clock (a badge answers in real
     * time) until the condition holds; fails after the given real time.
     */
    static void waitForDevice(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; dialog " + dialogTexts()
                        + ", toast " + toast());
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

    // ---- the face behind the liveness licence ----

    /** A camera-sized JPEG face, as Base64 the way the liveness component hands it on. */
    static String portrait() {
        BufferedImage img = new BufferedImage(150, 200, BufferedImage.TYPE_INT_RGB);
        int c = SEQ.incrementAndGet();
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 150; x++) {
                img.setRGB(x, y, new Color((x + c) % 256, (y * 3) % 256, (c * 13) % 256).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * What the liveness component does after a capture: the best face goes to the liveness check
     * (v2/activelive) and then to the screen's callback.
     */
    static String face(LivenessVerifier.VerifyCallback callback) {
        String portrait = portrait();
        CloudWalkLvdtCheckBean bean = new CloudWalkLvdtCheckBean();
        bean.setPortrait(portrait);
        RetrofitApi.getInstance().getRetrofitNetService()
                .cloudWalkLvdtCheck(JsonUtils.obtain().toJson(bean)).blockingFirst();
        callback.onSuccess2(portrait);
        Screens.settle();
        return portrait;
    }

    /**
     * The face step a screen starts through ReadyLvdtActivity: the step screen opens, its start
     * button finds the licence refused, the face is delivered behind the licence, and the step's
     * result goes back to the screen that asked.
     */
    static String faceStep(Activity asking) {
        ShadowActivity.IntentForResult request = shadowOf(asking).getNextStartedActivityForResult();
        assertNotNull("no face step started; dialog " + dialogTexts() + ", toast " + toast(), request);
        assertEquals(ReadyLvdtActivity.class.getName(), request.intent.getComponent().getClassName());
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request.intent);
        Screens.click(step, R.id.btn_login);
        waitFor("the licence refusal", () -> dialogTexts().contains(string(R.string.text_lvdt_license_fail)));
        String portrait = face(step.loginCallback);
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        shadowOf(asking).receiveResult(request.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        Screens.settle();
        return portrait;
    }
}
