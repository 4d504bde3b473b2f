/*
 * Drives the card-verification screen into each of its refusals and failures, using a simulated
 * badge and the stub backend. Most tests follow the same order: sign in an operator, set phone
 * location, install a badge holding a card or none, open VerifyCardActivity, tap next, and wait
 * for a dialog text. Two things show how far a read got before it stopped: the frames the badge
 * recorded, and the "idcard" records saved on the backend. The last test uses no screen. It points
 * the server property at a local socket that hangs up, and expects SocketClient to give null.
 */
package cn.gov.obdavio.ns.wz.verifycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.device.link.SocketClient;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.WzApp;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyCardActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;
import stub.server.DecodeServer;

/** The checks and failures a badge read rests on: location, Bluetooth, reader version, card, decoding. */
public class BadgeReadRulesTest extends AppTest {

    /**
     * Runs after every test, failed ones included, so a badge installed by one test is not met by
     * the next.
     */
    @After
    public void switchBadgeOff() {
        BadgeDevice.uninstall();
    }

    /**
     * Opens the verify screen directly, skipping the chooser.
     */
    private static Activity verifyScreen() {
        return Screens.start(VerifyCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyCardActivity.class));
    }

    /**
     * True when any "idcard" record on the stub backend carries idNum. The cast assumes that
     * collection holds only IdCardRecord objects.
     */
    private static boolean savedFor(String idNum) {
        for (Object o : BackendServer.records("idcard")) {
            if (idNum.equals(((BackendState.IdCardRecord) o).idNum)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void locationOffKeepsTheBadgeUnused() {
        Reading.signIn();
        Phone.location(false);
        BadgeDevice badge = BadgeDevice.install(BadgeDevice.card("吴六", "440106198805050051"));

        Activity choose = Screens.start(cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyTypeChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(),
                        cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyTypeChooseActivity.class));
        // With location off, tapping verify on the chooser starts no next screen, so
        // Screens.next() gives null.
        Screens.click(choose, R.id.tv_verify_card);
        assertNull(Screens.next());

        Activity verify = verifyScreen();
        Screens.click(verify, R.id.btn_next);
        Screens.waitForDevice("the GPS request", 5000,
                () -> Screens.latestDialogTexts().contains("使用徽章需要开启定位服务，请打开GPS"));
        // No frame reached the badge, so the location check comes before any badge contact.
        assertTrue(badge.frames().isEmpty());
    }

    @Test
    public void bluetoothOffIsAskedForAndARefusalShown() {
        Reading.signIn();
        Phone.location(true);
        BadgeDevice badge = BadgeDevice.install(BadgeDevice.card("郑七", "440106198706060062"));
        // Robolectric's shadow turns the default adapter off, so the screen has to ask for it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Activity verify = verifyScreen();
        Screens.click(verify, R.id.btn_next);
        Intent ask = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Answers the enable request as a user refusal.
        shadowOf(verify).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Screens.waitForDevice("the refusal", 5000, () -> Screens.latestDialogTexts().contains("您拒绝了打开蓝牙"));
        assertTrue(badge.frames().isEmpty());
    }

    @Test
    public void readerOlderThanVersion52IsRefused() {
        Reading.signIn();
        Phone.location(true);
        DecodeServer.Card card = BadgeDevice.card("冯八", "440106198607070073");
        BadgeDevice badge = BadgeDevice.install(card);
        // 51 is one below the 52 that the test name sets as the lowest accepted version.
        badge.setVersion(51);

        Activity verify = verifyScreen();
        Screens.click(verify, R.id.btn_next);
        Screens.waitForDevice("the version refusal", 20000,
                () -> Screens.latestDialogTexts().contains("徽章固件版本过低，请先升级"));
        // The exchange ends on frame "71" and never sends "6202", a frame the missing-card test
        // does see sent. The version refusal therefore comes before that step, and nothing is
        // saved.
        assertEquals("71", badge.frames().get(badge.frames().size() - 1));
        assertFalse(badge.frames().contains("6202"));
        assertFalse(savedFor(card.idNum));
    }

    @Test
    public void noCardOnTheBadgeIsReported() {
        Reading.signIn();
        Phone.location(true);
        // A badge with no card on it.
        BadgeDevice badge = BadgeDevice.install(null);

        Activity verify = verifyScreen();
        Screens.click(verify, R.id.btn_next);
        Screens.waitForDevice("the missing card", 20000, () -> Screens.latestDialogTexts().contains("未读取到身份证"));
        // Here "6202" was sent, so this failure comes later than the version refusal.
        assertTrue(badge.frames().contains("6202"));
    }

    @Test
    public void aPhotoTheDecoderCannotGiveEndsTheReadUnsaved() {
        Reading.signIn();
        Phone.location(true);
        DecodeServer.Card card = BadgeDevice.card("陈九", "440106198508080084");
        // Without a photo the read fails with code -13, nothing is saved, and no success text
        // appears.
        card.photo = null;
        BadgeDevice.install(card);

        Activity verify = verifyScreen();
        Screens.click(verify, R.id.btn_next);
        Screens.waitForDevice("the read failure", 20000, () -> Screens.latestDialogTexts().contains("读卡失败（-13）"));
        assertFalse(savedFor(card.idNum));
        assertFalse(Screens.texts(verify).contains("核验成功"));
    }

    @Test
    public void aDecoderThatHangsUpEndsTheExchange() throws Exception {
        String saved = System.getProperty(WzApp.SERVER_PROPERTY);
        SocketClient client = null;
        // Port 0 takes any free port; the socket is bound to loopback only, with a backlog of one.
        try (ServerSocket decoder = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The fake decoder accepts one connection, reads up to 64 bytes, and closes without
            // replying.
            Thread hangUp = new Thread(() -> {
                try (Socket s = decoder.accept()) {
                    s.getInputStream().read(new byte[64]);
                } catch (IOException ignored) {
                    // closed anyway
                }
            });
            // Daemon, so a thread still blocked in accept or read cannot keep the JVM alive.
            hangUp.setDaemon(true);
            hangUp.start();
            // Set before the client is created, with the chosen local port.
            System.setProperty(WzApp.SERVER_PROPERTY, "http://127.0.0.1:" + decoder.getLocalPort() + "/");
            SocketClient c = client = new SocketClient();
            // The exchange runs on its own thread, so a client that blocks makes get throw
            // TimeoutException after 5 seconds instead of hanging the test.
            FutureTask<byte[]> reply = new FutureTask<>(() -> c.sendAndReceive(new byte[] {1, 2, 3}));
            Thread exchange = new Thread(reply);
            exchange.setDaemon(true);
            exchange.start();
            // A hang-up must end the exchange with a null reply.
            assertNull(reply.get(5, TimeUnit.SECONDS));
        } finally {
            // client stays null if the ServerSocket could not be opened.
            if (client != null) {
                client.close();
            }
            System.setProperty(WzApp.SERVER_PROPERTY, saved);
        }
    }
}
