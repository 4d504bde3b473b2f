/*
 * Tests the logged-out auth path: with no account signed in, scanning a code and agreeing to the
 * tips leads to a form where name and id number are entered before the mode's steps run.
 * scanLoggedOut reaches that form and fillIn fills it and presses next. The result screen's button
 * then depends on who filled it in: register for an id number without an account, log in for an
 * existing account, and finish for the NIA holders the request names.
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth66Activity;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.entity.req.UnloginUserInfoBean;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.register.RegisterActivity;
import cn.gov.obdavio.ns.wz.newstyle.unloginauth.AuthComplementActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Authenticate while logged out, filling in the identity first. */
public class UnloggedAuthTest extends AppTest {

    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    private static AuthComplementActivity scanLoggedOut(String qr, String party) {
        MainActivity home = Screens.startFromLauncher();
        AuthFlow.scan(home, qr);
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向" + party + "进行身份认证"));
        AuthFlow.agreeTips();
        // Without a signed-in account, agreeing to the tips leads to this form.
        return Screens.next(AuthComplementActivity.class);
    }

    private static void fillIn(AuthComplementActivity form, String name, String idNum) {
        form.edtName.setText(name);
        form.edtId.setText(idNum);
        // Lets pending work run before the next button's state is read.
        Screens.settle();
        assertTrue("next stays disabled", form.btnInfoInputNext.isEnabled());
        Screens.click(form, R.id.btn_info_input_next);
    }

    /** Real name (64) as a newcomer: the result offers to register with what was filled in. */
    @Test
    public void newcomerAuthenticatesAndIsOfferedToRegister() {
        String qr = BackendServer.createAuthRequest("某某银行", 64, null);
        // A new id number with no account behind it, which makes the result offer registration.
        String idNum = AuthFlow.newId();
        AuthComplementActivity form = scanLoggedOut(qr, "某某银行");

        fillIn(form, "陈明", idNum);

        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
        assertEquals(Screens.string(R.string.text_unlogin_2_register), result.btnNext.getText().toString());
        assertEquals(idNum, AuthFlow.request(qr).authIdNum);
        Screens.click(result, R.id.btn_next);
        Intent register = AuthFlow.nextIntentOf(RegisterActivity.class);
        // The register screen receives what was typed as a parcelable under
        // PREVIOUS_INPUT_DATA_KEY, so it need not be entered again.
        UnloginUserInfoBean filled = register.getParcelableExtra(RegisterActivity.PREVIOUS_INPUT_DATA_KEY);
        assertEquals("陈明", filled.getFullName());
        assertEquals(idNum, filled.getIdNum());
    }

    /** Face mode (66) as a registered user: after the face the result offers to log in. */
    @Test
    public void registeredUserAuthenticatesWithFaceAndIsOfferedToLogIn() {
        // The account exists on the backend but is not signed in.
        BackendState.Account me = AuthFlow.person("周八");
        String qr = BackendServer.createAuthRequest("政务大厅", 66, null);
        AuthComplementActivity form = scanLoggedOut(qr, "政务大厅");

        fillIn(form, me.fullName, me.idNum);
        Auth66Activity face = Screens.next(Auth66Activity.class);
        Screens.click(face, R.id.btn_login);
        Screens.waitFor("the licence refusal",
                () -> Screens.dialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
        Face.deliverTo(face.faceCallback);

        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
        assertEquals(Screens.string(R.string.text_unlogin_2_login), result.btnNext.getText().toString());
        // Authenticating does not log the user in; only the log-in button does.
        assertFalse(LoginState.getInstance().isLoggedIn());
        assertEquals(me.idNum, AuthFlow.request(qr).authIdNum);

        // "Log in" signs in with the face just taken.
        Screens.click(result, R.id.btn_next);
        Screens.waitFor("the login", () -> LoginState.getInstance().isLoggedIn());
        assertEquals(me.idNum, LoginState.getInstance().getIdNum());
        // After logging in, the app moves on to the home screen.
        AuthFlow.nextIntentOf(MainActivity.class);
    }

    /**
     * Requests addressed to card holders of other types (a passport, permanent-resident cards with
     * Latin names): the form comes filled and locked, the NIA path runs.
     */
    @Test
    public void otherCardTypesGoThroughTheNiaPath() {
        for (String[] who : new String[][]{{"陈港生", "516"}, {"JOHN SMITH", "553"}, {"ANNA LEE", "554"}}) {
            // Each holder starts on a fresh phone, so the previous pass's request and screens do
            // not interfere.
            AuthFlow.freshPhone();
            BackendState.Account holder = AuthFlow.niaPerson(who[0], who[1]);
            // The request names the holder's id number, which is why the form comes filled in with
            // the id field disabled.
            String qr = BackendServer.createAuthRequest("口岸", 64, holder.idNum);
            AuthComplementActivity form = scanLoggedOut(qr, "口岸");

            assertEquals(holder.fullName, form.edtName.getText().toString());
            assertFalse(form.edtId.isEnabled());
            assertTrue(who[1] + ": next stays disabled", form.btnInfoInputNext.isEnabled());
            Screens.click(form, R.id.btn_info_input_next);

            NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
            assertEquals(Screens.string(R.string.dialog_title_auth_succ), result.tvMainResult.getText().toString());
            assertEquals(Screens.string(R.string.police_finish), result.btnNext.getText().toString());
            assertEquals(holder.idNum, AuthFlow.request(qr).authIdNum);
            java.util.List<Object> all = BackendServer.records("auth");
            // These holders go through the NIA path and are recorded as mode 144, like a signed-in
            // NIA account's real-name auth.
            assertEquals(144, ((BackendState.AuthRecord) all.get(all.size() - 1)).mode);
        }
    }
}
