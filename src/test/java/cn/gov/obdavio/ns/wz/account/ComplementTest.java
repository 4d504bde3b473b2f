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

/** Job 4: an account without a phone binds one after logging in, then is logged in. */
public class ComplementTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    @Test
    public void bindAPhoneAfterTheCodeLogin() {
        BackendState.Account me = BackendServer.addAccount("101", "李四", Steps.newId(), null, Steps.newCode());
        LoginDefaultMainActivity login = LoginTest.loginScreen();
        LoginTest.switchTo(login, R.string.popup_3p_btn_rzm_login);
        LoginRzmDefaultFragment page = Steps.fragment(login, LoginRzmDefaultFragment.class);
        Steps.type(page.edtId, me.idNum);
        Steps.type(page.edtPassword, me.authCode);
        Steps.click(page.btnLogin);
        Steps.waitFor("the bind request", () -> Steps.dialogTexts().contains(Steps.string(R.string.resp_mobile_occupied)));
        Steps.choose(Steps.string(R.string.dialog_btn_confirm));

        Intent next = Steps.started(ComplementActivity.class);
        ComplementActivity complement = Screens.start(ComplementActivity.class, next);
        String phone = Steps.newPhone();
        PhoneNumInputFragment phonePage = Steps.fragment(complement, PhoneNumInputFragment.class);
        Steps.type(phonePage.edtPhoneNum, phone);
        Steps.click(phonePage.btnGetPhoneCode);
        SmsInputFragment sms = Steps.fragment(complement, SmsInputFragment.class);
        Steps.waitFor("the SMS page", () -> !sms.isResendEnabled());
        Steps.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));

        Steps.waitFor("the completion", () -> Steps.dialogTexts().contains(Steps.string(R.string.text_info_complete_suc)));
        Steps.choose(Steps.string(R.string.text_unlogin_2_login));
        assertTrue(LoginState.getInstance().isLoggedIn());
        assertEquals(me.idNum, LoginState.getInstance().getIdNum());
        assertEquals(phone, LoginState.getInstance().getMobileNum());
        Steps.started(MainActivity.class);
        synchronized (BackendServer.state()) {
            assertEquals(phone, me.phone);
        }
    }
}
