/*
 * Runs the online opening, in which the simulated badge reads the ID card, and checks the
 * backend's "ctid" record. readCard goes from the chooser to the online screen and starts the
 * badge read, and sessionOf finds the record by card number. Before each test, location is set and
 * the camera granted; afterwards the badge is uninstalled. One test opens while signed out; the
 * other signs in an account and must then read that account's own card.
 */
package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.ctid.CtidResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.ctid.online.CtidOnlineActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Open a CTID online, reading the ID card with the badge. */
public class CtidOnlineTest extends AppTest {

    @Before
    public void phone() {
        // There is no sign-out here, because each test sets its own sign-in state.
        Phone.location(true);
        Ctid.grantCamera();
    }

    @After
    public void switchBadgeOff() {
        BadgeDevice.uninstall();
    }

    /** The online screen, with the badge read started. */
    static CtidOnlineActivity readCard() {
        Activity choose = Ctid.chooser();
        Screens.click(choose, R.id.tv_ctid_online);
        CtidOnlineActivity online = Ctid.next(CtidOnlineActivity.class);
        // Pressing the badge fragment's next button starts reading from whichever badge is
        // installed.
        Screens.click(Screens.fragment(online, BadgeReadFragment.class).btnNext);
        return online;
    }

    /**
     * Returns the first record whose card number equals idNum, or null if there is none; the
     * comparison is called on idNum, so records with a null number never match.
     */
    static BackendState.CtidSession sessionOf(String idNum) {
        for (Object o : BackendServer.records("ctid")) {
            BackendState.CtidSession s = (BackendState.CtidSession) o;
            if (idNum.equals(s.cardIdNum)) {
                return s;
            }
        }
        return null;
    }

    /** Card read and decoded, code, phone, SMS and face: the CTID of the card's holder is opened. */
    @Test
    public void badgeReadOpensTheCtidOfTheCardHolder() {
        Ctid.signOut();
        String idNum = Ctid.newId();
        // The badge already holds this card when the screen opens, so the first read gets it.
        BadgeDevice.install(BadgeDevice.card("刘洋", idNum));
        String phone = Ctid.newPhone();

        CtidOnlineActivity online = readCard();
        PswInputFragment psw = Screens.fragment(online, PswInputFragment.class);
        // The code entry fragment becoming visible is taken as the sign that the card has been
        // read.
        Screens.waitForDevice("the card read", 30000, psw::isVisible);
        Ctid.enterCode(online, Ctid.newCode());
        Ctid.enterPhone(online, phone);
        // In the online order the face step comes last, after code and phone.
        Ctid.faceStep(online);

        Screens.waitForDevice("the result screen", 30000, online::isFinishing);
        Activity result = Ctid.next(CtidResultActivity.class);
        assertTrue(Screens.texts(result).contains("微警凭证开通成功"));
        BackendState.CtidSession s = sessionOf(idNum);
        assertEquals("0", s.status);
        assertEquals("刘洋", s.cardName);
        assertEquals(phone, s.tel);
    }

    /**
     * A signed-in holder of a mainland ID is warned to use their own card; someone else's card is
     * refused, their own opens the CTID with the account's phone and avatar, with no SMS or face.
     */
    @Test
    public void signedInUserMustReadTheirOwnCard() {
        BackendState.Account me = Ctid.account("赵磊");
        // The account has a portrait, which the opening uses in place of a face step.
        me.avatar = Face.portrait();
        Accounts.signIn(me);
        BadgeDevice badge = BadgeDevice.install(BadgeDevice.card("钱多", Ctid.newId()));

        Activity choose = Ctid.chooser();
        Screens.click(choose, R.id.tv_ctid_online);
        CtidOnlineActivity online = Ctid.next(CtidOnlineActivity.class);
        // Opening the online screen while signed in shows a warning with the account holder's
        // name, and it must be confirmed before reading.
        assertTrue(Screens.latestDialogTexts().contains(Screens.string(R.string.text_ctid_yourself_warn, "赵磊", "赵磊")));
        Screens.confirmLatestDialog();
        BadgeReadFragment read = Screens.fragment(online, BadgeReadFragment.class);
        Screens.click(read.btnNext);
        // The badge holds someone else's card, so the read is refused.
        Screens.waitForDevice("the refusal", 30000, () -> Screens.latestDialogTexts().contains(Screens.string(R.string.text_use_yourself_id_card)));
        Screens.confirmLatestDialog();

        // Swaps the card on the same badge and reads again from the same fragment.
        badge.putCard(BadgeDevice.card("赵磊", me.idNum));
        Screens.click(read.btnNext);
        PswInputFragment psw = Screens.fragment(online, PswInputFragment.class);
        Screens.waitForDevice("the card read", 30000, psw::isVisible);
        // Only the code is entered; for the signed-in holder there is no phone, SMS or face step.
        Ctid.enterCode(online, Ctid.newCode());

        Screens.waitForDevice("the result screen", 30000, online::isFinishing);
        assertTrue(Screens.texts(Ctid.next(CtidResultActivity.class)).contains("微警凭证开通成功"));
        BackendState.CtidSession s = sessionOf(me.idNum);
        // The record takes the account's phone, and the account itself is marked as opened.
        assertEquals(me.phone, s.tel);
        assertTrue(me.ctidOpened);
    }
}
