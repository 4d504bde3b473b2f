/*
 * Covers each login route: auth code on the default screen and on the remembered-account screen,
 * SMS code, face, and WeChat. Each test creates its own backend account and drives the real
 * fragments through Screens and Steps. All but the licence test end in assertLoggedInAs, which
 * checks the session, the home screen request and the success toast.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginCacheMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginFaceCacheFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginFaceDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginPhoneDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginRzmCacheFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginRzmDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Logging in by 8-character code, SMS, face and WeChat from the login screen. */
public class LoginTest extends AppTest {

    @Before
    public void loggedOut() {
        // Clears any session an earlier test left, so each test starts signed out.
        Steps.signOut();
    }

    /**
     * The default login screen shows the face page first, and switchTo relies on that.
     */
    static LoginDefaultMainActivity loginScreen() {
        return Screens.start(LoginDefaultMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginDefaultMainActivity.class));
    }

    /** The login-type menu, opened from the face page the screen starts on. */
    static void switchTo(LoginDefaultMainActivity login, int label) {
        // The switch control lives on the face fragment, so this works only while that page is
        // current. The label is then clicked in the menu dialog that opens.
        Screens.click(Screens.fragment(login, LoginFaceDefaultFragment.class).tvSwitchType);
        Steps.choose(Screens.string(label));
    }

    static void assertLoggedInAs(BackendState.Account me) {
        // Login completes asynchronously, so the session is polled before the ID is compared. The
        // home screen request may come after other requested screens, which Steps.started passes
        // over.
        Screens.waitFor("the login", () -> LoginState.getInstance().isLoggedIn());
        assertEquals(me.idNum, LoginState.getInstance().getIdNum());
        Steps.started(MainActivity.class);
        assertEquals(Screens.string(R.string.text_login_success), Screens.latestToast());
    }

    @Test
    public void logInWithAuthCode() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        LoginDefaultMainActivity login = loginScreen();
        switchTo(login, R.string.popup_3p_btn_rzm_login);

        LoginRzmDefaultFragment page = Screens.fragment(login, LoginRzmDefaultFragment.class);
        Screens.type(page.edtId, me.idNum);
        Screens.type(page.edtPassword, me.authCode);
        assertTrue(page.btnLogin.isEnabled());
        Screens.click(page.btnLogin);

        assertLoggedInAs(me);
    }

    @Test
    public void logInAgainWithTheRememberedAccount() {
        // The earlier sign-in is the account the cache screen should offer. After signing out,
        // only the code is typed, and the login must still resolve to the same account.
        BackendState.Account me = Steps.signIn();
        Steps.signOut();
        LoginCacheMainActivity login = Screens.start(LoginCacheMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginCacheMainActivity.class));
        Screens.click(Screens.fragment(login, LoginFaceCacheFragment.class).tvSwitchType);
        Steps.choose(Screens.string(R.string.popup_3p_btn_rzm_login));

        LoginRzmCacheFragment page = Screens.fragment(login, LoginRzmCacheFragment.class);
        Screens.type(page.edtPassword, me.authCode);
        Screens.click(page.btnLogin);

        assertLoggedInAs(me);
    }

    @Test
    public void logInWithSmsCode() {
        String phone = Steps.newPhone();
        BackendState.Account me = Steps.account(phone);
        LoginDefaultMainActivity login = loginScreen();
        switchTo(login, R.string.popup_3p_btn_sms_login);

        LoginPhoneDefaultFragment page = Screens.fragment(login, LoginPhoneDefaultFragment.class);
        Screens.type(page.edtPhoneNum, phone);
        Screens.click(page.btnGetPhoneCode);
        SmsInputFragment sms = Screens.fragment(login, SmsInputFragment.class);
        // The SMS page is ready once its resend control turns disabled. The code typed is the last
        // one the backend issued for this phone.
        Screens.waitFor("the SMS page", () -> !sms.isResendEnabled());
        Screens.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));

        assertLoggedInAs(me);
    }

    @Test
    public void faceLoginStopsAtTheLivenessLicence() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        Steps.grantCamera();
        LoginDefaultMainActivity login = loginScreen();

        LoginFaceDefaultFragment page = Screens.fragment(login, LoginFaceDefaultFragment.class);
        Screens.type(page.edtId, me.idNum);
        Screens.click(page.btnLogin);

        Screens.waitFor("the licence refusal",
                () -> Screens.latestDialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
        assertFalse(LoginState.getInstance().isLoggedIn());
        // Reading the started screens drains the request queue, and none of them may be the home
        // screen.
        assertFalse(Steps.startedNames().contains(MainActivity.class.getName()));
    }

    @Test
    public void faceLoginFromTheFaceResult() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        LoginDefaultMainActivity login = loginScreen();
        Screens.type(Screens.fragment(login, LoginFaceDefaultFragment.class).edtId, me.idNum);

        // There is no camera grant and no button click here. The face result is delivered straight
        // to the login activity's face callback, with the ID already typed.
        Face.deliverTo(login.faceCallback);

        assertLoggedInAs(me);
    }

    @Test
    public void logInWithWeChat() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        // Built from the account's ID number, so it is unique per account. The same value is set
        // on the account and sent back as WeChat's code, which ties the answer to this account.
        String unionCode = "wx" + me.idNum;
        synchronized (BackendServer.state()) {
            me.wechatUnionId = unionCode;
        }
        // Registers the WeChat package with the package manager, so the app sees WeChat as
        // installed.
        WeChat.install();
        // Built through a controller rather than Screens.start, so the test can pause and resume
        // the screen later.
        ActivityController<LoginDefaultMainActivity> screen =
                Robolectric.buildActivity(LoginDefaultMainActivity.class).setup();
        Screens.settle();
        switchTo(screen.get(), R.string.popup_3p_btn_wx_login);

        WeChat.answers(unionCode);
        // Pausing and resuming stand for the user leaving for WeChat and coming back. The
        // confirmation dialog is waited for only after that.
        screen.pause().resume();
        Screens.settle();
        Screens.waitFor("the WeChat confirmation",
                () -> Screens.latestDialogTexts().contains(Screens.string(R.string.label_login)));
        Steps.choose(Screens.string(R.string.label_login));

        assertLoggedInAs(me);
    }
}
