package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.setting.share.BraraLinDialog;
import app.util.DataMasker;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.braralin.BraraLinDetailActivity;
import cn.gov.obdavio.ns.wz.newstyle.braralin.BraraLinHistoryActivity;
import cn.gov.obdavio.ns.wz.newstyle.braralin.BraraLinMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.braralin.BraraLinScanActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The trusted label of a scanned person, and the label history. */
public class TrustedLabelTest extends PoliceTest {

    private static final AtomicLong IDS = new AtomicLong(8_000_000L + System.nanoTime() % 100_000L);

    /** A signed-in account granted the trusted-label authority. */
    private static BackendState.Account labelUser() {
        BackendState.Account me = Police.person("卫标签");
        synchronized (BackendServer.state()) {
            me.trustedLabel();
        }
        Police.location(true);
        return Accounts.signIn(me);
    }

    private static BackendState.Account labelled(String name, String level) {
        BackendState.Account p = Police.person(name);
        synchronized (BackendServer.state()) {
            p.label(level);
        }
        return p;
    }

    private static List<BackendState.LabelLog> logOf(BackendState.Account me) {
        List<BackendState.LabelLog> mine = new ArrayList<>();
        for (Object o : BackendServer.records("label")) {
            if (me.idNum.equals(((BackendState.LabelLog) o).operatorIdNum)) {
                mine.add((BackendState.LabelLog) o);
            }
        }
        return mine;
    }

    private static BraraLinScanActivity scanner() {
        BraraLinMainActivity main = Screens.start(BraraLinMainActivity.class, Police.intent(BraraLinMainActivity.class));
        Screens.click(main, R.id.btn_scan);
        return Screens.next(BraraLinScanActivity.class);
    }

    private static BraraLinDialog label() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no label shown; dialog " + Screens.latestDialogTexts(), d instanceof BraraLinDialog && d.isShowing());
        return (BraraLinDialog) d;
    }

    /** From the home item, a person's code is scanned and their label shown. */
    @Test
    public void scannedCodeShowsThePersonsLabel() {
        BackendState.Account me = labelUser();
        BackendState.Account person = labelled("蒋重点", "1");

        MainActivity home = PoliceWorkspaceTest.home();
        Screens.tap(home, Screens.string(R.string.title_trusted_label));
        BraraLinMainActivity main = Screens.next(BraraLinMainActivity.class);
        Screens.click(main, R.id.btn_scan);
        BraraLinScanActivity scan = Screens.next(BraraLinScanActivity.class);
        Scanner.show(scan.mBarcodeView, Scanner.barcode(BackendServer.personalCode(person.idNum, 66), BarcodeFormat.QR_CODE));

        BraraLinDialog shown = label();
        List<String> texts = Screens.texts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(DataMasker.maskName("蒋重点")));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ic_label).getVisibility());
        assertEquals(1, logOf(me).size());
        assertEquals("1", logOf(me).get(0).labelType);
    }

    /**
     * What is no QR code is refused unsent; the user's own code still shows the label (7015); a
     * used code shows the server's reason.
     */
    @Test
    public void labelScanRules() {
        BackendState.Account me = labelUser();
        BackendState.Account person = labelled("沈普通", "0");
        BraraLinScanActivity scan = scanner();

        Scanner.show(scan.mBarcodeView, Scanner.barcode("LABEL-0042", BarcodeFormat.CODE_128));
        assertEquals(Screens.string(R.string.toast_put_qrcode_into_windows_please), Screens.latestToast());
        assertTrue(logOf(me).isEmpty());

        Scanner.show(scan.mBarcodeView, Scanner.barcode(BackendServer.personalCode(me.idNum, 66), BarcodeFormat.QR_CODE));
        BraraLinDialog own = label();
        assertTrue(Screens.texts(own.getWindow().getDecorView()).contains(DataMasker.maskName("卫标签")));
        own.findViewById(R.id.btn_next).performClick();
        Screens.advance(1100);

        String code = BackendServer.personalCode(person.idNum, 66);
        Scanner.show(scan.mBarcodeView, Scanner.barcode(code, BarcodeFormat.QR_CODE));
        BraraLinDialog normal = label();
        assertEquals(View.INVISIBLE, normal.findViewById(R.id.ic_label).getVisibility());
        normal.findViewById(R.id.btn_next).performClick();
        Screens.advance(1100);

        Scanner.show(scan.mBarcodeView, Scanner.barcode(code, BarcodeFormat.QR_CODE));
        assertTrue(Screens.latestDialogTexts().toString(), Screens.latestDialogTexts().contains("二维码已使用，请刷新后重试"));
        assertEquals(2, logOf(me).size());
    }

    private static void logged(BackendState.Account me, String name, String level, long time) {
        synchronized (BackendServer.state()) {
            BackendState.LabelLog g = new BackendState.LabelLog();
            g.id = IDS.incrementAndGet();
            g.operatorIdNum = me.idNum;
            g.fullName = name;
            g.sex = 2;
            g.labelType = level;
            g.portrait = Face.portrait();
            g.time = time;
            BackendServer.state().labelLogs.add(g);
        }
    }

    /** The history pages through the label log; a row opens its details. */
    @Test
    public void historyPagesThroughTheLabelLog() {
        BackendState.Account me = labelUser();
        long now = System.currentTimeMillis();
        for (int k = 1; k <= 11; k++) {
            logged(me, String.format("被查人%02d", k), k % 3 == 0 ? "2" : "0", now - (11 - k) * 60_000L);
        }

        BraraLinMainActivity main = Screens.start(BraraLinMainActivity.class, Police.intent(BraraLinMainActivity.class));
        Screens.click(main, R.id.tv_right_title);
        BraraLinHistoryActivity history = Screens.next(BraraLinHistoryActivity.class);
        Screens.waitFor("the first page", () -> TasksAndRecordsTest.rows(history.rvRecord).getData().size() == 10);
        history.onLoadMore();
        Screens.settle();
        assertEquals(11, TasksAndRecordsTest.rows(history.rvRecord).getData().size());

        TasksAndRecordsTest.tapRow(history.rvRecord, 0);
        BraraLinDetailActivity detail = Screens.next(BraraLinDetailActivity.class);
        assertTrue(Screens.texts(detail).contains(DataMasker.maskName("被查人11")));
        assertEquals(View.INVISIBLE, detail.imgLabelLevel.getVisibility());
    }

    /** Job 47: a logged record without a label type still lists and opens, with no icon. */
    @Test
    public void aRecordWithoutALabelTypeOpens() {
        BackendState.Account me = labelUser();
        logged(me, "被查人", null, System.currentTimeMillis());

        BraraLinMainActivity main = Screens.start(BraraLinMainActivity.class, Police.intent(BraraLinMainActivity.class));
        Screens.click(main, R.id.tv_right_title);
        BraraLinHistoryActivity history = Screens.next(BraraLinHistoryActivity.class);
        Screens.waitFor("the record", () -> TasksAndRecordsTest.rows(history.rvRecord).getData().size() == 1);
        TasksAndRecordsTest.tapRow(history.rvRecord, 0);
        BraraLinDetailActivity detail = Screens.next(BraraLinDetailActivity.class);
        assertEquals(View.INVISIBLE, detail.imgLabelLevel.getVisibility());
    }
}
