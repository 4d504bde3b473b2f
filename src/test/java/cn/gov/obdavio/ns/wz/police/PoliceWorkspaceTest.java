package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.login.LoginState;
import app.util.LoginUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.main.StartActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.HomeFragment;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The home screen's police item opens the police workspace (location, face step-up). */
public class PoliceWorkspaceTest extends PoliceTest {

    static final String UNIT = "西湖区公安分局北山派出所";

    /**
     * The signed-in user (policy agreed, session kept) starts the program from the launcher: the
     * home screen it opens, with nothing else opened yet.
     */
    static MainActivity home() {
        LoginUtils.setShouldShowPolicy(false);
        LoginState.reset();
        Screens.start(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        MainActivity home = Screens.next(MainActivity.class);
        Screens.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start-up opened are not the ones looked at here
        }
        return home;
    }

    /** Taps the police item; the home screen waits once (3.5 s) for a fix when it has none yet. */
    static void tapPolice(MainActivity home) {
        Screens.tap(home, Screens.string(R.string.title_police));
        Screens.advance(3600);
    }

    /** With location on, the police item opens the workspace of the officer's unit. */
    @Test
    public void policeItemOpensTheWorkspaceOfTheUnit() {
        Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);

        tapPolice(home());

        PoliceMainActivity police = Screens.next(PoliceMainActivity.class);
        assertTrue(Screens.texts(police).contains(Screens.string(R.string.text_police_company_name, UNIT)));
    }

    /** The server asks for a face check first (3007): the workspace opens once the face is accepted. */
    @Test
    public void faceCheckComesBeforeTheWorkspaceWhenAsked() {
        BackendState.Account me = Police.officer(UNIT, "police");
        synchronized (BackendServer.state()) {
            me.policeFaceCheck();
        }
        Accounts.signIn(me);
        Police.location(true);
        MainActivity home = home();

        tapPolice(home);
        assertTrue(Screens.latestDialogTexts().toString(), Screens.latestDialogTexts().contains("请先进行人脸核验"));
        Screens.confirmLatestDialog();
        // The liveness licence is refused: no face screen opens.
        assertNull(Screens.next());

        // Behind the licence: the face the liveness component hands on.
        Face.deliverTo(Screens.fragment(home, HomeFragment.class).authStateCallback);

        PoliceMainActivity police = Screens.next(PoliceMainActivity.class);
        assertTrue(Screens.texts(police).contains(Screens.string(R.string.text_police_company_name, UNIT)));
    }

    /** Location off: asked to turn it on. On without a fix: one 3.5 s wait, then a notice; nothing opens. */
    @Test
    public void policeItemNeedsLocationOnAndAFix() {
        Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(false);
        MainActivity home = home();

        Screens.tap(home, Screens.string(R.string.title_police));
        assertTrue(Screens.latestDialogTexts().toString(),
                Screens.latestDialogTexts().contains(Screens.string(R.string.please_open_your_gps)));
        assertNull(Screens.next());

        Police.locationWithoutFix();
        tapPolice(home);
        assertEquals(Screens.string(R.string.toast_no_location_data_check_network), Screens.latestToast());
        Activity opened = Screens.next();
        assertNull(opened == null ? null : opened.getClass().getSimpleName(), opened);
    }
}
