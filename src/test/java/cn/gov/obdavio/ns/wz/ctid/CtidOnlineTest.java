package cn.gov.obdavio.ns.wz.ctid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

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
@Config(shadows = BadgeDevice.RealSleep.class)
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
}
