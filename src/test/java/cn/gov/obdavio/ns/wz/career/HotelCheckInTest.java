/*
 * Checks a hotel worker's check-in from scan to printed slip against the stub backend and printer
 * cloud, and holds the hotel helpers that the rules test shares. A worker account with one hotel
 * is signed in, and the hotel screen is opened with the v2/waiterinfo reply. The guest's personal
 * code is scanned to reach the check-in form, where the pickers and the signature pad are filled
 * in. Submit then stores the check-in and prints a slip on a printer the cloud has authorised.
 * field reads a check-in record directly, and checkedIn writes one under the backend state's lock.
 */
package cn.gov.obdavio.ns.wz.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.github.gcacace.signaturepad.views.SignaturePad;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.hotel.SignatureActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.HotelMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.checkin.HotelCheckinActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;
import stub.server.PrintCloudServer;

/** A hotel worker checks a guest in by the guest's code, the guest signs, the slip is printed. */
public class HotelCheckInTest extends AppTest {

    /**
     * Clears PrinterLinkShadow after the test so this printer does not answer in the next one.
     */
    @After
    public void switchPrintersOff() {
        PrinterLinkShadow.clear();
    }

    @Test
    public void checksInTwoGuestsByTheirCodesAndPrintsTheSignedSlips() {
        BackendState.Account waiter = waiter("平安旅馆", 0);
        // The printer cloud knows the ID this paired printer reports, so the printer gets
        // authorised and receives the slips.
        PrintCloudServer.addDevice("Lanlavo_P2", "LP2-44001");
        LanlavoPrinter printer = LanlavoPrinter.pairedNearby("Lanlavo_P2-4401", "00:1B:44:00:00:01", "LP2-44001");
        CareerFixture.locatedAt(23.1291, 113.2644);
        // Today's date as yyyyMMdd, compared with the first eight characters of the stored dates.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        for (int n = 1; n <= 2; n++) {
            // Each round makes a new guest, signs the worker in again and opens a new check-in
            // form.
            BackendState.Account guest = guest();
            HotelCheckinActivity checkin = checkInScreen(waiter, guest);
            assertTrue(Screens.texts(checkin).contains(guest.fullName));
            pickFirst(checkin, R.id.tv_mz);
            pickFirst(checkin, R.id.tv_address);
            // the stay as picked (today to today), not the form's default (today to tomorrow)
            Screens.click(checkin, R.id.tv_time);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            ((EditText) checkin.findViewById(R.id.tv_room)).setText("820" + n);
            sign(checkin);

            Screens.click(checkin, R.id.button);
            Screens.advance(3500);
            // The printer answers only after submit starts the search. awaitJobs counts jobs over
            // both rounds, so the second round waits for two.
            printer.answerSearch();
            printer.awaitJobs(n);

            List<Object> checkIns = BackendServer.records("checkin");
            // The newest check-in is the one just submitted.
            BackendState.CheckIn record = (BackendState.CheckIn) checkIns.get(checkIns.size() - 1);
            assertEquals(guest.idNum, field(record, "id_num"));
            assertEquals("820" + n, field(record, "room_num"));
            // 汉族 is the ethnicity picker's first entry, the one pickFirst confirmed.
            assertEquals("汉族", field(record, "tenant_nation"));
            // 101 is the type the account was created with in guest().
            assertEquals("101", field(record, "id_type"));
            // Sex follows the ID's seventeenth character, where idNumber() puts the last digit of
            // 100 plus its counter. A counter of 3 gives 103, so the digit is 3, which is odd, and
            // the record must hold 1; an even digit must give 2.
            assertEquals((guest.idNum.charAt(16) - '0') % 2 == 1 ? "1" : "2", field(record, "sex"));
            assertEquals(today, field(record, "start_date").substring(0, 8));
            assertEquals(today, field(record, "end_date").substring(0, 8));
        }
        assertTrue(PrintCloudServer.authorisedDevices().contains("LP2-44001"));
        assertEquals(2, printer.jobs.size());
        Bitmap slip = LanlavoPrinter.picture(printer.jobs.get(1));
        // The second slip is a picture 384 dots wide with over 2000 black dots, so more than a
        // blank page was printed.
        assertEquals(384, slip.getWidth());
        assertTrue(LanlavoPrinter.blackDots(slip) > 2000);

