/*
 * Checks the hotel check-in rules through the helpers that HotelCheckInTest shares. The submit
 * button refuses, with a toast, each missing or wrong field in turn and then a missing location,
 * and it stores nothing until all are present. The address picker accepts a province with fewer
 * cities, a code the backend rejects shows its answer, and a printer the printer cloud does not
 * know gets no slip. assertRefused taps submit and compares the latest toast, and dialogTexts
 * reads the latest dialog's texts.
 */
package cn.gov.obdavio.ns.wz.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.hotel.HotelMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.hotel.checkin.HotelCheckinActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import cn.gov.obdavio.ns.wz.widget.AddressWheelPickerPopView;
import stub.server.BackendServer;
import stub.server.BackendState;
import stub.server.PrintCloudServer;

/** The checks the hotel check-in rests on: what the form requires, a bad code, a printer the cloud refuses. */
public class HotelCheckInRulesTest extends AppTest {

    /**
     * Clears PrinterLinkShadow after each test so printers from one test do not reach the next.
     */
    @After
    public void switchPrintersOff() {
        PrinterLinkShadow.clear();
    }

    @Test
    public void submitsOnlyWithEthnicityPhoneAddressSignatureRoomAndAPositionFix() {
        BackendState.Account guest = HotelCheckInTest.guest();
        BackendState.Account waiter = HotelCheckInTest.waiter("平安旅馆", 0);
        // Location services are on but no position is set yet, so the final refusal is the
        // no-location one.
        Phone.locationServices(true);
        HotelCheckinActivity checkin = HotelCheckInTest.checkInScreen(waiter, guest);
        EditText phone = checkin.findViewById(R.id.tv_phone);
        // Counted first so the test can show that none of the refused taps added a check-in.
        int before = BackendServer.records("checkin").size();

        // The refusals come one at a time, in the order the screen checks its fields. Each field
        // is filled only after its own message has been seen, and 1390512 has too few digits to
        // pass.
        assertRefused(checkin, "请选择民族后再操作");
        HotelCheckInTest.pickFirst(checkin, R.id.tv_mz);
        phone.setText("");
        assertRefused(checkin, "请先输入住户联系电话");
        phone.setText("1390512");
        assertRefused(checkin, "请输入正确联系电话");
        phone.setText(guest.phone);
        assertRefused(checkin, "请选择常住地址后再操作");
        HotelCheckInTest.pickFirst(checkin, R.id.tv_address);
        assertRefused(checkin, "请签名后再操作");
        HotelCheckInTest.sign(checkin);
        assertRefused(checkin, "请输入房间号");
        ((EditText) checkin.findViewById(R.id.tv_room)).setText("8201");
        assertRefused(checkin, checkin.getString(R.string.toast_no_location_data_check_network));
        assertEquals(before, BackendServer.records("checkin").size());

        // Once a position is set, the same tap goes through. After 3.5 s of clock time the backend
        // holds exactly one more check-in.
        CareerFixture.locatedAt(23.1291, 113.2644);
        Screens.settle();
        Screens.click(checkin, R.id.button);
        Screens.advance(3500);
        Screens.settle();
        assertEquals(before + 1, BackendServer.records("checkin").size());
    }

    /** Turning the province wheel from 北京市 (five cities) to 西藏自治区 (one city) picks that city. */
    @Test
    public void aProvinceWithFewerCitiesCanBePicked() {
        BackendState.Account guest = HotelCheckInTest.guest();
        BackendState.Account waiter = HotelCheckInTest.waiter("平安旅馆", 0);
        HotelCheckinActivity checkin = HotelCheckInTest.checkInScreen(waiter, guest);
        Screens.click(checkin, R.id.tv_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheels = picker.findViewById(R.id.picker_one);
        // Walks up the parents from one wheel to the enclosing picker view, because only the wheel
        // has an id to find it by.
        while (!(wheels instanceof AddressWheelPickerPopView)) {
            wheels = (View) wheels.getParent();
        }

        ((AddressWheelPickerPopView) wheels).setDefaultValue(25);
        picker.findViewById(R.id.tv_next).performClick();
        Screens.settle();

        String address = ((TextView) checkin.findViewById(R.id.tv_address)).getText().toString();
        assertTrue(address, address.startsWith("西藏自治区 "));
    }

    @Test
    public void aCodeThatIsNoGuestsShowsTheServersAnswer() {
        BackendState.Account waiter = HotelCheckInTest.waiter("平安旅馆", 0);
        CareerFixture.signIn(waiter);
        CareerFixture.allowAll();
        HotelMainActivity main = HotelCheckInTest.hotelScreen();

        // The code carries a forged cert_token, so no check-in screen opens and the dialog shows
        // the backend's 二维码无效 answer.
        HotelCheckInTest.scanCode(main, "https://auth.idservice.example/wiiauth/qr?cert_token=forged&mode=0");

        assertNull(Screens.next());
        assertTrue(dialogTexts().contains("二维码无效"));
    }

    @Test
    public void aPrinterThePrinterCloudDoesNotKnowGetsNoSlip() {
        BackendState.Account guest = HotelCheckInTest.guest();
        BackendState.Account waiter = HotelCheckInTest.waiter("平安旅馆", 0);
        // The printer cloud knows only LP2-44003, while the paired printer nearby reports
        // LP2-FOREIGN.
        PrintCloudServer.addDevice("Lanlavo_P2", "LP2-44003");
        LanlavoPrinter stranger = LanlavoPrinter.pairedNearby("Lanlavo_P2-9999", "00:1B:44:00:00:99", "LP2-FOREIGN");
        CareerFixture.locatedAt(23.1291, 113.2644);
        HotelCheckinActivity checkin = HotelCheckInTest.checkInScreen(waiter, guest);
        HotelCheckInTest.pickFirst(checkin, R.id.tv_mz);
        HotelCheckInTest.pickFirst(checkin, R.id.tv_address);
        ((EditText) checkin.findViewById(R.id.tv_room)).setText("8203");
        HotelCheckInTest.sign(checkin);

        Screens.click(checkin, R.id.button);
        Screens.advance(3500);
        // The printer answers the search only after submit has started it. Five seconds let the
        // cloud's refusal reach the dialog.
        stranger.answerSearch();
        Screens.settle(5000);

        assertTrue(dialogTexts(), dialogTexts().contains("device not registered"));
        // The refused printer is not authorised and receives no job.
        assertFalse(PrintCloudServer.authorisedDevices().contains("LP2-FOREIGN"));
        assertEquals(0, stranger.jobs.size());
    }

    private static void assertRefused(HotelCheckinActivity checkin, String message) {
        Screens.click(checkin, R.id.button);
        // lastToast turns a missing toast into the text null, so a refusal that never appeared
        // fails here.
        assertEquals(message, HotelCheckInTest.lastToast());
    }

    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog the result is an empty string, so a contains check fails instead of
        // throwing.
        return dialog == null ? "" : String.join(" ", Screens.texts(dialog.getWindow().getDecorView()));
    }
}
