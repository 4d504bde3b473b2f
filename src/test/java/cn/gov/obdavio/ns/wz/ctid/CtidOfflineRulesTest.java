/*
 * Checks which scanned codes the app accepts for an offline opening and how it handles a
 * terminal's failures, using the stub backend and a simulated terminal. Each test starts signed
 * out, with location on and the camera granted, and the After hook uninstalls the terminal. Tests
 * register terminals with BackendServer.addTerminal and scan the string it returns as the
 * terminal's code. They reuse CtidOfflineTest.scanTerminal and fillInAndRead to reach the read
 * page. Outcomes are judged by dialog texts, the activities started and the number of "ctid"
 * records on the backend.
 */
package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v2.CtidOfflineV2Activity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.offline.v21.CtidOfflineV21Activity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;

/** The rules of opening at a terminal: which codes and terminals are taken, and the terminal's failures. */
public class CtidOfflineRulesTest extends AppTest {

    @Before
    public void phone() {
        Ctid.signOut();
        Phone.location(true);
        Ctid.grantCamera();
    }

    @After
    public void switchTerminalOff() {
        // The first test and the V21 test install no terminal, so uninstall is also called here
        // when none was installed.
        TorvetorTerminal.uninstall();
    }

    /**
     * Counts the backend's "ctid" records; comparing the count before and after a scan shows
     * whether the scan created a session.
     */
    private static int sessions() {
        return BackendServer.records("ctid").size();
    }

    /** Only a terminal's code is queried; a terminal of another version or one offline goes no further. */
    @Test
    public void onlyCodesOfWorkingV2OrV21TerminalsAreTaken() {
        Activity choose = Ctid.chooser();
        int before = sessions();
        Screens.click(choose, R.id.tv_ctid_offline);
        // A URL that is not a terminal's code: the app only shows the hint to put the terminal's
        // code in the window, so the record count must stay the same.
        Ctid.scan(choose, "https://scanpartner.example/auth?cert_token=x1");
        assertTrue(Screens.latestDialogTexts().contains(Screens.string(R.string.toast_put_torvetor_qrcode_into_window)));
        assertEquals(before, sessions());
        // Closes the hint so that the next scan's dialog becomes the latest one the checks read.
        Screens.confirmLatestDialog();

        // The backend knows this terminal, but V3 is neither V2 nor V21, so the app refuses it
        // with the unsupported-terminal text.
        String v3 = BackendServer.addTerminal(Ctid.newTerminalId(), "V3", "新型网证机", 23.13, 113.32);
        Screens.click(choose, R.id.tv_ctid_offline);
        Ctid.scan(choose, v3);
        Screens.waitForDevice("the refusal", 15000, () -> Screens.latestDialogTexts().contains(Screens.string(R.string.text_not_support_auth_term)));
        Screens.confirmLatestDialog();

        String id = Ctid.newTerminalId();
        String offline = BackendServer.addTerminal(id, "V2", "维护中网证机", 23.13, 113.32);
        // Marks the registered terminal offline while holding the state object's lock, so the next
        // scan gets the server's 网证机暂不可用 answer.
        synchronized (BackendServer.state()) {
            BackendServer.state().terminals.get(id).online = false;
        }
        Screens.click(choose, R.id.tv_ctid_offline);
        Ctid.scan(choose, offline);
        Screens.waitForDevice("the server's answer", 15000, () -> Screens.latestDialogTexts().contains("网证机暂不可用"));
        Intent started;
        // Drains every activity started so far; none of them may be the V2 or V21 opening screen,
        // which shows that no refused code led to a terminal screen.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            String type = started.getComponent().getClassName();
            assertFalse(type, type.equals(CtidOfflineV2Activity.class.getName()) || type.equals(CtidOfflineV21Activity.class.getName()));
        }
    }

    /** V2 with no card on the terminal: the app asks to put it on; "read card" again then succeeds. */
    @Test
    public void v2TerminalWithoutCardAsksForItAndReadsAgain() {
        String id = Ctid.newTerminalId();
        String qr = BackendServer.addTerminal(id, "V2", "海珠网证机", 23.10, 113.31);
        // The terminal is installed with no card placed, so the first read fails and the app asks
        // for the card.
        TorvetorTerminal terminal = TorvetorTerminal.install(id);
        CtidOfflineV2Activity opening = CtidOfflineTest.scanTerminal(qr, CtidOfflineV2Activity.class);
        Screens.waitForDevice("the terminal link", 15000, terminal::isConnected);
        CtidOfflineTest.fillInAndRead(opening, Ctid.newCode(), Ctid.newPhone());

        Screens.waitForDevice("the request for the card", 30000, () -> Screens.latestDialogTexts().contains(Screens.string(R.string.torvetor_no_id_card)));
        String idNum = Ctid.newId();
        // The card is placed before the dialog is confirmed, so the read that follows finds it.
        BackendServer.placeCard(id, "孙悦", idNum);
        Screens.confirmLatestDialog();

        Screens.waitForDevice("the result screen", 30000, opening::isFinishing);
        assertTrue(Screens.texts(Ctid.next(CtidResultActivity.class)).contains("微警凭证开通成功"));
        // Two transfers, one for each read attempt; the single-read test in CtidOfflineTest
        // expects one.
        assertEquals(2, terminal.transfers().size());
    }

    /** V21 with no card on the terminal: its failure comes over the web socket and is shown. */
    @Test
    public void v21FailureArrivesOverTheWebSocket() {
        // Only the backend knows this terminal: no card is placed and no TorvetorTerminal is
        // installed, because the V21 path reports over the web socket.
        String qr = BackendServer.addTerminal(Ctid.newTerminalId(), "V21", "荔湾网证机", 23.12, 113.24);
        CtidOfflineV21Activity opening = CtidOfflineTest.scanTerminal(qr, CtidOfflineV21Activity.class);
        CtidOfflineTest.fillInAndRead(opening, Ctid.newCode(), Ctid.newPhone());

        Screens.waitForDevice("the failure", 30000, () -> Screens.latestDialogTexts().contains("未读取到身份证信息"));
        // The failure leaves the screen open instead of finishing it.
        assertFalse(opening.isFinishing());
    }

    /** V2 with Bluetooth off: the app asks to switch it on, then the system's request is opened. */
    @Test
    public void v2AsksForBluetooth() {
        String id = Ctid.newTerminalId();
        String qr = BackendServer.addTerminal(id, "V2", "白云网证机", 23.16, 113.27);
        TorvetorTerminal.install(id);
        // Bluetooth is switched off on the shadow adapter before the scan, so the V2 screen asks
        // for it instead of connecting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        CtidOfflineV2Activity opening = CtidOfflineTest.scanTerminal(qr, CtidOfflineV2Activity.class);
        Screens.waitForDevice("the request", 15000, () -> Screens.latestDialogTexts().contains(Screens.string(R.string.tips_open_bluetooth_connect_torvetor)));
        Screens.confirmLatestDialog();
        // Each poll takes intents off the activity's started-for-result queue, so later polls see
        // only new ones; the wait ends when one of them is the system's enable request.
        Screens.waitForDevice("the system's request", 15000, () -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(opening).getNextStartedActivityForResult()) != null) {
                if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(r.intent.getAction())) {
                    return true;
                }
            }
            return false;
        });
    }
}
