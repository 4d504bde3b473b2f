/*
 * Covers the successful badge reads and the history list. Verify and identify both start from the
 * chooser and read a card from a simulated badge. Each read leaves exactly one "idcard" record on
 * the stub backend: veriType 0 for verify, 1 for identify. The history test puts records straight
 * into the backend state, two for the signed-in operator and one for another operator. It then
 * checks that only the operator's two are listed.
 */
package cn.gov.obdavio.ns.wz.verifycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.DataMasker;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.IdentifyCardActivity;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyCardActivity;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.VerifyTypeChooseActivity;
import cn.gov.obdavio.ns.wz.newstyle.verifycard.record.VerifyCardRecordActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.BadgeDevice;
import cn.gov.obdavio.ns.wz.testing.Phone;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;
import stub.server.DecodeServer;

/** Verify and read an ID card with the badge, and the verification history. */
public class VerifyCardTest extends AppTest {

    /**
     * Uninstalls the badge after every test so the next test starts without one.
     */
    @After
    public void switchBadgeOff() {
        BadgeDevice.uninstall();
    }

    private static Activity chooser() {
        return Screens.start(VerifyTypeChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyTypeChooseActivity.class));
    }

    /**
     * Collects every backend record for idNum, in backend order, so callers can count duplicates.
     * Gives an empty list when there are none.
     */
    private static List<Object> savedFor(String idNum) {
        List<Object> mine = new java.util.ArrayList<>();
        for (Object o : BackendServer.records("idcard")) {
            if (idNum.equals(((BackendState.IdCardRecord) o).idNum)) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** The card on the badge is read, decoded in the cloud, saved as a verification and the result shown. */
    @Test
    public void verifyReadsTheCardAndSavesTheVerification() {
        Reading.signIn();
        Phone.location(true);
        BadgeDevice.install(BadgeDevice.card("王小明", "440106199003071234"));

        Activity choose = chooser();
        Screens.click(choose, R.id.tv_verify_card);
        Activity verify = Screens.next();
        assertTrue(verify instanceof VerifyCardActivity);
        // Success shows "核验成功"; the wait allows 30 seconds for the read to finish.
        Screens.click(verify, R.id.btn_next);

        Screens.waitForDevice("the verification result", 30000, () -> Screens.texts(verify).contains("核验成功"));
        List<Object> saved = savedFor("440106199003071234");
        // Exactly one record proves the verification was saved once.
        assertEquals(1, saved.size());
        BackendState.IdCardRecord rec = (BackendState.IdCardRecord) saved.get(0);
        assertEquals("王小明", rec.name);
        // veriType 0 marks a verify. The operator number must be the one Reading.signIn
        // registered.
        assertEquals(0, rec.veriType);
        assertEquals(Reading.OPERATOR_ID, rec.operatorIdNum);
    }

    /** Cards are read and their details (with the photo) shown, saved as readings; one is long-term. */
    @Test
    public void identifyShowsTheCardDetails() {
        Reading.signIn();
        Phone.location(true);
        // A valid number is the 17-digit prefix followed by the digit Accounts.checkDigit computes
        // from it.
        DecodeServer.Card longTerm = BadgeDevice.card("钱长青", "44010619650215004" + Accounts.checkDigit("44010619650215004"));
        longTerm.validFrom = "20150101";
        longTerm.validTo = "长期";
        // The same steps run once per card, and each pass installs that card's badge before
        // opening the chooser.
        for (DecodeServer.Card card : new DecodeServer.Card[] {BadgeDevice.card("赵丽", "440106199208150028"), longTerm}) {
            BadgeDevice.install(card);

            Activity choose = chooser();
            Screens.click(choose, R.id.tv_identify_card);
            Activity identify = Screens.next();
            assertTrue(identify instanceof IdentifyCardActivity);
            Screens.click(identify, R.id.btn_next);

            // The address appearing is taken as the sign that the details are filled in.
            Screens.waitForDevice("the card details", 30000, () -> Screens.texts(identify).contains(card.address));
            List<String> texts = Screens.texts(identify);
            // The name is shown masked, so the expected text is DataMasker.maskName's output, not
            // the raw name.
            assertTrue(texts.toString(), texts.contains(DataMasker.maskName(card.name)));
            assertTrue(texts.toString(), texts.contains("汉"));
            // card.birth is read as yyyyMMdd, so "19920815" must show as "1992年08月15日".
            assertTrue(texts.toString(), texts.contains(card.birth.substring(0, 4) + "年" + card.birth.substring(4, 6)
                    + "月" + card.birth.substring(6) + "日"));
            assertTrue(texts.toString(), texts.contains(card.grantDept));
            // The long-term card's validFrom "20150101" and validTo "长期" must show as
            // "2015.01.01-长期有效". The other card is expected to carry 2020-2040 dates by default.
            assertTrue(texts.toString(), texts.contains(card == longTerm ? "2015.01.01-长期有效" : "2020.01.01-2040.01.01"));
            ImageView portrait = identify.findViewById(R.id.img_portrait);
            // The portrait must be a BitmapDrawable 12 pixels wide; any other drawable type fails
            // the cast.
            assertEquals(12, ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth());
            List<Object> saved = savedFor(card.idNum);
            assertEquals(1, saved.size());
            // Each read is saved once, with veriType 1 marking an identify.
            assertEquals(1, ((BackendState.IdCardRecord) saved.get(0)).veriType);
        }
    }

    /** The history lists the signed-in user's verifications and readings of every month, with their results. */
    @Test
    public void historyListsMyVerifications() {
        BackendState.Account me = Reading.signIn();
        BackendState st = BackendServer.state();
        // Records are added under the state's monitor, so code that locks the same object never
        // sees a half-updated list.
        synchronized (st) {
            // Two records belong to the operator, a verify with result 0 and an identify with
            // result 1. The third belongs to another operator and must stay hidden.
            st.idCardRecords.add(record(me.idNum, 0, 0, "钱一", 1706745600000L));
            st.idCardRecords.add(record(me.idNum, 1, 1, "孙二", 1709251200000L));
            st.idCardRecords.add(record("110101197001010022", 0, 0, "周三", 1709337600000L));
        }

        Activity choose = chooser();
        Screens.click(choose, R.id.tv_right_title);
        Activity history = Screens.next();
        assertTrue(history instanceof VerifyCardRecordActivity);

        // Rows read "验证 name" for type 0 and "识读 name" for type 1.
        Screens.waitForDevice("the history", 10000, () -> Screens.texts(history).contains("验证 钱一"));
        List<String> texts = Screens.texts(history);
        assertTrue(texts.toString(), texts.contains("识读 孙二"));
        assertTrue(texts.toString(), texts.contains("成功") && texts.contains("失败"));
        // Another operator's record must not be listed.
        assertTrue(texts.toString(), !texts.contains("验证 周三"));
    }

    /**
     * The given time is used for both id and time. idNum ends in the type digit, so type 1 gives
     * "440106199001010011".
     */
    private static BackendState.IdCardRecord record(String operator, int type, int result, String name, long time) {
        BackendState.IdCardRecord r = new BackendState.IdCardRecord();
        r.id = time;
        r.operatorIdNum = operator;
        r.veriType = type;
        r.veriRes = result;
        r.name = name;
        r.idNum = "44010619900101001" + type;
        r.time = time;
        return r;
    }
}
