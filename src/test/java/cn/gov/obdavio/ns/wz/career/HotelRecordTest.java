/*
 * Drives the hotel's records list against the stub backend. Each test signs a waiter in, opens the
 * hotel screen, adds one check-in record on the backend, then opens the records screen from the
 * toolbar and taps its first row. A waiting record is resubmitted through a room dialog. A failed
 * one opens the check-in screen, which refuses to print until a room is typed and then sends one
 * job to the stub printer. Both tests end by checking the room and status the backend stored.
 */
package cn.gov.obdavio.ns.wz.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.hotel.HotelMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.checkin.HotelCheckinActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.record.HotelRecordActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendState;
import stub.server.PrintCloudServer;

/** The hotel's check-in records; a waiting one is resubmitted with its room, a failed one reprinted. */
public class HotelRecordTest extends AppTest {

    /**
     * Printers listen in a static map that outlives each test, so without this a printer from one
     * test would answer the next test's sockets.
     */
    @After
    public void switchPrintersOff() {
        PrinterLinkShadow.clear();
    }

    @Test
    public void resubmitsAWaitingCheckInWithItsRoom() {
        BackendState.Account waiter = HotelCheckInTest.waiter("悦来客栈", 1);
        BackendState.Account guest = HotelCheckInTest.guest();
        HotelMainActivity main = hotelScreen(waiter);
        // The record goes in with an empty room and status 101 after the hotel screen is up but
        // before the records screen opens, so the list loads it when it opens.
        BackendState.CheckIn waiting = HotelCheckInTest.checkedIn(waiter, guest, "", 101);
        HotelRecordActivity records = records(main);
        assertTrue(Screens.texts(records).contains(guest.fullName));
        assertTrue(Screens.texts(records).contains("待登记"));

        tapRow(records, 0);
        // The tap on the waiting row opened this dialog; its room field and confirm button are
        // driven directly.
        Dialog room = ShadowDialog.getLatestDialog();
        ((EditText) room.findViewById(R.id.et_room)).setText("8305");
        room.findViewById(R.id.tv_sure).performClick();
        Screens.settle();

        // The room typed in the dialog reaches the backend record, its status moves from 101 to
        // 102, and the row's label changes with it.
        assertEquals("8305", HotelCheckInTest.field(waiting, "room_num"));
        assertEquals(102, waiting.bookStatus);
        assertTrue(Screens.texts(records).contains("登记中"));
    }

    @Test
    public void reprintingAFailedCheckInNeedsTheRoomAndReportsIt() {
        BackendState.Account waiter = HotelCheckInTest.waiter("悦来客栈", 0);
        BackendState.Account guest = HotelCheckInTest.guest();
        PrintCloudServer.addDevice("Lanlavo_P2", "LP2-45002");
        // Its serial matches the device registered with the print cloud just above, and it is
        // already paired when the app looks for it.
        LanlavoPrinter printer = LanlavoPrinter.pairedNearby("Lanlavo_P2-4502", "00:1B:44:00:00:02", "LP2-45002");
        CareerFixture.locatedAt(23.1291, 113.2644);
        HotelMainActivity main = hotelScreen(waiter);
        BackendState.CheckIn failed = HotelCheckInTest.checkedIn(waiter, guest, "", 1);
        HotelRecordActivity records = records(main);

        tapRow(records, 0);
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next instanceof HotelCheckinActivity);
        HotelCheckinActivity reprint = (HotelCheckinActivity) next;
        assertEquals(Color.BLACK, ((TextView) reprint.findViewById(R.id.tv_time)).getCurrentTextColor());
        Screens.click(reprint, R.id.button);
        // Without a room the click stops at a toast, so the printer has no job yet.
        assertEquals("请输入房间号", HotelCheckInTest.lastToast());
        assertEquals(0, printer.jobs.size());

        ((EditText) reprint.findViewById(R.id.tv_room)).setText("8306");
        Screens.click(reprint, R.id.button);
        // The printer shows up in the search only after the second click, and awaitJobs then waits
        // up to 15 s for one job.
        printer.answerSearch();
        printer.awaitJobs(1);

        assertEquals(1, printer.jobs.size());
        assertEquals("8306", HotelCheckInTest.field(failed, "room_num"));
        assertEquals(102, failed.bookStatus);
    }

    private static HotelMainActivity hotelScreen(BackendState.Account waiter) {
        CareerFixture.signIn(waiter);
        CareerFixture.allowAll();
        return HotelCheckInTest.hotelScreen();
    }

    /** The records screen, opened from the hotel screen's toolbar. */
    private static HotelRecordActivity records(HotelMainActivity main) {
        Screens.click(main, R.id.tv_right_title);
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next instanceof HotelRecordActivity);
        return (HotelRecordActivity) next;
    }

    private static void tapRow(HotelRecordActivity records, int position) {
        RecyclerView list = records.findViewById(R.id.rv_record);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A row has a holder only once it is laid out; otherwise this is null, and the error lists
        // the screen's texts to show what was there.
        if (row == null) {
            throw new AssertionError("no row " + position + " in " + Screens.texts(records));
        }
        row.itemView.performClick();
        Screens.settle();
    }
}
