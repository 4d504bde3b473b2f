package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.login.LoginState;
import app.util.JsonUtils;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.main.entity.req.LoginByRzmBean;
import cn.gov.obdavio.ns.wz.main.entity.resp.LoginResp;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.CloudWalkLvdtCheckBean;
import cn.gov.obdavio.ns.wz.testing.Screens;
import liveness.verify.LivenessVerifier;
import stub.server.BackendServer;
import stub.server.BackendState;

/** What the user of the account screens does, and the people and faces the tests use. */
final class Steps {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 500));

    private Steps() {
    }

    /** A fresh, valid mainland ID number (GB 11643 check digit). */
    static String newId() {
        String body = String.format("65010219%02d0707%03d", 60 + SEQ.get() % 40, SEQ.incrementAndGet() % 1000);
        return body + checkDigit(body);
    }

    static char checkDigit(String body17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (body17.charAt(k) - '0') * w[k];
        }
        return "10X98765432".charAt(sum % 11);
    }

    static String newPhone() {
        return String.format("166%08d", SEQ.incrementAndGet() * 7919 % 100000000);
    }

    /** An 8-character auth code that is not on the weak list. */
    static String newCode() {
        return String.format("k%dm%05d", SEQ.incrementAndGet() % 10, SEQ.incrementAndGet() % 100000);
    }

    static BackendState.Account account(String phone) {
        return BackendServer.addAccount("101", "张三", newId(), phone, newCode());
    }

    /** Signs in through the program's own auth-code login call and keeps the session as it does. */
    static BackendState.Account signIn() {
        return signIn(account(newPhone()));
    }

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

    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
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

    /** Clicks the shown text in the latest dialog (menus, confirmations). */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View item = find(d.getWindow().getDecorView(), text);
        if (item == null) {
            throw new AssertionError("no \"" + text + "\" in " + dialogTexts());
        }
        click(item);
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

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return Collections.emptyList();
        }
        return Screens.texts(d.getWindow().getDecorView());
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The screen the program asked for last, as an intent (not started). */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String nameOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The program's request to open the given screen (other requests are passed over); waits. */
    static Intent started(Class<? extends Activity> type) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            Intent intent = nextIntent();
            if (intent != null && type.getName().equals(nameOf(intent))) {
                return intent;
            }
            if (intent == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no " + type.getSimpleName() + " started; dialog " + dialogTexts());
                }
                Screens.advance(100);
            }
        }
    }

    /** The screens the program asked for since the last look, oldest requests included. */
    static List<String> startedNames() {
        List<String> names = new java.util.ArrayList<>();
        for (Intent i = nextIntent(); i != null; i = nextIntent()) {
            names.add(nameOf(i));
        }
        return names;
    }

    /** The face step the screen asked for (ReadyLvdtActivity for a result), or null if none yet. */
    static ShadowActivity.IntentForResult faceRequest(Activity asking) {
        for (ShadowActivity.IntentForResult r = shadowOf(asking).getNextStartedActivityForResult(); r != null;
                r = shadowOf(asking).getNextStartedActivityForResult()) {
            if (ReadyLvdtActivity.class.getName().equals(nameOf(r.intent))) {
                return r;
            }
        }
        return null;
    }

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
    static void faceStep(Activity asking) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitFor("the face step", () -> (request[0] = faceRequest(asking)) != null);
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request[0].intent);
        face(step.loginCallback);
        assertEquals(Activity.RESULT_OK, shadowOf(step).getResultCode());
        shadowOf(asking).receiveResult(request[0].intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
        Screens.settle();
    }

    /** Lets the program run until the condition holds; fails after the given real time. */
    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; dialog " + dialogTexts()
                        + ", toast " + toast());
            }
            Screens.advance(100);
        }
    }
}
