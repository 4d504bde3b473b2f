/*
 * Tests the local checks on the login and password screens, and the server's answer to a wrong
 * login code. Each test starts signed out, opens a screen with helpers from other tests and types
 * into its fields. The result is judged by button states, toasts, dialogs and backend data. ID
 * numbers are checked per card type, and the login code, new code and SMS code each have their own
 * rules. No test should leave the user logged in or open MainActivity.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.LoginDefaultMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginPhoneDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.login.fragment.LoginRzmDefaultFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.setting.activity.ChangePswActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The local checks the account jobs rest on, and the login's error answer. */
public class AccountRulesTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    /**
     * Picks the card type from the dialog by its label, then asserts that the field shows it, so
     * later checks run under that type.
     */
    private static void cardType(LoginDefaultMainActivity login, LoginRzmDefaultFragment page, String label) {
        Screens.click(page.tvCardType);
        Steps.choose(label);
        assertEquals(label, page.tvCardType.getText().toString());
    }

    /**
     * Reports whether the page accepts the ID, read from the login button's enabled state. It
     * depends on the code already typed in edtPassword also being valid.
     */
    private static boolean accepts(LoginRzmDefaultFragment page, String idNum) {
        Screens.type(page.edtId, idNum);
        return page.btnLogin.isEnabled();
    }

    @Test
    public void idNumbersAreCheckedByCardTypeAndTheCodeByLength() {
        LoginDefaultMainActivity login = LoginTest.loginScreen();
        LoginTest.switchTo(login, R.string.popup_3p_btn_rzm_login);
        LoginRzmDefaultFragment page = Screens.fragment(login, LoginRzmDefaultFragment.class);
        String id = Steps.newId();
        // Picks a last character that always differs from the real one, so the ID fails only on
        // its final digit.
        char wrong = id.charAt(17) == '1' ? '2' : '1';

        // Seven characters are too short. Eight characters with a valid ID enable the button.
        Screens.type(page.edtPassword, "k7m2p9q");
        assertFalse("7-character code", accepts(page, id));
        Screens.type(page.edtPassword, "k7m2p9q4");
        assertTrue("mainland ID", accepts(page, id));
        assertFalse("wrong check digit", accepts(page, id.substring(0, 17) + wrong));

        cardType(login, page, "港澳台居民居住证");
        assertTrue(accepts(page, "810000199001010018"));
        // An ID accepted under the first card type is refused under this one.
        assertFalse(accepts(page, id));

        cardType(login, page, "港澳居民来往内地通行证");
        assertTrue(accepts(page, "H12345678"));
        // The same digits are accepted only with the leading letter.
        assertFalse(accepts(page, "12345678"));

        cardType(login, page, "台湾居民来往大陆通行证");
        // One letter and one more character is enough, but the letter alone is not.
        assertTrue(accepts(page, "T1"));
        assertFalse(accepts(page, "T"));
    }

    @Test
    public void aNewCodeMustBeEightCharactersNotWeakAndTypedTwiceAlike() {
        Steps.signIn();
        ChangePswActivity change = PasswordTest.changeScreen();
        PswInputFragment psw = Screens.fragment(change, PswInputFragment.class);

        Screens.type(psw.edtPassword, "k7m2p9q");
        Screens.type(psw.edtPasswordConfirm, "k7m2p9q");
        // Both fields match but hold only 7 characters, so Next stays disabled.
        assertFalse(psw.btnNext.isEnabled());

        Screens.type(psw.edtPassword, "87654321");
        // A weak eight-character code is refused with a dialog, and the field is emptied.
        assertTrue(Screens.latestDialogTexts().contains(Screens.string(R.string.text_psw_too_weak)));
        assertEquals("", psw.edtPassword.getText().toString());

        Screens.type(psw.edtPassword, "k7m2p9q4");
        Screens.type(psw.edtPasswordConfirm, "k7m2p9q5");
        Screens.click(psw.btnNext);
        // Mismatched entries fail only when Next is clicked: a toast shows, the confirm field is
        // emptied and no face verification request is made.
        assertEquals(Screens.string(R.string.tips_twice_rzm_input_not_same_2), Screens.latestToast());
        assertEquals("", psw.edtPasswordConfirm.getText().toString());
        assertNull(Steps.faceRequest(change));
    }

    @Test
    public void aPhoneIsElevenDigitsStartingWithOneAndTheSmsCodeMustMatch() {
        String phone = Steps.newPhone();
        Steps.account(phone);
        LoginDefaultMainActivity login = LoginTest.loginScreen();
        LoginTest.switchTo(login, R.string.popup_3p_btn_sms_login);
        LoginPhoneDefaultFragment page = Screens.fragment(login, LoginPhoneDefaultFragment.class);

        // Ten digits, then eleven starting with 2, are both refused. Only the full number starting
        // with 1 enables the button.
        Screens.type(page.edtPhoneNum, phone.substring(0, 10));
        assertFalse(page.btnGetPhoneCode.isEnabled());
        Screens.type(page.edtPhoneNum, "2" + phone.substring(1));
        assertFalse(page.btnGetPhoneCode.isEnabled());
        Screens.type(page.edtPhoneNum, phone);
        assertTrue(page.btnGetPhoneCode.isEnabled());

        Screens.click(page.btnGetPhoneCode);
        SmsInputFragment sms = Screens.fragment(login, SmsInputFragment.class);
        // Waits until resending is disabled, which shows that the code was sent and its countdown
        // has begun.
        Screens.waitFor("the SMS page", () -> !sms.isResendEnabled());
        String code = BackendServer.lastSmsCode(phone);
        // Changes only the first character, so the wrong code has the right length and fails only
        // on content.
        String other = code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1);
        Screens.type(sms.smsEditText.getEditText(), other);
        Screens.waitFor("the refusal",
                () -> Screens.string(R.string.toast_sms_check_code_incorrect).equals(Screens.latestToast()));
        assertFalse(LoginState.getInstance().isLoggedIn());
        assertFalse(Steps.startedNames().contains(MainActivity.class.getName()));
    }

    @Test
    public void aWrongCodeShowsTheServerAnswer() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        LoginDefaultMainActivity login = LoginTest.loginScreen();
        LoginTest.switchTo(login, R.string.popup_3p_btn_rzm_login);
        LoginRzmDefaultFragment page = Screens.fragment(login, LoginRzmDefaultFragment.class);
        Screens.type(page.edtId, me.idNum);
        Screens.type(page.edtPassword, "x9y8z7w6");
        Screens.click(page.btnLogin);

        // The dialog must show the server's own error text, and the login must not go through.
        Screens.waitFor("the answer", () -> Screens.latestDialogTexts().contains("证件号码或认证码错误"));
        assertFalse(LoginState.getInstance().isLoggedIn());
        assertFalse(Steps.startedNames().contains(MainActivity.class.getName()));
    }
}
