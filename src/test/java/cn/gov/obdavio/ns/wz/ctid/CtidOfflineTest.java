/*
 * Runs the whole offline opening for both terminal versions against the stub backend and checks
 * what the backend recorded. scanTerminal goes from the chooser to the screen for the code's
 * version, fillInAndRead goes through face, code, phone and SMS and then presses read, and session
 * finds the backend record for a terminal. The two static helpers are package-private and
 * CtidOfflineRulesTest uses them too. The Before and After hooks prepare the phone and remove the
 * terminal between tests.
 */
package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.TorveTorReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v2.CtidOfflineV2Activity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v21.CtidOfflineV21Activity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Open a CTID at a net-ID terminal, V2 (Bluetooth) and V21 (web socket). */
public class CtidOfflineTest extends AppTest {

    @Before
    public void phone() {
        Ctid.signOut();
        Phone.location(true);
        Ctid.grantCamera();
    }

    @After
    public void switchTerminalOff() {
        TorvetorTerminal.uninstall();
    }

    /** Scans the terminal's code on the CTID screen; the program opens the screen for its version. */
    static <T extends Activity> T scanTerminal(String qr, Class<T> opening) {
        Activity choose = Ctid.chooser();
        Screens.click(choose, R.id.tv_ctid_offline);
        Ctid.scan(choose, qr);
        // The caller passes the class of the screen it expects the code to open, and the result is
        // typed to that class.
        return Ctid.next(opening);
    }

    /** Face, code, phone and SMS, then "read the card" on the read page. */
    static void fillInAndRead(Activity opening, String code, String phone) {
        // The steps run in screen order: face, then code, then phone; the casts require the
        // opening screen to be a FragmentActivity.
        Ctid.faceStep(opening);
        Ctid.enterCode((FragmentActivity) opening, code);
        Ctid.enterPhone((FragmentActivity) opening, phone);
        TorveTorReadFragment read = Screens.fragment((FragmentActivity) opening, TorveTorReadFragment.class);
        // Waits until the read fragment is visible before clicking its next button.
        Screens.waitForDevice("the read page", 15000, () -> read.isVisible());
        Screens.click(read.btnNext);
    }

    /**
     * Returns the first "ctid" record tied to this terminal that has a status, or null if there is
     * none; records with no terminal are skipped.
     */
    private static BackendState.CtidSession session(String terminalId) {
        for (Object o : BackendServer.records("ctid")) {
            BackendState.CtidSession s = (BackendState.CtidSession) o;
            if (s.terminal != null && terminalId.equals(s.terminal.id) && s.status != null) {
                return s;
            }
        }
        return null;
    }

    /** V2: the app hands the terminal its token over Bluetooth; the terminal reads the card on it. */
    @Test
    public void v2TerminalOpensTheCtidOfTheCardOnIt() {
        String id = Ctid.newTerminalId();
        String qr = BackendServer.addTerminal(id, "V2", "天河政务中心网证机", 23.135, 113.327);
        String idNum = Ctid.newId();
        // The card is on the terminal before the scan, so the first read succeeds.
        BackendServer.placeCard(id, "陈立", idNum);
        TorvetorTerminal terminal = TorvetorTerminal.install(id);
        String phone = Ctid.newPhone();

        Activity opening = scanTerminal(qr, CtidOfflineV2Activity.class);
        // Waits until the installed terminal reports a link before any step is filled in.
        Screens.waitForDevice("the terminal link", 15000, terminal::isConnected);
        fillInAndRead(opening, Ctid.newCode(), phone);

        Screens.waitForDevice("the result screen", 30000, () -> opening.isFinishing());
        Activity result = Ctid.next(CtidResultActivity.class);
        assertTrue(Screens.texts(result).contains("微警凭证开通成功"));
        BackendState.CtidSession s = session(id);
        // The record must hold the card and phone the test supplied, and the one transfer to the
        // terminal must contain the session's token.
        assertEquals("0", s.status);
        assertEquals(idNum, s.cardIdNum);
        assertEquals(phone, s.tel);
        assertEquals(1, terminal.transfers().size());
        assertTrue(terminal.transfers().get(0).contains(s.ctidToken));
    }

    /** V21: the terminal's result reaches the app over the web socket. */
    @Test
    public void v21TerminalResultArrivesOverTheWebSocket() {
        String id = Ctid.newTerminalId();
        String qr = BackendServer.addTerminal(id, "V21", "越秀政务中心网证机", 23.129, 113.264);
        String idNum = Ctid.newId();
        BackendServer.placeCard(id, "黄敏", idNum);
        String phone = Ctid.newPhone();

        // No TorvetorTerminal is installed for V21; the test waits only for the screen to finish.
        Activity opening = scanTerminal(qr, CtidOfflineV21Activity.class);
        fillInAndRead(opening, Ctid.newCode(), phone);

        Screens.waitForDevice("the result screen", 30000, () -> opening.isFinishing());
        Activity result = Ctid.next(CtidResultActivity.class);
        assertTrue(Screens.texts(result).contains("微警凭证开通成功"));
        BackendState.CtidSession s = session(id);
        assertEquals(idNum, s.cardIdNum);
        assertEquals(phone, s.tel);
    }

    /** V2 opened without the terminal's code closes with a message instead of crashing. */
    @Test
    public void v2WithoutTheTerminalCodeCloses() {
        // Starts the V2 screen directly with an intent that has no terminal code; it must already
        // be finishing once started.
        Activity opening = Screens.start(CtidOfflineV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CtidOfflineV2Activity.class));
        assertTrue(opening.isFinishing());
    }
}
