/*
 * Exercises the officer's examine flows from PoliceMainActivity: reading an ID card from an
 * installed BadgeDevice, typing a name and ID and passing a face check, and scanning a person's
 * code. Each flow ends on ExamineInfoShowFragment, where submit picks a visit state and a remark.
 * The test then reads, through last, the newest record the backend stored for that officer. A card
 * gives examineType 1, manual entry 2 and a scanned code 3; visit, refuse and leave are recorded
 * as visitorStatus "1", "2" and "0". Further tests cover a refused real-name check, union member
 * codes, reused codes and scanning without a position.
 */
package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import app.util.DataMasker;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.badge.BadgeReadFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineInfoShowFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.ExamineUploadSuccessActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.global.PoliceMainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.input.InputInfoExamineFragment;
import cn.gov.obdavio.ns.wz.newstyle.police.use.input.PoliceLvdtExamineActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.readcard.PoliceReadCardActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.scan.PoliceScanExamineActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.use.union.PoliceUnionExamineActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Face;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Examining a person by their ID card, by manual entry and face, by their code. */
public class ExamineTest extends PoliceTest {

    static final String UNIT = "上城区公安分局湖滨派出所";

    @After
    public void switchBadgeOff() {
        // Removes the badge device after each test so that a card installed by one test is never
        // read in the next.
        BadgeDevice.uninstall();
    }

    /** On the shown examine info: the visit state, a remark, and submit. */
    static void submit(Activity screen, int visitState, String remark) {
        // The cast is needed because Screens.fragment takes a FragmentActivity, while callers pass
        // whichever examine screen is open.
        ExamineInfoShowFragment info = Screens.fragment((androidx.fragment.app.FragmentActivity) screen,
                ExamineInfoShowFragment.class);
        // visitState is a radio button id such as R.id.rb_visit, looked up in the fragment's own
        // view.
        info.getView().findViewById(visitState).performClick();
        ((EditText) info.lengthCountEditText.findViewById(R.id.et_content)).setText(remark);
        info.btnNext.performClick();
        // Runs the work pending after the click, so callers can check the next screen and the
        // backend record.
        Screens.settle();
    }

    static BackendState.ExamineRecord last(BackendState.Account officer) {
        // examinedBy keeps the backend's order, oldest first, so the last element is this
        // officer's newest record.
        List<BackendState.ExamineRecord> mine = Police.examinedBy(officer);
        assertFalse("no examine record", mine.isEmpty());
        return mine.get(mine.size() - 1);
    }

    /** The person's ID card is read on the badge, shown, and the visit recorded. */
    @Test
    public void readCardExamineRecordsTheVisit() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        BadgeDevice.install(BadgeDevice.card("王小芳", "330106199205061527"));

        PoliceMainActivity police = Police.workspace();
        Screens.click(police, R.id.rl_readCardExamine);
        PoliceReadCardActivity read = Screens.next(PoliceReadCardActivity.class);
        Screens.fragment(read, BadgeReadFragment.class).btnNext.performClick();
        // Reading the card can take a while, so waitFor polls for the info fragment for up to
        // 30000 ms instead of settling once.
        Screens.waitFor("the card's examine info", 30000,
                () -> Screens.fragment(read, ExamineInfoShowFragment.class).isVisible());
        // Names are shown masked, so the expected text is built with DataMasker.maskName rather
        // than taken as the raw name.
        assertTrue(Screens.texts(read).contains(DataMasker.maskName("王小芳")));

        submit(read, R.id.rb_visit, "走访登记");

