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
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Job 26: open a CTID online, reading the ID card with the badge. */
public class CtidOnlineTest extends AppTest {

    @Before
    public void phone() {
        Ctid.location(true);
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
        Ctid.click(Ctid.fragment(online, BadgeReadFragment.class).btnNext);
        return online;
    }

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
        BadgeDevice.install(BadgeDevice.card("刘洋", idNum));
        String phone = Ctid.newPhone();

        CtidOnlineActivity online = readCard();
        PswInputFragment psw = Ctid.fragment(online, PswInputFragment.class);
        Ctid.waitFor("the card read", psw::isVisible, 30000);
        Ctid.enterCode(online, Ctid.newCode());
        Ctid.enterPhone(online, phone);
        Ctid.faceStep(online);

        Ctid.waitFor("the result screen", online::isFinishing, 30000);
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
        me.avatar = Ctid.portrait();
        Ctid.signIn(me);
        BadgeDevice badge = BadgeDevice.install(BadgeDevice.card("钱多", Ctid.newId()));

        Activity choose = Ctid.chooser();
        Screens.click(choose, R.id.tv_ctid_online);
        CtidOnlineActivity online = Ctid.next(CtidOnlineActivity.class);
        assertTrue(Ctid.dialogTexts().contains(Ctid.string(R.string.text_ctid_yourself_warn, "赵磊", "赵磊")));
        Ctid.confirm();
        BadgeReadFragment read = Ctid.fragment(online, BadgeReadFragment.class);
        Ctid.click(read.btnNext);
        Ctid.waitFor("the refusal", () -> Ctid.dialogTexts().contains(Ctid.string(R.string.text_use_yourself_id_card)), 30000);
        Ctid.confirm();

        badge.putCard(BadgeDevice.card("赵磊", me.idNum));
        Ctid.click(read.btnNext);
        PswInputFragment psw = Ctid.fragment(online, PswInputFragment.class);
        Ctid.waitFor("the card read", psw::isVisible, 30000);
        Ctid.enterCode(online, Ctid.newCode());

        Ctid.waitFor("the result screen", online::isFinishing, 30000);
        assertTrue(Screens.texts(Ctid.next(CtidResultActivity.class)).contains("微警凭证开通成功"));
        BackendState.CtidSession s = sessionOf(me.idNum);
        assertEquals(me.phone, s.tel);
        assertTrue(me.ctidOpened);
    }
}
