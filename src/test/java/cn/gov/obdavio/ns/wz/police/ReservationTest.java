/*
 * Two tests sign in a staff member of a venue with the activityCanceler type, give a visitor
 * reservations on the stub server, and open the police workspace. The visitor is found by a
 * scanned personal QR code or by an ID card read on the badge. After the check-in is confirmed,
 * each test reads the orders' cancelStatus back from the server. Every read or write of server
 * objects holds the lock of BackendServer.state(), and a badge installed in a test is removed
 * after it.
 */
package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Test;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.reserve.ReservationMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.reserve.ReserveRecordFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.reserve.ReserveResultFragment;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** An activity canceler checks in a visitor's reservation. */
public class ReservationTest extends PoliceTest {

    private static final String VENUE = "黄龙体育中心";

    /**
     * Switches the badge off after each test, including tests that never installed one, so a later
     * test cannot find it.
     */
    @After
    public void switchBadgeOff() {
        BadgeDevice.uninstall();
    }

    /**
     * Each order gets the same time and place, so the tests tell orders apart only by their names.
     */
    private static BackendState.ActivityOrder order(BackendState.Account visitor, String name) {
        synchronized (BackendServer.state()) {
            return visitor.activityOrder(name, "2026-12-20 19:30", "黄龙体育场东门");
        }
    }

    /**
     * Read under the server's lock because the server updates the order when the check-in is
     * confirmed.
     */
    private static int cancelStatus(BackendState.ActivityOrder o) {
        synchronized (BackendServer.state()) {
            return o.cancelStatus;
        }
    }

    /** The visitor's code is scanned, their one reservation shown and marked used. */
    @Test
    public void scannedVisitorsReservationIsMarkedUsed() {
        Accounts.signIn(Police.officer(VENUE, "activityCanceler"));
        Police.location(true);
        BackendState.Account visitor = Police.person("郑观众");
        BackendState.ActivityOrder order = order(visitor, "亚运会测试赛");
        // The test then expects the screen to show the yellow health-code text for this value.
        synchronized (BackendServer.state()) {
            visitor.healthCode = 1;
        }

        PoliceMainActivity desk = Police.workspace();
        // A canceler's menu has no manual entry and no WeChat self-scan tasks.
        assertFalse(desk.rlInputLvdtExamine.isShown());
        assertFalse(desk.tvWechatScanExamine.isShown());
        Screens.click(desk, R.id.rl_scanExamine);
        // Police.scan checks that the scanner opened and finished, then hands its result back to
        // the desk.
        Police.scan(desk, BackendServer.personalCode(visitor.idNum, 66), BarcodeFormat.QR_CODE);

        ReservationMainActivity reserve = Screens.next(ReservationMainActivity.class);
        assertTrue(Screens.texts(reserve).contains("亚运会测试赛"));
        assertTrue(Screens.texts(reserve).contains(Screens.string(R.string.text_yellow_healthy_code)));
        Screens.click(reserve, R.id.btn_confirm);

        // The result screen counts this first check-in as one.
        assertTrue(Screens.texts(reserve).toString(), Screens.texts(reserve).contains("已核验 1 次"));
        assertEquals(1, cancelStatus(order));
    }

    /** A card read on the badge with several reservations: the one picked from the list is used. */
    @Test
    public void oneOfSeveralReservationsIsPickedFromTheList() {
        Accounts.signIn(Police.officer(VENUE, "activityCanceler"));
        Police.location(true);
        BackendState.Account visitor = Police.person("冯双场");
        BackendState.ActivityOrder first = order(visitor, "上午场");
        BackendState.ActivityOrder second = order(visitor, "下午场");
        synchronized (BackendServer.state()) {
            // Only the second order gets a role, so the label 贵宾 shows up in row 1 only.
            second.role = "vip";
            second.roleName = "贵宾";
        }
        BadgeDevice.install(BadgeDevice.card(visitor.fullName, visitor.idNum));

        PoliceMainActivity desk = Police.workspace();
        Screens.click(desk, R.id.rl_readCardExamine);
        ReservationMainActivity reserve = Screens.next(ReservationMainActivity.class);
        // The badge read and the server's reply arrive later, so the test waits up to 30 s for the
        // list.
        Screens.fragment(reserve, BadgeReadFragment.class).btnNext.performClick();
        ReserveRecordFragment list = Screens.fragment(reserve, ReserveRecordFragment.class);
        Screens.waitFor("the reservation list", 30000, list::isVisible);

        RecyclerView rows = list.reserveRecyclerView;
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(Screens.texts(Police.row(rows, 1)).contains("贵宾"));
        // The row is fetched again, since Police.row may scroll the list and lay it out anew.
        Police.row(rows, 1).findViewById(R.id.cst_item_content).performClick();
        Screens.settle();
        assertTrue(Screens.fragment(reserve, ReserveResultFragment.class).isVisible());
        assertTrue(Screens.texts(reserve).contains("下午场"));
        Screens.click(reserve, R.id.btn_confirm);

        // Only the order picked from the list is marked used; the other keeps status 0.
        assertEquals(0, cancelStatus(first));
        assertEquals(1, cancelStatus(second));
    }
}
