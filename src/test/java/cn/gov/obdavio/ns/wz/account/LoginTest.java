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
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Job 3: logging in by 8-character code, SMS, face and WeChat from the login screen. */
public class LoginTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    static LoginDefaultMainActivity loginScreen() {
        return Screens.start(LoginDefaultMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginDefaultMainActivity.class));
    }

    /** The login-type menu, opened from the face page the screen starts on. */
    static void switchTo(LoginDefaultMainActivity login, int label) {
        Steps.click(Steps.fragment(login, LoginFaceDefaultFragment.class).tvSwitchType);
        Steps.choose(Steps.string(label));
    }

    static void assertLoggedInAs(BackendState.Account me) {
        Steps.waitFor("the login", () -> LoginState.getInstance().isLoggedIn());
        assertEquals(me.idNum, LoginState.getInstance().getIdNum());
        Steps.started(MainActivity.class);
        assertEquals(Steps.string(R.string.text_login_success), Steps.toast());
    }

    @Test
    public void logInWithAuthCode() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        LoginDefaultMainActivity login = loginScreen();
        switchTo(login, R.string.popup_3p_btn_rzm_login);

        LoginRzmDefaultFragment page = Steps.fragment(login, LoginRzmDefaultFragment.class);
        Steps.type(page.edtId, me.idNum);
        Steps.type(page.edtPassword, me.authCode);
        assertTrue(page.btnLogin.isEnabled());
        Steps.click(page.btnLogin);

        assertLoggedInAs(me);
    }

    @Test
    public void logInAgainWithTheRememberedAccount() {
        BackendState.Account me = Steps.signIn();
        Steps.signOut();
        LoginCacheMainActivity login = Screens.start(LoginCacheMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginCacheMainActivity.class));
        Steps.click(Steps.fragment(login, LoginFaceCacheFragment.class).tvSwitchType);
        Steps.choose(Steps.string(R.string.popup_3p_btn_rzm_login));

        LoginRzmCacheFragment page = Steps.fragment(login, LoginRzmCacheFragment.class);
        Steps.type(page.edtPassword, me.authCode);
        Steps.click(page.btnLogin);

        assertLoggedInAs(me);
    }

    @Test
    public void logInWithSmsCode() {
        String phone = Steps.newPhone();
        BackendState.Account me = Steps.account(phone);
        LoginDefaultMainActivity login = loginScreen();
        switchTo(login, R.string.popup_3p_btn_sms_login);

        LoginPhoneDefaultFragment page = Steps.fragment(login, LoginPhoneDefaultFragment.class);
        Steps.type(page.edtPhoneNum, phone);
        Steps.click(page.btnGetPhoneCode);
        SmsInputFragment sms = Steps.fragment(login, SmsInputFragment.class);
        Steps.waitFor("the SMS page", () -> !sms.isResendEnabled());
        Steps.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));

        assertLoggedInAs(me);
    }

    @Test
    public void faceLoginStopsAtTheLivenessLicence() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        Steps.grantCamera();
        LoginDefaultMainActivity login = loginScreen();

        LoginFaceDefaultFragment page = Steps.fragment(login, LoginFaceDefaultFragment.class);
        Steps.type(page.edtId, me.idNum);
        Steps.click(page.btnLogin);

        Steps.waitFor("the licence refusal",
                () -> Steps.dialogTexts().contains(Steps.string(R.string.text_lvdt_license_fail)));
        assertFalse(LoginState.getInstance().isLoggedIn());
        assertFalse(Steps.startedNames().contains(MainActivity.class.getName()));
    }

    @Test
    public void faceLoginFromTheFaceResult() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        LoginDefaultMainActivity login = loginScreen();
        Steps.type(Steps.fragment(login, LoginFaceDefaultFragment.class).edtId, me.idNum);

        Steps.face(login.faceCallback);

        assertLoggedInAs(me);
    }

    @Test
    public void logInWithWeChat() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        String unionCode = "wx" + me.idNum;
        synchronized (BackendServer.state()) {
            me.wechatUnionId = unionCode;
        }
        WeChat.install();
        ActivityController<LoginDefaultMainActivity> screen =
                Robolectric.buildActivity(LoginDefaultMainActivity.class).setup();
        Screens.settle();
        switchTo(screen.get(), R.string.popup_3p_btn_wx_login);

        WeChat.answers(unionCode);
        screen.pause().resume();
        Screens.settle();
        Steps.waitFor("the WeChat confirmation", () -> Steps.dialogTexts().contains(Steps.string(R.string.label_login)));
        Steps.choose(Steps.string(R.string.label_login));

        assertLoggedInAs(me);
    }
}