        assertTrue(Screens.texts(Screens.next(ExamineUploadSuccessActivity.class))
                .contains(Screens.string(R.string.text_police_examine_finish)));
        BackendState.ExamineRecord rec = last(me);
        // Card reading is examineType 1; rb_visit is stored as visitorStatus "1" and the remark is
        // stored unchanged.
        assertEquals(1, rec.examineType);
        assertEquals("330106199205061527", rec.idNum);
        assertEquals("1", rec.visitorStatus);
        assertEquals("走访登记", rec.remarks);
    }

    /**
     * Name and ID number typed in, the face checked against them, the visit recorded; then
     * "continue" for a second woman. Her sex and birth date come from the ID number.
     */
    @Test
    public void manualEntryWithFaceRecordsTheVisit() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);

        PoliceMainActivity police = Police.workspace();
        Screens.click(police, R.id.rl_inputLvdtExamine);
        PoliceLvdtExamineActivity lvdt = Screens.next(PoliceLvdtExamineActivity.class);
        InputInfoExamineFragment input = Screens.fragment(lvdt, InputInfoExamineFragment.class);
        // Both passes run on the same activity; the second starts after the result screen's
        // continue button has returned to it.
        for (String name : new String[] {"赵一鸣", "钱小梅"}) {
            // womansId gives an ID with an even 17th digit, which is why the page must show the
            // women's sex text and the record must hold sex 2.
            String idNum = Police.womansId();
            input.edtName.setText(name);
            input.edtId.setText(idNum);
            // Next is enabled only for an ID that passes its check, as the refused-check test
            // shows with a wrong check digit.
            assertTrue(input.btnInfoInputNext.isEnabled());
            input.btnInfoInputNext.performClick();
            Screens.settle();
            // The liveness licence is refused, as the screen says.
            assertTrue(Screens.latestDialogTexts().toString(),
                    Screens.latestDialogTexts().contains(Screens.string(R.string.text_lvdt_license_fail)));
            Screens.confirmLatestDialog();

            // Behind the licence: the face the liveness component hands on.
            Face.deliverTo(lvdt.licenseCallback);
            ExamineInfoShowFragment info = Screens.fragment(lvdt, ExamineInfoShowFragment.class);
            assertTrue(info.isVisible());
            assertEquals(Screens.string(R.string.text_sex_women), info.edtSex.getText().toString());
            // rb_refuse is stored as visitorStatus "2".
            submit(lvdt, R.id.rb_refuse, "拒绝配合");

            ExamineUploadSuccessActivity done = Screens.next(ExamineUploadSuccessActivity.class);
            BackendState.ExamineRecord rec = last(me);
            assertEquals(2, rec.examineType);
            assertEquals(idNum, rec.idNum);
            assertEquals(name, rec.fullName);
            assertEquals(2, rec.sex);
            // Characters 6 to 13 of the ID are the birth date: for 330106199205061527,
            // substring(6, 14) gives 19920506.
            assertEquals(idNum.substring(6, 14), rec.birthDate);
            assertEquals("2", rec.visitorStatus);
            // Continue finishes the success screen, and returnResult hands its result back to
            // lvdt, so the next pass starts there.
            Screens.click(done, R.id.btn_continueExamine);
            Police.returnResult(lvdt, done);
        }
    }

    /** A typed name and ID the real-name check refuses go straight to the failed result. */
    @Test
    public void refusedCertCheckShowsTheFailure() {
        Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        // The real-name check runs against this registered account, but a different name is typed
        // in below.
        BackendState.Account person = Police.person("钱多多");

        PoliceMainActivity police = Police.workspace();
        Screens.click(police, R.id.rl_inputLvdtExamine);
        PoliceLvdtExamineActivity lvdt = Screens.next(PoliceLvdtExamineActivity.class);
        InputInfoExamineFragment input = Screens.fragment(lvdt, InputInfoExamineFragment.class);
        input.edtName.setText("钱少少");
        // Replaces the last (check) digit, a '0' with '1' and anything else with '0', so the ID
        // fails its check and next stays disabled.
        input.edtId.setText(person.idNum.substring(0, 17) + (person.idNum.charAt(17) == '0' ? '1' : '0'));
        assertFalse("a wrong check digit passed", input.btnInfoInputNext.isEnabled());
        // With the correct ID and a wrong name, the local checks pass, so only the server's
        // real-name check can refuse it.
        input.edtId.setText(person.idNum);
        input.btnInfoInputNext.performClick();
        Screens.settle();
        // Confirms the licence-failure dialog before the face is delivered, as in the manual-entry
        // test.
        Screens.confirmLatestDialog();
        Face.deliverTo(lvdt.licenseCallback);

        ExamineUploadSuccessActivity result = Screens.next(ExamineUploadSuccessActivity.class);
        List<String> texts = Screens.texts(result);
        assertTrue(texts.toString(), texts.contains(Screens.string(R.string.text_police_examine_fail)));
        // The result screen shows both the failure text and the server's refusal reason.
        assertTrue(texts.toString(), texts.contains("实名核验未通过"));
    }

    /** The person's code is scanned, their info shown, and the visit recorded. */
    @Test
    public void scannedCodeExamineRecordsTheVisit() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        BackendState.Account person = Police.person("孙晓东");

        PoliceMainActivity police = Police.workspace();
        Screens.click(police, R.id.rl_scanExamine);
        Police.scan(police, BackendServer.personalCode(person.idNum, 66), BarcodeFormat.QR_CODE);

        PoliceScanExamineActivity scan = Screens.next(PoliceScanExamineActivity.class);
        assertTrue(Screens.texts(scan).contains(DataMasker.maskName("孙晓东")));
        submit(scan, R.id.rb_leave, "已离开");

        Screens.next(ExamineUploadSuccessActivity.class);
        BackendState.ExamineRecord rec = last(me);
        // A scanned code is examineType 3; rb_leave is stored as visitorStatus "0".
        assertEquals(3, rec.examineType);
        assertEquals(person.idNum, rec.idNum);
        assertEquals("0", rec.visitorStatus);
        assertEquals("已离开", rec.remarks);
    }

    /**
     * A union member's code shows the member notice, whose "next" goes back to scanning; a code
     * used once already is refused with the server's reason.
     */
    @Test
    public void memberCodesAndUsedCodes() {
        Accounts.signIn(Police.officer(UNIT, "police"));
        Police.location(true);
        BackendState.Account member = Police.person("周会员");
        // With the member role added under the state lock, the same code opens the union member
        // screen instead of the examine screen.
        synchronized (BackendServer.state()) {
            member.roles.add("member");
        }
        String code = BackendServer.personalCode(member.idNum, 66);

        PoliceMainActivity police = Police.workspace();
        Screens.click(police, R.id.rl_scanExamine);
        Police.scan(police, code, BarcodeFormat.QR_CODE);
        PoliceUnionExamineActivity union = Screens.next(PoliceUnionExamineActivity.class);
        assertTrue(Screens.texts(union).contains(DataMasker.maskName("周会员")));
        Screens.click(union, R.id.btn_next);
        // Next finishes the union screen; its result goes back to the workspace, which opens the
        // scanner again for the second scan.
        Police.returnResult(police, union);
        Police.scan(police, code, BarcodeFormat.QR_CODE);

        // The server refuses a code used once already with its reused-code reason, and no screen
        // opens.
        assertTrue(Screens.latestDialogTexts().toString(), Screens.latestDialogTexts().contains("二维码已使用，请刷新后重试"));
        assertNull(Screens.next());
    }

    /** Without a fix a scanned code is not sent; an activity canceler's is sent all the same. */
    @Test
    public void scannedCodesNeedAFixExceptForActivityCancelers() {
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        // Location services are on but there is no position: the scan completes, yet no request is
        // sent, no screen opens and no record is stored.
        Police.locationWithoutFix();
        BackendState.Account person = Police.person("吴无位");

        PoliceMainActivity police = Police.workspace();
        Screens.click(police, R.id.rl_scanExamine);
        Police.scan(police, BackendServer.personalCode(person.idNum, 66), BarcodeFormat.QR_CODE);
        assertNull(Screens.next());
        assertTrue(Police.examinedBy(me).isEmpty());

        // A second sign-in, as an activityCanceler of another unit with still no position; this
        // staff type's scan is sent and recorded once.
        BackendState.Account canceler = Accounts.signIn(Police.officer("市体育中心", "activityCanceler"));
        PoliceMainActivity desk = Police.workspace();
        Screens.click(desk, R.id.rl_scanExamine);
        Police.scan(desk, BackendServer.personalCode(person.idNum, 66), BarcodeFormat.QR_CODE);
        assertEquals(1, Police.examinedBy(canceler).size());
        assertTrue(Screens.next() != null);
    }
}
