/*
 * Tests the account management screen against the backend state. Each test starts signed out,
 * signs in a fresh account and drives the screen with clicks and dialog choices. The screen's
 * labels are checked through string resources, and the stored account is read under a lock on the
 * backend state. One test binds and then unbinds WeChat. The other deletes the account and checks
 * the screen's result, the local login state and the server's account list.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.login.LoginState;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.setting.accountmanager.AccountManagerActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Binding and unbinding WeChat, and deleting the account. */
public class AccountManagerTest extends AppTest {

    @Before
    public void loggedOut() {
        // Runs before each test, so a login left by an earlier test cannot affect the next.
        Steps.signOut();
    }

    @Test
    public void bindAndUnbindWeChat() {
        BackendState.Account me = Steps.signIn();
        // Without this step, the binding flow has no WeChat to hand off to.
        WeChat.install();
        ActivityController<AccountManagerActivity> screen =
                Robolectric.buildActivity(AccountManagerActivity.class).setup();
        Screens.settle();
        AccountManagerActivity manager = screen.get();
        assertEquals(Screens.string(R.string.text_unbound), manager.tvBoundStatus.getText().toString());

        Screens.click(manager.tvBoundStatus);
        Steps.choose(Screens.string(R.string.dialog_btn_confirm));
        // Queues the WeChat reply with a union id built from the account's ID number, so the
        // server's stored value can be compared exactly.
        WeChat.answers("wx-" + me.idNum);
        // The screen picks up the WeChat result when it resumes, so a pause and resume stands in
        // for returning from WeChat.
        screen.pause().resume();
        Screens.waitFor("the binding",
                () -> Screens.string(R.string.text_hadBounded).equals(manager.tvBoundStatus.getText().toString()));
        // The backend is updated from server threads, so the account fields are read while holding
        // its lock.
        synchronized (BackendServer.state()) {
            assertEquals("wx-" + me.idNum, me.wechatUnionId);
        }

        Screens.click(manager.tvBoundStatus);
        Steps.choose(Screens.string(R.string.dialog_btn_confirm));
        Screens.waitFor("the unbinding",
                () -> Screens.string(R.string.text_unbound).equals(manager.tvBoundStatus.getText().toString()));
        synchronized (BackendServer.state()) {
            assertNull(me.wechatUnionId);
        }
    }

    @Test
    public void deleteTheAccount() {
        BackendState.Account me = Steps.signIn();
        AccountManagerActivity manager = Screens.start(AccountManagerActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), AccountManagerActivity.class));
        Screens.click(manager.textViewDeleteAccount);
        Steps.choose(Screens.string(R.string.dialog_btn_confirm));
        // Deletion goes through the face verification step after the confirm dialog.
        Steps.faceStep(manager);

        Screens.waitFor("the closing", () -> manager.isFinishing());
        // Shows that the screen closed with its own deleted-account result code and not a plain
        // finish.
        assertEquals(AccountManagerActivity.RESULT_ACCOUNT_DELETED, shadowOf(manager).getResultCode());
        assertFalse(LoginState.getInstance().isLoggedIn());
        synchronized (BackendServer.state()) {
            assertFalse(BackendServer.state().accounts.contains(me));
        }
    }
}
