package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.login.LoginState;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CloudWalkLvdtCheckBean;
import cn.gov.obdavio.ns.wz.testing.Screens;
import liveness.verify.LivenessVerifier;
import stub.server.BackendServer;
import stub.server.BackendState;

/** What the user of the CTID, map and badge screens does, and the people and places around. */
final class Ctid {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 700));

    private Ctid() {
    }

    // ---- people ----

    /** A fresh, valid mainland ID number (GB 11643 check digit). */
    static String newId() {
        String body = String.format("44010619%02d0307%03d", 50 + SEQ.get() % 40, SEQ.incrementAndGet() % 1000);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (body.charAt(k) - '0') * w[k];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    static String newPhone() {
        return String.format("137%08d", SEQ.incrementAndGet() * 7919 % 100000000);
    }

    /** An 8-character code that is not on the weak list. */
    static String newCode() {
        return String.format("c%dt%05d", SEQ.incrementAndGet() % 10, SEQ.incrementAndGet() % 100000);
    }

    /** A terminal id as a terminal's QR code ends: upper-case hex. */
    static String newTerminalId() {
        return String.format("7E3A%08X", SEQ.incrementAndGet() * 104729);
    }

    static BackendState.Account account(String name) {
        return BackendServer.addAccount("101", name, newId(), newPhone(), newCode());
    }

    /** Signs in through the program's own auth-code login call and keeps the session as it does. */
    static BackendState.Account signIn(BackendState.Account me) {
        LoginByRzmBean bean = new LoginByRzmBean();
        bean.setId_num(me.idNum);
        bean.setHash_pswd(me.authCode);
        LoginResp resp = RetrofitApi.getInstance().getRetrofitNetService()
                .loginByRzm(JsonUtils.obtain().toJson(bean)).blockingFirst();
        LoginUtils.saveLogin(resp);
        return me;
    }

    static void signOut() {
        LoginState.getInstance().clearSession();
    }

    // ---- the phone ----

    /** Location services on or off, the location permission granted, and a fix where given. */
    static void location(boolean on) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone's GPS reports this position. */
    static void fix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(20f);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    // ---- screens ----

    /** The CTID entry screen (login → "register with ID", or CTID management → register). */
    static Activity chooser() {
        return Screens.start(CtidChooseTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CtidChooseTypeActivity.class));
    }

    /**
     * Waits until the program starts a screen of this type, and starts it as the system would
     * (screens started before it, such as ones opened for a result, are passed over).
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Screens.start(type, found[0]);
    }

    /** Waits until the screen asks for a result from a screen of this type (other starts are passed over). */
    static ShadowActivity.IntentForResult nextForResult(Activity asking, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(type.getSimpleName() + " for a result", () -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(asking).getNextStartedActivityForResult()) != null) {
                if (type.getName().equals(r.intent.getComponent().getClassName())) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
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

    static void click(View view) {
        view.performClick();
        Screens.settle();
    }

    static void type(TextView field, String text) {
        field.setText(text);
        Screens.settle();
    }

    /** The code page: the code twice, then next. */
    static void enterCode(FragmentActivity screen, String code) {
        PswInputFragment psw = fragment(screen, PswInputFragment.class);
        waitFor("the code page", () -> psw.isVisible());
        type(psw.edtPassword, code);
        type(psw.edtPasswordConfirm, code);
        if (psw.isVisible() && psw.btnNext.isEnabled()) {
            click(psw.btnNext);
        }
    }

    /** The phone page and the SMS page, with the code the SMS brought. */
    static void enterPhone(FragmentActivity screen, String phone) {
        PhoneNumInputFragment number = fragment(screen, PhoneNumInputFragment.class);
        waitFor("the phone page", () -> number.isVisible());
        type(number.edtPhoneNum, phone);
        click(number.btnGetPhoneCode);
        SmsInputFragment sms = fragment(screen, SmsInputFragment.class);
        waitFor("the SMS page", () -> sms.isVisible() && !sms.isResendEnabled());
        type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));
    }

    /** A camera-sized JPEG face, as Base64 the way the liveness component hands it on. */
    static String portrait() {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int c = SEQ.incrementAndGet();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, new Color((x + c) % 256, (y * 5) % 256, (c * 17) % 256).getRGB());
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
     * Behind the liveness licence: what the liveness component does after a capture. The best face
     * is uploaded to the liveness check (v2/activelive) and then handed to the screen's callback.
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
     * The face step a screen starts through ReadyLvdtActivity: the step screen opens, the face is
     * delivered behind the licence, and its result goes back to the screen that asked.
     */
    static String faceStep(Activity asking) {
        ShadowActivity.IntentForResult request = nextForResult(asking, ReadyLvdtActivity.class);
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request.intent);
        String portrait = face(step.loginCallback);
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        shadowOf(asking).receiveResult(request.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        Screens.settle();
        return portrait;
    }

    // ---- the camera and the scanner ----

    /** What the scanner decodes from a QR code showing this text (a real encode and decode). */
    static BarcodeResult barcode(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            RGBLuminanceSource source = new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels);
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return new BarcodeResult(decoded, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The caller opened the common scanner for a result: the scanner screen runs, its decoder hands
     * the code to the callback the screen registered, and the result goes back to the caller.
     */
    static void scan(Activity caller, String text) {
        ShadowActivity.IntentForResult request = nextForResult(caller, CommonScanQRActivity.class);
        CommonScanQRActivity scanner = Screens.start(CommonScanQRActivity.class, request.intent);
        BarcodeCallback callback = ReflectionHelpers.getField(scanner.mBarcodeView.getBarcodeView(), "callback");
        assertNotNull("the scanner is not decoding", callback);
        callback.barcodeResult(barcode(text));
        Screens.settle();
        assertTrue("the scanner kept scanning", scanner.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Screens.settle();
    }

    // ---- waiting and what the user sees ----

    /**
     * Lets the program and the devices run (the clock moves on about five times faster than real
     * time) until the condition holds; fails after the given real time.
     */
    static void waitFor(String what, BooleanSupplier condition, long millis) {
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

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 15000);
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return Collections.emptyList();
        }
        return Screens.texts(d.getWindow().getDecorView());
    }

    /** Taps the confirming button of the dialog shown last. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", d != null && d.isShowing());
        View ok = d.findViewById(R.id.btn_right);
        assertNotNull(ok);
        click(ok);
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
