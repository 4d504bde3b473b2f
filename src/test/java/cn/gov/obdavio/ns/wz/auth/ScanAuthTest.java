/*
 * Drives the scan-to-authenticate flow end to end for each auth mode against the stub backend. A
 * test signs in an account, has the backend create a request and return its code text, scans it
 * from the home screen, agrees to the tips, then steps through that mode's screens. passed()
 * checks the shared success screen. Afterwards the backend's request, or its newest auth record,
 * is read to confirm whose identity was authenticated and under which mode. The badge device is
 * removed after each test so a card installed for mode 79 does not carry into the next one.
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth22Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth79Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.AuthPswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Scan a relying party's code and authenticate by its mode (64/66/22/79 and the NIA path). */
public class ScanAuthTest extends AppTest {

    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    @After
    public void badgeOff() {
        BadgeDevice.uninstall();
    }

    /** Scans the code from the home screen and agrees to the relying party's tips. */
    private static MainActivity scanAndAgree(String qr, String party) {
        MainActivity home = Screens.startFromLauncher();
        AuthFlow.scan(home, qr);
        // The tips dialog names the relying party given to createAuthRequest, so the wait matches
        // on that name; a code made for another party would time out here.
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向" + party + "进行身份认证"));
        AuthFlow.agreeTips();
        return home;
    }

    /**
     * Shared success check: the success title, the success icon, and the real-name item shown as
     * passed, which every mode in this class expects on its result screen.
     */
    private static NewAuthResultActivity passed() {
        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
        assertEquals(R.drawable.ic_new_auth_result_success, AuthFlow.resultIcon(result));
        assertEquals("实名", result.tvAuth64.getText().toString());
        return result;
    }

    /** Mode 64 (real name): scan, agree to the tips, the result screen shows the passed check. */
    @Test
    public void scanAndAuthenticateByRealName() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("张三"));
        // The null holder leaves the request open to whoever scans it; passing an id number
        // instead, as the rules and third-party tests do, ties it to one holder.
        String qr = BackendServer.createAuthRequest("某某银行", 64, null);

        scanAndAgree(qr, "某某银行");

        passed();
        BackendState.AuthRequest r = AuthFlow.request(qr);
        // Status 1 is what a completed auth leaves on the request; the rules tests set the same
        // value by hand to make a code count as used.
        assertEquals(1, r.status);
        assertEquals(me.idNum, r.authIdNum);
    }

    /** Mode 66: the face step is refused its licence; behind it the face completes the auth. */
    @Test
    public void scanAndAuthenticateWithFace() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("李四"));
        String qr = BackendServer.createAuthRequest("政务大厅", 66, null);
        scanAndAgree(qr, "政务大厅");
        Auth66Activity face = Screens.next(Auth66Activity.class);

        Screens.click(face, R.id.btn_login);
        // The face licence check fails and shows this dialog; the test then hands a face result
        // straight to the activity's callback, so no capture runs.
        Screens.waitFor("the licence refusal",
                () -> Screens.dialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
        Face.deliverTo(face.faceCallback);

        assertEquals("实人", passed().tvAuth66.getText().toString());
        // The face activity must finish itself once the result screen has taken over.
        assertTrue(face.isFinishing());
        // "0000" is the result the backend stores for a completed auth, checked together with the
        // id number it was done for.
        assertEquals("0000", AuthFlow.request(qr).result);
        assertEquals(me.idNum, AuthFlow.request(qr).authIdNum);
    }

    /** Mode 22: the auth code, then the face step, then the result. */
    @Test
    public void scanAndAuthenticateWithCodeAndFace() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("王五"));
        String qr = BackendServer.createAuthRequest("公积金中心", 22, null);
        scanAndAgree(qr, "公积金中心");
        Auth22Activity auth = Screens.next(Auth22Activity.class);

        // The account's own auth code is typed, so the code factor passes; ScanRulesTest types a
        // different code to make it fail.
        Screens.fragment(auth, AuthPswInputFragment.class).edtRzm.setText(me.authCode);
        // Advances the scheduler 300 ms after typing and before the face step starts.
        Screens.advance(300);
        AuthFlow.faceStep(auth);

        passed();
        assertEquals("0000", AuthFlow.request(qr).result);
    }

    /** Mode 79: the ID card on the badge, the auth code, the face, then the result. */
    @Test
    public void scanAndAuthenticateWithCardCodeAndFace() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("赵六"));
        // Installs a badge device holding a card with this account's name and id number, so the
        // card read can match it; badgeOff removes it again.
        BadgeDevice.install(BadgeDevice.card(me.fullName, me.idNum));
        String qr = BackendServer.createAuthRequest("公证处", 79, null);
        scanAndAgree(qr, "公证处");
        Auth79Activity auth = Screens.next(Auth79Activity.class);

        Screens.click(auth, R.id.btn_next);
        // The card read is given up to 30000 ms and counts as done only when the auth entity holds
        // id info whose number equals the account's.
        Screens.waitForDevice("the card read", 30000,
                () -> auth.authEntity.getIdInfo() != null && me.idNum.equals(auth.authEntity.getIdInfo().getIdNum()));
        Screens.fragment(auth, AuthPswInputFragment.class).edtRzm.setText(me.authCode);
        Screens.advance(300);
        AuthFlow.faceStep(auth);

        passed();
        assertEquals("0000", AuthFlow.request(qr).result);
        assertEquals(me.idNum, AuthFlow.request(qr).authIdNum);
    }

    /** NIA user, real-name mode: the request is applied for (144) and the identity data sent. */
    @Test
    public void niaUserAuthenticatesByRealName() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.niaPerson("JOHN SMITH", "516"));
        String qr = BackendServer.createAuthRequest("出入境窗口", 64, null);

        scanAndAgree(qr, "出入境窗口");

        passed();
        // For an NIA account the real-name request is applied for under mode 144 instead of 64,
        // which shows in the newest auth record.
        assertEquals(144, lastRecord().mode);
        assertEquals(me.idNum, AuthFlow.request(qr).authIdNum);
    }

    /** NIA user, face mode: the application answers 146, the face step follows, then the data. */
    @Test
    public void niaUserAuthenticatesWithFace() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.niaPerson("ANNA LEE", "516"));
        String qr = BackendServer.createAuthRequest("出入境窗口", 66, null);
        scanAndAgree(qr, "出入境窗口");
        Auth66Activity face = Screens.next(Auth66Activity.class);

        Screens.click(face, R.id.btn_login);
        Screens.waitFor("the licence refusal",
                () -> Screens.dialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
        Face.deliverTo(face.faceCallback);

        passed();
        // With face mode, the NIA application is recorded as 146.
        assertEquals(146, lastRecord().mode);
        assertEquals(me.idNum, AuthFlow.request(qr).authIdNum);
    }

    /**
     * Returns the newest "auth" record; with an empty list get(-1) throws
     * IndexOutOfBoundsException, so call it only after an auth has been recorded.
     */
    private static BackendState.AuthRecord lastRecord() {
        java.util.List<Object> all = BackendServer.records("auth");
        return (BackendState.AuthRecord) all.get(all.size() - 1);
    }
}
