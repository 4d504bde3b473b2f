/*
 * Drives the courier screens end to end against the stub backend. Each test seeds BackendServer
 * state, signs a person in through CareerFixture, opens a screen with a built intent and taps
 * through it. It then checks both what the backend stored and what the screens or the fake label
 * printers show. The static helpers below are shared with ExpressRulesTest. scanPackage keeps the
 * print screen's controller in printScreen so that leavePrintScreen can later close that same
 * screen, so scanPackage must come first.
 */
package cn.gov.obdavio.ns.wz.career;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.CommonResultFragment;
import cn.gov.obdavio.ns.wz.newstyle.express.apply.ExpressApplyActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.apply.ExpressUserInfoActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.print.ExpressPrintActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.record.ExpressRecordActivity;
import cn.gov.obdavio.ns.wz.newstyle.express.use.ExpressMainActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/**
 * A courier registers, registers a package and prints its label, looks at the history
 * and the profile. The home screen has no entry for these screens in this build: they are opened
 * with the intents HomeFragment.showHome() and showExpressUser() build.
 */
public class ExpressCourierTest extends AppTest {

    /**
     * Runs after each test, so whatever PrinterLinkShadow holds from this test's printers is
     * cleared before the next test makes its own.
     */
    @After
    public void switchPrintersOff() {
        PrinterLinkShadow.clear();
    }

