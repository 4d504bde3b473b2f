/*
 * Feeds push broadcasts straight into JMessageReceiver.onReceive, as intents shaped like the push
 * library's, and checks how the app reacts. notificationArrives builds notification broadcasts
 * whose JSON extras carry a push_type. messageArrives builds custom-message broadcasts whose body
 * is the JSON itself. Both settle the UI afterwards, so the dialogs and screens started from the
 * receiver exist when the tests look for them. The tests cover type 6 and type 4 auth requests,
 * type 1 logins elsewhere, type 3 results on the user's own code, and a request that arrives while
 * signed out.
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;

import app.login.LoginState;
import app.util.DeviceUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.jpush.JMessageReceiver;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeDetailActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import cn.jpush.android.api.JPushInterface;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Pushed requests and results, as the broadcasts the push receiver handles. */
public class PushTest extends AppTest {

    /**
     * Each test starts from a fresh phone, so a sign-in or foreground flag from an earlier test
     * cannot change how a push is handled.
     */
    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    /** A notification arriving (the push service's broadcast to the app's receiver). */
    static void notificationArrives(int id, String alert, String extras) {
        // The three extras use the library's own keys, so the receiver reads them exactly as it
        // would from a real notification broadcast.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        // A new receiver is created for every broadcast, so no receiver instance carries state
        // from one push to the next.
        new JMessageReceiver().onReceive(AuthFlow.app(), push);
        // Settling runs the work the receiver posted, so callers can wait on dialogs right after
        // this returns.
        Screens.settle();
    }

    /** A custom message (no notification) arriving. */
    static void messageArrives(String message) {
        // A custom message carries its JSON in EXTRA_MESSAGE, with no notification ID or alert.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, message);
        new JMessageReceiver().onReceive(AuthFlow.app(), push);
        Screens.settle();
    }

