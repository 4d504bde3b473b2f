/*
 * Drives the app through logging in with an account that has no phone, binding a new phone by SMS
 * code on the complement screen, and reaching the home screen. Each step works on the app's own
 * fragments and widgets. The result is checked in the local session and in the backend account
 * record, which is read under the server state's lock.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.complement.ComplementActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginRzmDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** An account without a phone binds one after logging in, then is logged in. */
public class ComplementTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    @Test
    public void bindAPhoneAfterTheCodeLogin() {
        // The null phone is what this flow depends on: the account has an ID and an auth code but
        // no mobile number, so the code login is expected to stop at the bind prompt.
        BackendState.Account me = BackendServer.addAccount("101", "李四", Steps.newId(), null, Steps.newCode());
        LoginDefaultMainActivity login = LoginTest.loginScreen();
        LoginTest.switchTo(login, R.string.popup_3p_btn_rzm_login);
        LoginRzmDefaultFragment page = Screens.fragment(login, LoginRzmDefaultFragment.class);
        Screens.type(page.edtId, me.idNum);
        Screens.type(page.edtPassword, me.authCode);
        Screens.click(page.btnLogin);
        Screens.waitFor("the bind request",
                () -> Screens.latestDialogTexts().contains(Screens.string(R.string.resp_mobile_occupied)));
        Steps.choose(Screens.string(R.string.dialog_btn_confirm));

        // Started activities are only recorded, not run, so the test takes the ComplementActivity
        // intent the app asked for and starts that screen itself. Steps.started skips any other
        // requested screens and waits up to 8 seconds.
        Intent next = Steps.started(ComplementActivity.class);
        ComplementActivity complement = Screens.start(ComplementActivity.class, next);
        String phone = Steps.newPhone();
        PhoneNumInputFragment phonePage = Screens.fragment(complement, PhoneNumInputFragment.class);
        Screens.type(phonePage.edtPhoneNum, phone);
        Screens.click(phonePage.btnGetPhoneCode);
        SmsInputFragment sms = Screens.fragment(complement, SmsInputFragment.class);
        // The SMS page counts as ready once its resend control is disabled. The code typed next is
        // the last one the backend issued for this phone.
        Screens.waitFor("the SMS page", () -> !sms.isResendEnabled());
        Screens.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));

        Screens.waitFor("the completion",
                () -> Screens.latestDialogTexts().contains(Screens.string(R.string.text_info_complete_suc)));
        Steps.choose(Screens.string(R.string.text_unlogin_2_login));
        assertTrue(LoginState.getInstance().isLoggedIn());
        assertEquals(me.idNum, LoginState.getInstance().getIdNum());
        assertEquals(phone, LoginState.getInstance().getMobileNum());
        Steps.started(MainActivity.class);
        // The account record is shared with the backend server, so it is read under the same lock
        // the server state uses everywhere here.
        synchronized (BackendServer.state()) {
            assertEquals(phone, me.phone);
        }
    }
}