    @Test
    public void registersAsACourierAndWaitsForReview() {
        // The company and outlet pickers read this list, so it has to be in the backend before the
        // apply screen opens.
        companies();
        BackendState.Account courier = person("赵快递");
        CareerFixture.signIn(courier);
        CareerFixture.allowAll();
        ExpressApplyActivity apply = Screens.start(ExpressApplyActivity.class,
                new Intent(CareerFixture.app(), ExpressApplyActivity.class));

        // fillForm confirms each picker as it opens, so the outlet saved below is the entry the
        // picker shows first.
        fillForm(apply, "20230417");
        Screens.click(apply, R.id.btn_next);
        // the result page, shown in the same container: its own "next"
        apply.getSupportFragmentManager().findFragmentByTag(CommonResultFragment.class.getSimpleName())
                .getView().findViewById(R.id.btn_next).performClick();
        Screens.settle();

        // Submitting leaves the registration under review on the backend. The result page's next
        // button moves on to the courier main screen, which shows the chosen company's name.
        assertEquals("审核中", courier.courier.verify);
        assertEquals("天河网点", courier.courier.point);
        assertEquals("20230417", courier.courier.number);
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next instanceof ExpressMainActivity);
        assertTrue(Screens.texts(next).contains("顺丰速运"));
    }

    @Test
    public void registersTwoPackagesAndPrintsTheirLabels() {
        // courier(...) gives the account a reviewed courier registration, so the main screen
        // offers scanning straight away.
        BackendState.Account courier = person("钱快递").courier("顺丰速运", "天河网点", "20230418", "审核通过");
        pack("SF7788001", "孙收件");
        pack("SF7788002", "郑收件");
        // The label printer answers the search under this name and address once answerSearch is
        // called. The address is what the backend later stores as the courier's bound printer.
        LabelPrinter printer = new LabelPrinter("QR-386A-0C21", "00:1B:49:00:00:01");
        ExpressMainActivity main = courierScreen(courier);

        ExpressPrintActivity print = scanPackage(main, "SF7788001");
        // 李寄件 is the sender that every package from pack() carries, so seeing it shows that the
        // print screen loaded the scanned package.
        assertTrue(Screens.texts(print).contains("李寄件"));
        // The title's right button starts the printer search. The printer answers and its row is
        // tapped, the package is confirmed by its check box, and only then does next print one
        // page.
        Screens.click(print, R.id.tv_right_title);
        printer.answerSearch();
        pickPrinter(0);
        ((CheckBox) print.findViewById(R.id.cb_check_package)).setChecked(true);
        Screens.click(print, R.id.btn_next);
        printer.awaitPages(1);

        // Picking the printer binds its address to the courier on the backend; the second package
        // below relies on this binding.
        assertEquals("00:1B:49:00:00:01", courier.courier.printerId);
        assertEquals(1, printer.pages.size());
        assertTrue(printer.pages.get(0), printer.pages.get(0).contains("SF7788001"));
        assertTrue(printer.pages.get(0).contains("孙收件"));
        // The latest express record is the one just printed, so its orderId must be the scanned
        // barcode.
        List<Object> history = BackendServer.records("express");
        assertEquals("SF7788001", ((Map<?, ?>) history.get(history.size() - 1)).get("orderId"));

        // the second package, after leaving the print screen: the bound printer is connected again
        leavePrintScreen(main);
        // There is no search and no printer pick this time: the bound printer is used again.
        // awaitPages(2) counts pages across both jobs.
        print = scanPackage(main, "SF7788002");
        ((CheckBox) print.findViewById(R.id.cb_check_package)).setChecked(true);
        Screens.click(print, R.id.btn_next);
        printer.awaitPages(2);

        assertEquals(2, printer.pages.size());
        assertTrue(printer.pages.get(1), printer.pages.get(1).contains("SF7788002"));
        history = BackendServer.records("express");
        assertEquals("SF7788002", ((Map<?, ?>) history.get(history.size() - 1)).get("orderId"));
        // 文件 is the goodsName that pack() gave each package, and it reappears as the history
        // record's item.
        assertEquals("文件", ((Map<?, ?>) history.get(history.size() - 1)).get("item"));
    }

    @Test
    public void showsTheCouriersHistoryAndProfile() {
        BackendState.Account courier = person("周快递").courier("顺丰速运", "天河网点", "20230419", "审核通过");
        // dueTime is the expiry that the profile shows as 至 20301231 止.
        courier.courier.dueTime = "20301231";
        // history() ties the record to this courier by ID number.
        history(courier, "SF7788101", "吴收件");
        ExpressMainActivity main = courierScreen(courier);

        // On the main screen, the title's right button opens the history and tv_expressInfo opens
        // the profile. Each is read as the next started screen.
        Screens.click(main, R.id.tv_right_title);
        ExpressRecordActivity records = (ExpressRecordActivity) Screens.next();
        assertTrue(Screens.texts(records).toString(), Screens.texts(records).contains("SF7788101"));

        Screens.click(main, R.id.tv_expressInfo);
        ExpressUserInfoActivity profile = (ExpressUserInfoActivity) Screens.next();
        List<String> texts = Screens.texts(profile);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("顺丰速运", "天河网点", "20230419", "至 20301231 止", "审核通过")));
    }

    // ---- shared steps of the courier tests ----

    static void companies() {
        // Writes to the shared backend state are made under its own lock, the same lock that every
        // writer in these tests takes.
        BackendState st = BackendServer.state();
        synchronized (st) {
            st.config.courierCompanies.put("顺丰速运", Arrays.asList("天河网点", "越秀网点"));
            st.config.courierCompanies.put("中通快递", Arrays.asList("白云网点"));
        }
    }

    static BackendState.Account person(String name) {
        // idNumber() gives a different ID on each call and phone() derives the mobile number from
        // it, so accounts made in one run do not clash. The password is built from the ID as well.
        String id = CareerFixture.idNumber();
        return BackendServer.addAccount("101", name, id, CareerFixture.phone(id), "C0urier" + id.charAt(17));
    }

    /** A package the backend knows by its barcode. */
    static void pack(String barcode, String recipient) {
        Map<String, String> d = new LinkedHashMap<>();
        d.put("mailNo", barcode);
        d.put("expressNum", barcode);
        d.put("sendName", "李寄件");
        d.put("sendPhone", "13900001111");
        d.put("sendArea", "广东省广州市天河区");
        d.put("sendDetailAddress", "天河路1号");
        d.put("recipientName", recipient);
        d.put("recipientPhone", "13900002222");
        d.put("receiveArea", "北京市东城区");
        d.put("receiveDetailAddress", "东长安街2号");
        d.put("shortAddress", "京-东城");
        // goodsName becomes the item of the history record that a print leaves, as
        // registersTwoPackagesAndPrintsTheirLabels checks.
        d.put("goodsName", "文件");
        d.put("weight", "0.5kg");
        BackendState st = BackendServer.state();
        synchronized (st) {
            // Packages are keyed by barcode. ExpressRulesTest scans a barcode never put here and
            // expects the backend's not-found answer.
            st.config.packages.put(barcode, d);
        }
    }

    /** A package the courier sent earlier. */
    static void history(BackendState.Account courier, String barcode, String recipient) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("orderId", barcode);
        h.put("item", "文件");
        h.put("name", recipient);
        h.put("date", "2026-12-01 10:00");
        // The courier field holds the courier's ID number, which links this record to that
        // account.
        h.put("courier", courier.idNum);
        BackendState st = BackendServer.state();
        synchronized (st) {
            st.expressHistory.add(h);
        }
    }

    /** Signed in, the courier screen as showExpressUser opens it (expSvc loadExpressUser's reply). */
    static ExpressMainActivity courierScreen(BackendState.Account courier) {
        // Sign-in must come before expressUser(), which sends the login token, name and ID number
        // that signIn stored.
        CareerFixture.signIn(courier);
        CareerFixture.allowAll();
        Intent open = new Intent(CareerFixture.app(), ExpressMainActivity.class)
                .putExtra("IntentData", CareerFixture.expressUser());
        return Screens.start(ExpressMainActivity.class, open);
    }

    /**
     * Holds the controller of the print screen last opened by scanPackage. leavePrintScreen uses
     * it to take that screen through pause, stop and destroy, so it is valid only after a
     * scanPackage call.
     */
    private static ActivityController<ExpressPrintActivity> printScreen;

    /** Taps scan and holds the package's code in front of the camera; returns the print screen. */
    static ExpressPrintActivity scanPackage(ExpressMainActivity main, String barcode) {
        CareerFixture.scanFrom(main, barcode);
        // Gives the main screen 300 ms to look the barcode up on the backend and start the print
        // screen.
        Screens.advance(300);
        Intent next = Screens.nextIntent();
        // Any other outcome fails here and quotes the latest toast text, so a refusal shown as a
        // toast appears in the failure message.
        if (next == null || !ExpressPrintActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("no print screen but " + next + "; " + HotelCheckInTest.lastToast());
        }
        // Built through Robolectric rather than Screens.start so that the controller is kept for
        // leavePrintScreen.
        printScreen = Robolectric.buildActivity(ExpressPrintActivity.class, next).setup();
        Screens.settle();
        return printScreen.get();
    }

    /** Goes back from the print screen: it closes (and its printer link) and hands the bound printer back. */
    static void leavePrintScreen(ExpressMainActivity main) {
        ExpressPrintActivity print = printScreen.get();
        // Back is pressed first so the print screen sets its result and finishes. The result then
        // goes to the main screen, and only after that is the screen destroyed, which closes its
        // printer link.
        print.onBackPressed();
        Screens.returnResult(main, print.getIntent(), print);
        printScreen.pause().stop().destroy();
        Screens.settle();
    }

    /** Taps a printer in the list the search shows. */
    static void pickPrinter(int row) {
        Dialog list = ShadowDialog.getLatestDialog();
        ListView devices = list.findViewById(R.id.listview);
        // The row is built from the adapter with no view to reuse, and the click goes to its
        // layout_item rather than to the list itself.
        devices.getAdapter().getView(row, null, devices).findViewById(R.id.layout_item).performClick();
        Screens.settle();
    }

    /** Fills the registration form: company, outlet, number, phone, expiry and the work card photo. */
    static void fillForm(ExpressApplyActivity apply, String number) {
        // Each picker dialog is confirmed with tv_next as soon as it opens, taking its first
        // entry. The expiry dialog is confirmed with tv_sure.
        Screens.click(apply, R.id.tv_express_company);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        Screens.click(apply, R.id.tv_offline_point);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_next).performClick();
        ((EditText) apply.findViewById(R.id.edt_id)).setText(number);
        ((EditText) apply.findViewById(R.id.edt_phoneNum)).setText("13912340000");
        Screens.click(apply, R.id.tv_expire);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Screens.settle();
        photo(apply);
    }

    /** Takes the work card photo: the camera writes the picture where the program asked it to. */
    static void photo(ExpressApplyActivity apply) {
        Screens.click(apply, R.id.tv_take_photo);
        // The camera request names its output Uri in EXTRA_OUTPUT. The test serves the JPEG at
        // that Uri and reports RESULT_OK with no data, so the screen has to read the picture from
        // the Uri it chose.
        ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
        Uri target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = workCard();
        shadowOf(CareerFixture.app().getContentResolver()).registerInputStreamSupplier(target,
                () -> new ByteArrayInputStream(jpeg));
        shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Screens.settle();
    }

    private static byte[] workCard() {
        // A 640 by 400 picture in one flat colour, compressed as JPEG at quality 90, serves as the
        // work card photo.
        Bitmap card = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        new Canvas(card).drawColor(Color.rgb(40, 90, 160));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