    /** An auth request pushed while the app is in front is asked about on home and authenticated. */
    @Test
    public void pushedAuthRequestIsAskedAboutAndAuthenticated() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("蒋五"));
        MainActivity home = Screens.startFromLauncher();
        // The app is marked as in the foreground, and the test expects the request to be asked
        // about in a dialog on home.
        AuthFlow.inForeground();
        String qr = BackendServer.createAuthRequest("人社局", 64, me.idNum);

        // Type 6 carries only the request's cert token, and the dialog names the requesting party,
        // which the app must get from that token.
        notificationArrives(11, "您有新的认证请求", "{\"push_type\":6,\"cert_token\":\"" + AuthFlow.token(qr) + "\"}");

        Screens.waitFor("the request", () -> Screens.dialogTexts().contains("来自 人社局 的认证请求"));
        AuthFlow.tapInDialog(Screens.string(R.string.dialog_btn_auth_now));
        // After "auth now" the same tips dialog as for a scanned code must be accepted before the
        // result appears.
        AuthFlow.agreeTips();
        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
        assertEquals(1, AuthFlow.request(qr).status);
        assertTrue(home.getIntent() != null);
    }

    /** Type 1: a login on another device signs this one out and says where; this device's own login does not. */
    @Test
    public void loginOnAnotherDeviceSignsThisOneOut() {
        // The device gets a fixed Android ID before signing in.
        Settings.Secure.putString(AuthFlow.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5c1a7e0d93b2f468");
        AuthFlow.signIn(AuthFlow.person("沈六"));
        MainActivity home = Screens.startFromLauncher();
        Screens.waitFor("the session", () -> LoginState.getInstance().isLoggedIn());

        // The device_id here is read back from DeviceUtils.getImei(), so this message claims a
        // login on this same device and the session must stay.
        messageArrives("{\"push_type\":1,\"device_id\":\"" + DeviceUtils.getImei()
                + "\",\"login_time\":\"2026-12-17 08:00:00\",\"phone_model\":\"Pixel\",\"phone_version\":\"Android 15\"}");
        assertTrue(LoginState.getInstance().isLoggedIn());

        // A different device_id counts as a login elsewhere; the notice is expected to name the
        // login time and the phone model.
        messageArrives("{\"push_type\":1,\"device_id\":\"other-device\",\"login_time\":\"2026-12-17 08:05:00\","
                + "\"phone_model\":\"iPhone15,2\",\"phone_version\":\"iOS 17\"}");
        Screens.waitFor("the notice", () -> Screens.dialogTexts().contains(
                Screens.string(R.string.format_str_offline_id_card, "2026-12-17 08:05:00", "iPhone15,2")));
        assertFalse(LoginState.getInstance().isLoggedIn());
        assertTrue(home.getIntent() != null);
    }

    /** Type 1 without a phone model: the sign-out notice names the phone version. */
    @Test
    public void loginOnAnotherDeviceWithoutModelNamesTheVersion() {
        Settings.Secure.putString(AuthFlow.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5c1a7e0d93b2f468");
        AuthFlow.signIn(AuthFlow.person("沈七"));
        Screens.startFromLauncher();
        Screens.waitFor("the session", () -> LoginState.getInstance().isLoggedIn());

        // With phone_model left out, the notice is expected to fill its second slot with
        // phone_version instead.
        messageArrives("{\"push_type\":1,\"device_id\":\"other-device\",\"login_time\":\"2026-12-17 08:05:00\","
                + "\"phone_version\":\"Android 15\"}");
        Screens.waitFor("the notice", () -> Screens.dialogTexts().contains(
                Screens.string(R.string.format_str_offline_id_card, "2026-12-17 08:05:00", "Android 15")));
        assertFalse(LoginState.getInstance().isLoggedIn());
    }

    /** Types 3/9: someone authenticated against my code; the result shows and its OK refreshes my code. */
    @Test
    public void authResultOnMyCodeRefreshesIt() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("韩七"));
        ScanQRCodeDetailActivity mine = MyCodeTest.myCode();
        String code = MyCodeTest.shownCode(mine);
        AuthFlow.inForeground();

        // For type 3 the payload's data field is itself a JSON string, so its quotes are escaped
        // twice: once for the Java literal and once for the outer JSON.
        notificationArrives(12, "您的二维码已被认证", "{\"push_type\":3,\"data\":\"{\\\"authType\\\":\\\"F2F\\\","
                + "\\\"authGrade\\\":\\\"L2\\\",\\\"modeStr\\\":\\\"实名+实人\\\",\\\"certRes\\\":0,"
                + "\\\"certTime\\\":\\\"20261217080000\\\",\\\"fullname\\\":\\\"杨八\\\",\\\"idNum\\\":\\\"" + AuthFlow.newId() + "\\\"}\"}");

        Screens.waitFor("the result", () -> Screens.dialogTexts().contains("您的二维码已被认证"));
        // The dialog is expected to show the modeStr from the nested data as well as the alert
        // text.
        assertTrue(Screens.dialogTexts().contains("实名+实人"));
        // The dialog's default button must trigger a new code, and the new code must still belong
        // to this account.
        AuthFlow.dialogWith(R.id.btn_default).findViewById(R.id.btn_default).performClick();
        Screens.settle();
        Screens.waitFor("a new code",
                () -> MyCodeTest.shownCode(mine) != null && !code.equals(MyCodeTest.shownCode(mine)));
        assertEquals(me.idNum, AuthFlow.request(MyCodeTest.shownCode(mine)).owner.idNum);
    }

    /** Type 4: a WeChat account's request (with notifications off) opens the face auth (102) after confirming. */
    @Test
    public void weChatRequestOpensTheFaceAuth() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("朱九"));
        MainActivity home = Screens.startFromLauncher();
        // With notifications off, the type 4 request is still expected to be shown as a dialog.
        AuthFlow.notificationsOff();
        String qr = BackendServer.createAuthRequest("某公众号", 66, me.idNum);

        // Type 4 carries the party name and the person's name and ID in the payload as well as the
        // cert token.
        notificationArrives(13, "微信认证请求", "{\"push_type\":4,\"cert_token\":\"" + AuthFlow.token(qr)
                + "\",\"comp_name\":\"某公众号\",\"full_name\":\"" + me.fullName + "\",\"id_num\":\"" + me.idNum + "\"}");
        Screens.waitFor("the request", () -> Screens.dialogTexts().contains("来自 某公众号 的认证请求"));
        // Unlike type 6, no tips dialog follows "auth now": the face screen opens directly, with
        // StartIntent 102.
        AuthFlow.tapInDialog(Screens.string(R.string.dialog_btn_auth_now));

        Auth66Activity face = Screens.next(Auth66Activity.class);
        assertEquals(102, face.getIntent().getIntExtra("StartIntent", -1));
        Face.deliverTo(face.faceCallback);
        Screens.next(NewAuthResultActivity.class);
        assertEquals("0000", AuthFlow.request(qr).result);
        assertTrue(home.getIntent() != null);
    }

    /** A pushed request reaching a signed-out app asks to log in again instead. */
    @Test
    public void pushedRequestWhileSignedOutAsksToLogIn() {
        // No account is signed in here, and the request names a new ID that belongs to no
        // signed-in user.
        MainActivity home = Screens.startFromLauncher();
        AuthFlow.inForeground();
        String qr = BackendServer.createAuthRequest("人社局", 64, AuthFlow.newId());

        notificationArrives(14, "您有新的认证请求", "{\"push_type\":6,\"cert_token\":\"" + AuthFlow.token(qr) + "\"}");

        // The app is expected to show the offline notice and not the request dialog, so nothing
        // can be authenticated without a session.
        Screens.waitFor("the notice", () -> Screens.dialogTexts().contains(Screens.string(R.string.tips_offline)));
        assertFalse(Screens.dialogTexts().contains("来自 人社局 的认证请求"));
        assertTrue(home.getIntent() != null);
    }
}
