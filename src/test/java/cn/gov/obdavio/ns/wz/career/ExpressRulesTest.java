/*
 * Checks the rules the courier screens enforce, reusing ExpressCourierTest's helpers to seed the
 * backend and open screens. The apply screen's next button follows the form's validity. The print
 * button needs both a picked printer and a checked package, and the printer search lists only one
 * of two nearby printers. A barcode the backend does not know ends in a dialog, with no print
 * screen and no record.
 */
package cn.gov.obdavio.ns.wz.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.express.apply.ExpressApplyActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.print.ExpressPrintActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.use.ExpressMainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The checks the courier jobs rest on: the registration form, the package check, the printer names, a bad barcode. */
public class ExpressRulesTest extends AppTest {

    /**
     * Clears PrinterLinkShadow after each test, so the printers made here are gone before the next
     * test.
     */
    @After
    public void switchPrintersOff() {
        PrinterLinkShadow.clear();
    }

    @Test
    public void theRegistrationGoesOnlyWithEveryFieldAnEightCharacterNumberAndThePhoto() {
        ExpressCourierTest.companies();
        CareerFixture.signIn(ExpressCourierTest.person("吴快递"));
        CareerFixture.allowAll();
        ExpressApplyActivity apply = Screens.start(ExpressApplyActivity.class,
                new Intent(CareerFixture.app(), ExpressApplyActivity.class));
        EditText number = apply.findViewById(R.id.edt_id);

        // A seven-character number keeps next disabled even though every other field and the photo
        // are filled; the eighth character enables it.
        ExpressCourierTest.fillForm(apply, "2023041");
        assertFalse(apply.findViewById(R.id.btn_next).isEnabled());
        number.setText("20230417");
        assertTrue(apply.findViewById(R.id.btn_next).isEnabled());
        ((EditText) apply.findViewById(R.id.edt_phoneNum)).setText("2391234000");
        assertFalse(apply.findViewById(R.id.btn_next).isEnabled());
        ((EditText) apply.findViewById(R.id.edt_phoneNum)).setText("13912340000");
        // Deleting the photo disables next even with a new eight-character number, so the photo is
        // required.
        Screens.click(apply, R.id.img_delete);
        number.setText("20230418");
        assertFalse(apply.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void aLabelIsPrintedOnlyForACheckedPackageOnAClassicQr386aPrinter() {
        BackendState.Account courier = ExpressCourierTest.person("郑快递").courier("顺丰速运", "天河网点", "20230420", "审核通过");
        ExpressCourierTest.pack("SF7788201", "冯收件");
        LabelPrinter bleOnly = new LabelPrinter("QR-386A-LE", "00:1B:49:00:00:02");
        LabelPrinter classic = new LabelPrinter("QR-386A-0C23", "00:1B:49:00:00:03");
        ExpressMainActivity main = ExpressCourierTest.courierScreen(courier);
        ExpressPrintActivity print = ExpressCourierTest.scanPackage(main, "SF7788201");

        // Next stays disabled before any printer is picked or package checked.
        assertFalse(print.findViewById(R.id.btn_next).isEnabled());
        Screens.click(print, R.id.tv_right_title);
        bleOnly.answerSearch();
        classic.answerSearch();
        ListView found = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Both printers answered the search, but the list holds one row. The printer picked at row
        // 0 is the one that later receives the page.
        assertEquals(1, found.getAdapter().getCount());
        ExpressCourierTest.pickPrinter(0);
        CheckBox checked = print.findViewById(R.id.cb_check_package);
        checked.setChecked(true);
        // Unchecking after checking disables next again.
        checked.setChecked(false);
        assertFalse(print.findViewById(R.id.btn_next).isEnabled());
        checked.setChecked(true);
        Screens.click(print, R.id.btn_next);
        classic.awaitPages(1);

        assertEquals(1, classic.pages.size());
        // Only the listed printer gets the page; the other gets none.
        assertEquals(0, bleOnly.pages.size());
    }

    @Test
    public void aBarcodeTheBackendDoesNotKnowShowsItsAnswer() {
        BackendState.Account courier = ExpressCourierTest.person("王快递").courier("顺丰速运", "天河网点", "20230421", "审核通过");
        ExpressMainActivity main = ExpressCourierTest.courierScreen(courier);

        CareerFixture.scanFrom(main, "SF0000000");
        Screens.advance(300);

        // SF0000000 was never put in with pack(), so no print screen opens and the backend's
        // answer shows in a dialog. No express record holds the barcode either.
        assertNull(Screens.next());
        String shown = String.join(" ", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(shown, shown.contains("未找到该快件"));
        assertTrue(BackendServer.records("express").stream().noneMatch(h -> h.toString().contains("SF0000000")));
    }
}
