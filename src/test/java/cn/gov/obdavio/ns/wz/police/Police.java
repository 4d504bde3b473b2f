package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.login.LoginState;
import app.police.examine.LocationHolder;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceInfoBean;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CloudWalkLvdtCheckBean;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.testing.Screens;
import liveness.verify.LivenessVerifier;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The officer, the people examined, the phone's location and camera, and the user's taps. */
final class Police {
    static final double LAT = 30.2741;
    static final double LNG = 120.1551;
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 700));

    private Police() {
    }

    /** A fresh, valid mainland ID number (GB 11643 check digit); odd 17th digit: male. */
    static String newId() {
        int n = SEQ.incrementAndGet();
        String body = String.format("33010619%02d0%d%02d%03d", 60 + n % 40, 1 + n % 9, 10 + n % 18, n % 1000);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (body.charAt(k) - '0') * w[k];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** A registered person with a portrait (their account photo). */
    static BackendState.Account person(String name) {
        int n = SEQ.incrementAndGet();
        BackendState.Account a = BackendServer.addAccount("101", name, newId(),
                String.format("137%08d", n * 7919 % 100000000), String.format("p%dq%05d", n % 10, n % 100000));
        synchronized (BackendServer.state()) {
            a.avatar = portrait();
        }
        return a;
    }

    /** An active staff member (police or another staff type) of the unit. */
    static BackendState.Account officer(String unit, String staffType) {
        BackendState.Account a = person("林警官");
        synchronized (BackendServer.state()) {
            a.police(unit, staffType);
        }
        return a;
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

    /** Location services on or off, the permissions granted, and (when on) the phone's fix here. */
    static void location(boolean on) {
        location(on, on);
    }

    /** Location services on, but the phone has no fix yet. */
    static void locationWithoutFix() {
        location(true, false);
    }

    private static void location(boolean on, boolean fix) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // No fix carried over from an earlier screen.
        LocationHolder.setLocation(0, 0);
        if (fix) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(LAT);
            here.setLongitude(LNG);
            here.setAccuracy(8);
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(here);
        }
    }

    /**
     * The police workspace as the home item opens it: the program's policeinfo answer goes in
     * the bundle the way WzAuthPresenter and HomeFragment.openWebPage pass it.
     */
    static PoliceMainActivity workspace() {
        PoliceInfoBean bean = new PoliceInfoBean();
        bean.setLatitude(LAT);
        bean.setLongitude(LNG);
        bean.setLogin_token(LoginState.getInstance().getLoginToken());
        PoliceAuthorityResponseEntity info = RetrofitApi.getInstance().getRetrofitNetService()
                .getPoliceInfo(JsonUtils.obtain().toJson(bean)).blockingFirst();
        Bundle bundle = new Bundle();
        bundle.putParcelable("IntentData", info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliceMainActivity.class)
                .putExtra("IntentBundle", bundle);
        return Screens.start(PoliceMainActivity.class, intent);
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The next screen the program started, which must be of the given type. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        Activity next = Screens.next();
        assertNotNull("no screen started, expected " + type.getSimpleName() + "; dialog " + dialogTexts()
                + ", toast " + toast(), next);
        assertTrue("expected " + type.getSimpleName() + " but was " + next.getClass().getSimpleName(),
                type.isInstance(next));
        return (T) next;
    }

    // ---- the camera and the scanner ----

    /** What the scanner decodes from a code of the given format showing this text. */
    static BarcodeResult barcode(String text, BarcodeFormat format) {
        try {
            // The smallest code, drawn with whole pixels per module (1D codes: 120 rows tall).
            BitMatrix m = new MultiFormatWriter().encode(text, format, 0, 0);
            int sx = 6;
            int sy = m.getHeight() < 10 ? 120 / m.getHeight() : sx;
            int w = m.getWidth() * sx;
            int h = m.getHeight() * sy;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = m.get(x / sx, y / sy) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return new BarcodeResult(decoded, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The scanner view's decoder hands this result to the callback the screen registered. */
    static void show(DecoratedBarcodeView view, BarcodeResult result) {
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        assertNotNull("the scanner is not decoding", callback);
        callback.barcodeResult(result);
        Screens.settle();
    }

    /**
     * The caller opened the common scanner for a result: the scanner screen runs, reads the code,
     * and its result goes back to the caller as the system returns it.
     */
    static void scan(Activity caller, String text, BarcodeFormat format) {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no scanner opened; dialog " + dialogTexts() + ", toast " + toast(), request);
        assertTrue(request.getComponent().getClassName().equals(CommonScanQRActivity.class.getName()));
        CommonScanQRActivity scanner = Screens.start(CommonScanQRActivity.class, request);
        show(scanner.mBarcodeView, barcode(text, format));
        assertTrue("the scanner kept scanning", scanner.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Screens.settle();
    }

    /** The screen a caller opened for a result has finished: its result goes back to the caller. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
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

    // ---- what the user sees and taps ----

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
        d.findViewById(R.id.btn_right).performClick();
        Screens.settle();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Taps the shown view carrying this text. */
    static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(activity));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.settle();
    }

    private static View find(View view, String text) {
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

    /** The shown row of a list, once the next frame has laid the list out. */
    static View row(RecyclerView list, int position) {
        Screens.advance(100);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Scrolled to, as the user would.
            list.scrollToPosition(position);
            Screens.advance(100);
        }
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown (" + list.getChildCount() + " rows of "
                + list.getAdapter().getItemCount() + " laid out, height " + list.getHeight() + ")", row);
        return row.itemView;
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
        waitFor(what, 10000, condition);
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; dialog " + dialogTexts()
                        + ", toast " + toast());
            }
            Screens.advance(100);
        }
    }

    /** The examine records an officer made, oldest first. */
    static List<BackendState.ExamineRecord> examinedBy(BackendState.Account officer) {
        List<BackendState.ExamineRecord> out = new ArrayList<>();
        for (Object o : BackendServer.records("examine")) {
            BackendState.ExamineRecord e = (BackendState.ExamineRecord) o;
            if (officer.idNum.equals(e.operatorIdNum)) {
                out.add(e);
            }
        }
        return out;
    }
}
