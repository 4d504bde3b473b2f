/*
 * Tests third-party requests that reach the app as view intents, in two link shapes. A wiiauth
 * link carries certToken, appName and scheme, and is answered by opening the caller's scheme with
 * retCode and certToken in the query. An https link carries cert_token, app_name and rec_action,
 * and is answered by a broadcast to that action whose "wzresp" bundle holds an int ret and the
 * cert_token. schemeAnswer and broadcastAnswer poll up to 5000 ms for these answers while
 * advancing the scheduler.
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.TPAuthActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidChooseTypeActivity;
import cn.gov.obdavio.ns.wz.newstyle.map.MapActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Authenticate for a third-party app opened by deep link; the result goes back to it. */
public class ThirdPartyTest extends AppTest {

    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    /**
     * Starts the request activity directly with a view intent, the kind a browser or partner app
     * would send.
     */
    static TPAuthActivity deepLink(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Screens.start(TPAuthActivity.class, link);
    }

    /** The caller's app opened again with the answer (type 1: its scheme), within a few seconds. */
    static Uri schemeAnswer(String scheme) {
        // The deadline is wall-clock time, while each pass also advances the scheduler 100 ms so
        // pending app work runs.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes each intent it returns, so started activities that do
            // not match are discarded while searching.
            Intent sent = shadowOf(AuthFlow.app()).getNextStartedActivity();
            if (sent != null && sent.getData() != null && scheme.equals(sent.getData().getScheme())) {
                return sent.getData();
            }
            Screens.advance(100);
        }
        throw new AssertionError("no answer to " + scheme);
    }

    /** The answer broadcast to the given action (type 2), within a few seconds. */
    static Bundle broadcastAnswer(String action) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            List<Intent> sent = shadowOf(AuthFlow.app()).getBroadcastIntents();
            // Broadcasts stay in the list, so it is scanned newest first to take the latest answer
            // to this action.
            for (int i = sent.size() - 1; i >= 0; i--) {
                if (action.equals(sent.get(i).getAction())) {
                    return sent.get(i).getBundleExtra("wzresp");
                }
            }
            Screens.advance(100);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** A partner app asks by scheme link; the user confirms and authenticates; 10000 goes back. */
    @Test
    public void authenticateForAPartnerApp() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("褚三"));
        // The request is tied to the signed-in account; AuthFlow.token takes the cert token out of
        // the code text.
        String token = AuthFlow.token(BackendServer.createAuthRequest("合作应用", 64, me.idNum));
        MainActivity home = Screens.startFromLauncher();

        deepLink("wiiauth://auth.netid.example/tpauth?certToken=" + token + "&appName=易办事&scheme=yibanshi");
        Screens.waitFor("the request", () -> Screens.dialogTexts().contains("来自 易办事 的认证请求"));
        AuthFlow.tapInDialog(Screens.string(R.string.dialog_btn_auth_now));
        AuthFlow.agreeTips();

        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
        Uri answer = schemeAnswer("yibanshi");
        // retCode arrives as a query string, so it is compared as "10000" rather than as a number.
        assertEquals("10000", answer.getQueryParameter("retCode"));
        assertEquals(token, answer.getQueryParameter("certToken"));
        // The request is looked up by cert_token text because the link carried only the token.
        assertEquals(1, AuthFlow.request("cert_token=" + token).status);
        assertNotNull(home);
    }

    /** Missing parameters (10006), a used token (10003) and someone else's request (10012) are answered at once. */
    @Test
    public void badRequestsAreAnsweredAtOnce() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("秦六"));
        BackendState.Account other = AuthFlow.person("尤七");
        Screens.startFromLauncher();

        // This link has no app name, so it fails the parameter check with 10006 before any dialog
        // is shown.
        deepLink("https://partner.example/auth?cert_token=ct-x&rec_action=com.partner.AUTH_RESULT");
        assertEquals(10006, broadcastAnswer("com.partner.AUTH_RESULT").getInt("ret"));
        // The same 10006 also goes out on the app's own action; it is still found because
        // broadcasts are not consumed.
        assertEquals(10006, broadcastAnswer("cn.gov.obdavio.ns.wz.TP_AUTH_RECEIVED").getInt("ret"));

        String used = AuthFlow.token(BackendServer.createAuthRequest("合作应用", 64, me.idNum));
        synchronized (BackendServer.state()) {
            AuthFlow.request("cert_token=" + used).status = 1;
        }
        deepLink("wiiauth://auth.netid.example/tpauth?certToken=" + used + "&appName=易办事&scheme=yibanshi");
        assertEquals("10003", schemeAnswer("yibanshi").getQueryParameter("retCode"));

        String others = AuthFlow.token(BackendServer.createAuthRequest("合作应用", 64, other.idNum));
        deepLink("wiiauth://auth.netid.example/tpauth?certToken=" + others + "&appName=易办事&scheme=yibanshi");
        Screens.waitFor("the notice",
                () -> Screens.dialogTexts().contains(Screens.string(R.string.str_confirm_login_to_continue)));
        // Someone else's request first shows a notice; confirming it sends 10012 and leaves the
        // request at status 0.
        Screens.confirmLatestDialog();
        assertEquals("10012", schemeAnswer("yibanshi").getQueryParameter("retCode"));
        assertEquals(0, AuthFlow.request("cert_token=" + others).status);
    }

    /** Declining the request answers 10005 (by broadcast for a type-2 link) and authenticates nothing. */
    @Test
    public void decliningAnswersCancelled() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("吕八"));
        String token = AuthFlow.token(BackendServer.createAuthRequest("合作应用", 64, me.idNum));
        Screens.startFromLauncher();

        deepLink("https://partner.example/auth?cert_token=" + token + "&app_name=好办&rec_action=com.partner.AUTH_RESULT");
        Screens.waitFor("the request", () -> Screens.dialogTexts().contains("来自 好办 的认证请求"));
        // Cancelling answers by broadcast because this link named a rec_action.
        AuthFlow.tapInDialog(Screens.string(R.string.dialog_btn_cancel));

        Bundle answer = broadcastAnswer("com.partner.AUTH_RESULT");
        assertEquals(10005, answer.getInt("ret"));
        assertEquals(token, answer.getString("cert_token"));
        assertEquals(0, AuthFlow.request("cert_token=" + token).status);
    }

    /** A partner's request for a CTID goes on to the terminal map; leaving it by back answers 10005. */
    @Test
    public void leavingTheTerminalMapAnswersCancelled() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("施九"));
        String qr = BackendServer.createAuthRequest("合作应用", 64, me.idNum);
        synchronized (BackendServer.state()) {
            // Setting op to "ctidappl" makes this an opening request, which changes the dialog
            // text and the button to press.
            AuthFlow.request(qr).op = "ctidappl";
        }
        Screens.startFromLauncher();

        deepLink("https://partner.example/auth?cert_token=" + AuthFlow.token(qr) + "&app_name=好办&rec_action=com.partner.AUTH_RESULT");
        Screens.waitFor("the request", () -> Screens.dialogTexts().contains("来自 好办 的开通微警凭证请求"));
        AuthFlow.tapInDialog(Screens.string(R.string.dialog_btn_open_now));
        AuthFlow.agreeTips();
        // The following screens are started from the intents the app fired, since the test
        // launches each activity itself.
        CtidChooseTypeActivity choose = Screens.start(CtidChooseTypeActivity.class, AuthFlow.nextIntentOf(CtidChooseTypeActivity.class));
        Screens.click(choose, R.id.tv_map);
        MapActivity map = Screens.start(MapActivity.class, AuthFlow.nextIntentOf(MapActivity.class));
        // Leaving the map by back answers the partner with 10005 for the same token.
        map.onBackPressed();

        Bundle answer = broadcastAnswer("com.partner.AUTH_RESULT");
        assertEquals(10005, answer.getInt("ret"));
        assertEquals(AuthFlow.token(qr), answer.getString("cert_token"));
    }
}