        // The hotel screen's right title button opens the list, where both check-ins must show as
        // 登记中.
        Screens.click(hotelScreen(), R.id.tv_right_title);
        assertEquals(2, Collections.frequency(Screens.texts(Screens.next()), "登记中"));
    }

    // ---- shared steps of the hotel tests ----

    static BackendState.Account guest() {
        String id = CareerFixture.idNumber();
        BackendState.Account guest = BackendServer.addAccount("101", "王住客", id, CareerFixture.phone(id), "Gu35t" + id.substring(14));
        // Gives the backend a face picture for this account; checkedIn also stores it as the
        // record's portrait.
        guest.avatar = CareerFixture.portrait();
        return guest;
    }

    static BackendState.Account waiter(String hotel, int exploreUser) {
        String id = CareerFixture.idNumber();
        BackendState.Account waiter = BackendServer.addAccount("101", "周前台", id, CareerFixture.phone(id), "W4iter" + id.substring(16))
                .waiter(hotel, true);
        // The flag is set on the worker's first hotel before any sign-in, so every later request
        // sees it.
        waiter.hotels.get(0).exploreUser = exploreUser;
        return waiter;
    }

    /** Signed in, scans the guest's code on the hotel screen and lands on the check-in form. */
    static HotelCheckinActivity checkInScreen(BackendState.Account waiter, BackendState.Account guest) {
        CareerFixture.signIn(waiter);
        CareerFixture.allowAll();
        HotelMainActivity main = hotelScreen();
        scanCode(main, BackendServer.personalCode(guest.idNum, 0));
        Activity next = Screens.next();
        // The scan must lead to the check-in form; anything else fails here and names the screen
        // that did open.
        assertTrue(String.valueOf(next), next instanceof HotelCheckinActivity);
        return (HotelCheckinActivity) next;
    }

    /** The hotel screen as the home screen opens it (v2/waiterinfo's reply as IntentData). */
    static HotelMainActivity hotelScreen() {
        // waiterInfo() sends the stored login token, so a worker must already be signed in.
        Intent open = new Intent(CareerFixture.app(), HotelMainActivity.class).putExtra("IntentData", CareerFixture.waiterInfo());
        return Screens.start(HotelMainActivity.class, open);
    }

    /** Taps scan and holds the code in front of the camera; the result comes back to the hotel screen. */
    static void scanCode(HotelMainActivity main, String code) {
        CareerFixture.scanFrom(main, code);
        // Gives the hotel screen 200 ms to act on the scanned code before the caller checks what
        // opened.
        Screens.advance(200);
    }

    /** Opens the picker behind a field and confirms its first entry. */
    static void pickFirst(Activity screen, int field) {
        Screens.click(screen, field);
        Dialog picker = ShadowDialog.getLatestDialog();
        // tv_next confirms whatever the wheels show, which just after opening is the first entry.
        picker.findViewById(R.id.tv_next).performClick();
        Screens.settle();
    }

    /** The guest signs on the signature screen, which hands the signature back. */
    static void sign(HotelCheckinActivity checkin) {
        Screens.click(checkin, R.id.tv_sign);
        // The signature screen is started directly from the intent the form sent, and its result
        // is later handed back by hand.
        Intent signIntent = shadowOf(CareerFixture.app()).getNextStartedActivity();
        SignatureActivity signing = Screens.start(SignatureActivity.class, signIntent);
        SignaturePad pad = signing.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // One stroke: down at (40, 60), then twenty moves 16 ms apart that step x by 8 up to 200
        // while y cycles from 60 to 100, then up at (200, 80) after 400 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 20; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 40 + i * 8, 60 + (i % 5) * 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 80, 0));
        Screens.click(signing, R.id.submit);
        // The signature screen's result code and intent go to the form the way the system would
        // return them.
        shadowOf(checkin).receiveResult(signIntent, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());
        Screens.settle();
        // Once it has a signature, the form hides its sign prompt.
        assertFalse(((TextView) checkin.findViewById(R.id.tv_sign)).isShown());
    }

    /** A check-in the backend already holds for the waiter's hotel (the waiter's hotel info was loaded). */
    static BackendState.CheckIn checkedIn(BackendState.Account waiter, BackendState.Account guest, String room, int status) {
        BackendState st = BackendServer.state();
        synchronized (st) {
            BackendState.CheckIn c = new BackendState.CheckIn();
            // The serial is NS, then the hotel's id, then the last six characters of the ID;
            // substring(12) of an 18-character ID keeps six.
            c.serialNumber = "NS" + waiter.hotels.get(0).hotelwId + guest.idNum.substring(12);
            c.waiterIdNum = waiter.idNum;
            c.hotelwId = waiter.hotels.get(0).hotelwId;
            c.hotelName = waiter.hotels.get(0).hotelName;
            c.time = System.currentTimeMillis();
            c.portraitAddr = "img/p" + guest.idNum;
            c.autographAddr = "img/a" + guest.idNum;
            // The portrait and signature pictures are stored under the addresses the record names.
            st.images.put(c.portraitAddr, guest.avatar);
            st.images.put(c.autographAddr, CareerFixture.portrait());
            String[] kv = {"full_name", guest.fullName, "id_num", guest.idNum, "phone_num", guest.phone,
                    "room_num", room, "province", "北京市", "city", "东城区", "tenant_nation", "汉族",
                    "start_date", "2026-12-17 12:00", "end_date", "2026-12-18 12:00", "serial_number", c.serialNumber};
            // kv holds names and values in turn, so the loop steps by two.
            for (int i = 0; i < kv.length; i += 2) {
                c.occupant.put(kv[i], kv[i + 1]);
            }
            c.bookStatus = status;
            st.checkIns.add(c);
            return c;
        }
    }

    static String field(BackendState.CheckIn record, String name) {
        Object v = record.occupant.get(name);
        // Occupant values may be Gson JsonElements or plain strings; either kind comes back as a
        // string.
        return v instanceof JsonElement ? ((JsonElement) v).getAsString() : (String) v;
    }

    static String lastToast() {
        // String.valueOf turns a missing toast into the text null instead of a null reference.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
