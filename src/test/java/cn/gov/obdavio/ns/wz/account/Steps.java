package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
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
        return body + Accounts.checkDigit(body);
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
        return Accounts.signIn(account(newPhone()));
    }

    static void signOut() {
        LoginState.getInstance().clearSession();
    }

    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /** Clicks the shown text in the latest dialog (menus, confirmations). */
    static void choose(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View item = Screens.findShowing(d.getWindow().getDecorView(), text);
        if (item == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.latestDialogTexts());
        }
        Screens.click(item);
    }

    private static String nameOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The program's request to open the given screen (other requests are passed over); waits. */
    static Intent started(Class<? extends Activity> type) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            Intent intent = Screens.nextIntent();
            if (intent != null && type.getName().equals(nameOf(intent))) {
                return intent;
            }
            if (intent == null) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no " + type.getSimpleName() + " started; dialog "
                            + Screens.latestDialogTexts());
                }
                Screens.advance(100);
            }
        }
    }

    /** The screens the program asked for since the last look, oldest requests included. */
    static List<String> startedNames() {
        List<String> names = new java.util.ArrayList<>();
        for (Intent i = Screens.nextIntent(); i != null; i = Screens.nextIntent()) {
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

    /**
     * The face step a screen starts through ReadyLvdtActivity: the step screen opens, the face is
     * delivered behind the licence, and its result goes back to the screen that asked.
     */
    static void faceStep(Activity asking) {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Screens.waitFor("the face step", () -> (request[0] = faceRequest(asking)) != null);
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request[0].intent);
        Face.finishStep(asking, request[0].intent, step);
    }
}
