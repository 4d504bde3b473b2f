/*
 * Registers accounts through the register screen's three pages and the face step, then checks the
 * home screen request, the session and the backend record. registerUpToTheFace is shared by all
 * three tests. The licence test stops at the liveness step. The last test registers an ID that
 * already exists, first with a new code and then with the account's own code.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.lvdt.ReadyLvdtActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.register.RegisterActivity;
import cn.gov.obdavio.ns.wz.newstyle.register.RegisterInfoFragment;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Registering a new account, and the answers for an ID that is registered already. */
public class RegisterTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    /** Fills the register pages (details, SMS code, code twice) up to the face step. */
    static RegisterActivity registerUpToTheFace(String name, String idNum, String phone, String code) {
        RegisterActivity register = Screens.start(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        RegisterInfoFragment info = Screens.fragment(register, RegisterInfoFragment.class);
        Screens.type(info.edtPhoneNum, phone);
        Screens.type(info.edtName, name);
        Screens.type(info.edtId, idNum);
        // Next is checked as enabled once phone, name and ID are filled.
        assertTrue(info.btnInfoInputNext.isEnabled());
        Screens.click(info.btnInfoInputNext);
        SmsInputFragment sms = Screens.fragment(register, SmsInputFragment.class);
        // The SMS page and then the code page are each waited for before anything is typed into
        // them.
        Screens.waitFor("the SMS page", () -> !sms.isResendEnabled());
        Screens.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));
        PswInputFragment psw = Screens.fragment(register, PswInputFragment.class);
        Screens.waitFor("the code page", () -> !psw.isHidden());
        Screens.type(psw.edtPassword, code);
        Screens.type(psw.edtPasswordConfirm, code);
        // Returns with the face step requested but not yet run, so the caller decides how it ends.
        Screens.click(psw.btnNext);
        return register;
    }

    /**
     * Searches the backend's accounts by ID number under the state lock. Returns the first match,
     * or null if no account has that ID.
     */
    private static BackendState.Account registered(String idNum) {
        synchronized (BackendServer.state()) {
            for (BackendState.Account a : BackendServer.state().accounts) {
                if (idNum.equals(a.idNum)) {
                    return a;
                }
            }
            return null;
        }
    }

    @Test
    public void registerANewAccount() {
        String idNum = Steps.newId();
        String phone = Steps.newPhone();
        String code = Steps.newCode();
        RegisterActivity register = registerUpToTheFace("王五", idNum, phone, code);
        Steps.faceStep(register);

        Intent home = Steps.started(MainActivity.class);
        // The home screen must be started with 53 under the "NewIntent" extra. getIntExtra falls
        // back to 0 when the extra is missing, which fails this check.
        assertEquals(53, home.getIntExtra("NewIntent", 0));
        assertEquals(idNum, LoginState.getInstance().getIdNum());
        BackendState.Account kept = registered(idNum);
        assertNotNull(kept);
        assertEquals("王五", kept.fullName);
        assertEquals(phone, kept.phone);
        assertEquals(code, kept.authCode);
    }

    @Test
    public void theFaceStepStopsAtTheLivenessLicence() {
        Steps.grantCamera();
        RegisterActivity register = registerUpToTheFace("赵六", Steps.newId(), Steps.newPhone(), Steps.newCode());
        // A one-element array holds the request, because the wait condition is a lambda and can
        // only assign through an effectively final reference.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Screens.waitFor("the face step", () -> (request[0] = Steps.faceRequest(register)) != null);
        ReadyLvdtActivity step = Screens.start(ReadyLvdtActivity.class, request[0].intent);
        // Unlike Steps.faceStep, this presses the start button for real, so the licence check runs
        // and refuses.
        Screens.click(step.btnLogin);

        Screens.waitFor("the licence refusal",
                () -> Screens.latestDialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
        assertFalse(step.isFinishing());
        assertFalse(Steps.startedNames().contains("cn.cloudwalk.libproject.LiveActivity"));
    }

    @Test
    public void anIdRegisteredWithTheSameCodeLogsInAndAnotherCodeIsRefused() {
        BackendState.Account me = Steps.account(Steps.newPhone());

        // Same name and ID as an existing account but a new code. The face step must end in the
        // refusal dialog, with the code page still showing and no home screen requested.
        RegisterActivity again = registerUpToTheFace(me.fullName, me.idNum, Steps.newPhone(), Steps.newCode());
        Steps.faceStep(again);
        Screens.waitFor("the refusal", () -> Screens.latestDialogTexts().contains("该证件已注册，请使用认证码登录"));
        PswInputFragment psw = Screens.fragment(again, PswInputFragment.class);
        assertFalse(psw.isHidden());
        assertFalse(Steps.startedNames().contains(MainActivity.class.getName()));

        // The same ID with the account's own code is accepted and logs in as that account, even
        // with a different phone.
        RegisterActivity same = registerUpToTheFace(me.fullName, me.idNum, Steps.newPhone(), me.authCode);
        Steps.faceStep(same);
        Steps.started(MainActivity.class);
        assertEquals(me.idNum, LoginState.getInstance().getIdNum());
    }
}
