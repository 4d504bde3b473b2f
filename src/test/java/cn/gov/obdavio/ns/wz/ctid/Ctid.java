package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.newstyle.common.CommonScanQRActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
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
        return body + Accounts.checkDigit(body);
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

    static void signOut() {
        LoginState.getInstance().clearSession();
    }

    // ---- the phone ----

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
        Screens.waitForDevice(type.getSimpleName(), 15000, () -> {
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
        Screens.waitForDevice(type.getSimpleName() + " for a result", 15000, () -> {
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

    /** The code page: the code twice, then next. */
    static void enterCode(FragmentActivity screen, String code) {
        PswInputFragment psw = Screens.fragment(screen, PswInputFragment.class);
        Screens.waitForDevice("the code page", 15000, () -> psw.isVisible());
        Screens.type(psw.edtPassword, code);
        Screens.type(psw.edtPasswordConfirm, code);
        if (psw.isVisible() && psw.btnNext.isEnabled()) {
            Screens.click(psw.btnNext);
        }
    }

    /** The phone page and the SMS page, with the code the SMS brought. */
    static void enterPhone(FragmentActivity screen, String phone) {
        PhoneNumInputFragment number = Screens.fragment(screen, PhoneNumInputFragment.class);
        Screens.waitForDevice("the phone page", 15000, () -> number.isVisible());
        Screens.type(number.edtPhoneNum, phone);
        Screens.click(number.btnGetPhoneCode);
        SmsInputFragment sms = Screens.fragment(screen, SmsInputFragment.class);
        Screens.waitForDevice("the SMS page", 15000, () -> sms.isVisible() && !sms.isResendEnabled());
        Screens.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));
    }

    /**
     * The face step a screen starts through ReadyLvdtActivity: the step screen opens, the face is
     * delivered behind the licence, and its result goes back to the screen that asked.
     */
    static String faceStep(Activity asking) {
        ShadowActivity.IntentForResult request = nextForResult(asking, ReadyLvdtActivity.class);
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request.intent);
        return Face.finishStep(asking, request.intent, step);
    }

    // ---- the scanner ----

    /**
     * The caller opened the common scanner for a result: the scanner screen runs, its decoder hands
     * the code to the callback the screen registered, and the result goes back to the caller.
     */
    static void scan(Activity caller, String text) {
        ShadowActivity.IntentForResult request = nextForResult(caller, CommonScanQRActivity.class);
        CommonScanQRActivity scanner = Screens.start(CommonScanQRActivity.class, request.intent);
        Scanner.show(scanner.mBarcodeView, Scanner.barcode(text, BarcodeFormat.QR_CODE));
        assertTrue("the scanner kept scanning", scanner.isFinishing());
        Screens.returnResult(caller, request.intent, scanner);
    }
}
