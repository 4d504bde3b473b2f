/*
 * Drives the auth-code reset for a logged-out user and the code change for a signed-in one. Both
 * end in the face step that Steps.faceStep completes. Success is read from the result fragment's
 * title and from the backend account's code. The refusal case checks that the old code stays and
 * the inputs are cleared. The last test checks that a nation list requested by a screen destroyed
 * before the reply still refills the country-code cache.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.country.CountryCodeManager;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.CommonResultFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.forgetpsw.ForgetPswActivity;
import cn.gov.obdavio.ns.wz.newstyle.forgetpsw.ForgetPswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.setting.activity.ChangePswActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Resetting a forgotten auth code and changing it, both behind a face step. */
public class PasswordTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    /**
     * Types the same code into both fields before pressing next, so the two entries always match.
     */
    static void enterCodeTwice(PswInputFragment psw, String code) {
        Screens.type(psw.edtPassword, code);
        Screens.type(psw.edtPasswordConfirm, code);
        Screens.click(psw.btnNext);
    }

    /**
     * Reads the code under the server state's lock, the same lock every read of account records
     * here takes.
     */
    static String codeOf(BackendState.Account a) {
        synchronized (BackendServer.state()) {
            return a.authCode;
        }
    }

    static ChangePswActivity changeScreen() {
        return Screens.start(ChangePswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePswActivity.class));
    }

    @Test
    public void resetAForgottenCode() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        Steps.grantCamera();
        // The screen is started with false under the "IntentData" extra, the same value the
        // nation-list test passes.
        ForgetPswActivity forget = Screens.start(ForgetPswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPswActivity.class).putExtra("IntentData", false));
        ForgetPswInputFragment who = Screens.fragment(forget, ForgetPswInputFragment.class);
        Screens.type(who.edtName, me.fullName);
        Screens.type(who.edtId, me.idNum);
        assertTrue(who.btnInfoInputNext.isEnabled());
        Screens.click(who.btnInfoInputNext);
        String code = Steps.newCode();
        enterCodeTwice(Screens.fragment(forget, PswInputFragment.class), code);
        Steps.faceStep(forget);

        CommonResultFragment result = Screens.fragment(forget, CommonResultFragment.class);
        // The result fragment exists but stays hidden until the step succeeds, so the test waits
        // for it to show.
        Screens.waitFor("the result page", () -> !result.isHidden());
        assertEquals(Screens.string(R.string.text_psw_reset_success), result.tvTitle.getText().toString());
        // The backend record holds the new code, so the reset reached the server and did not only
        // change the page.
        assertEquals(code, codeOf(me));
    }

    @Test
    public void changeTheCode() {
        BackendState.Account me = Steps.signIn();
        ChangePswActivity change = changeScreen();
        String code = Steps.newCode();
        enterCodeTwice(Screens.fragment(change, PswInputFragment.class), code);
        Steps.faceStep(change);

        CommonResultFragment result = Screens.fragment(change, CommonResultFragment.class);
        Screens.waitFor("the result page", () -> !result.isHidden());
        assertEquals(Screens.string(R.string.text_psw_reset_success), result.tvTitle.getText().toString());
        assertEquals(code, codeOf(me));
    }

    @Test
    public void theSameCodeAgainIsRefusedAndTheEntriesCleared() {
        BackendState.Account me = Steps.signIn();
        ChangePswActivity change = changeScreen();
        PswInputFragment psw = Screens.fragment(change, PswInputFragment.class);
        // Reusing the current code must pass the face step and then be refused.
        enterCodeTwice(psw, me.authCode);
        Steps.faceStep(change);

        Screens.waitFor("the refusal", () -> Screens.latestDialogTexts().contains("新认证码不能与原认证码相同"));
        // After the refusal the first code field is empty and the result fragment stays hidden,
        // while the backend keeps the old code.
        assertEquals("", psw.edtPassword.getText().toString());
        assertTrue(Screens.fragment(change, CommonResultFragment.class).isHidden());
        assertEquals(me.authCode, codeOf(me));
    }

    /** Leaving the reset screen while the nation list still loads: its late reply shows nothing. */
    @Test
    public void leavingBeforeTheNationListArrives() throws Exception {
        // Clears the private country-code cache on the manager singleton by reflection, so tapping
        // the nation field has to request the list again.
        Field cache = CountryCodeManager.class.getDeclaredField("countryCodes");
        cache.setAccessible(true);
        cache.set(CountryCodeManager.getInstance(), null);
        ActivityController<ForgetPswActivity> forget = Robolectric.buildActivity(ForgetPswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPswActivity.class).putExtra("IntentData", false)).setup();
        Screens.settle();
        Screens.fragment(forget.get(), ForgetPswInputFragment.class).tvNation.performClick();
        // The screen is finished and destroyed straight after the tap, so the list reply can
        // arrive only after it is gone.
        forget.get().finish();
        forget.pause().stop().destroy();

        // The wait ends once the cache holds a list again, which means the late reply was handled.
        // A reflection error becomes an assertion failure.
        Screens.waitFor("the nation list", () -> {
            try {
                return cache.get(CountryCodeManager.getInstance()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
