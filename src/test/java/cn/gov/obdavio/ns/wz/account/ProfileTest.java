/*
 * Checks the signed-in profile screen against the backend account: masked name, ID and phone, the
 * validity range and the credit score. Two flows change data from the profile: adding a start date
 * with the long-term switch, and binding a new phone through SMS and the face step. Each is
 * checked in the session, in the backend record, and on the profile screen, which stays open
 * throughout.
 */
package cn.gov.obdavio.ns.wz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.login.LoginState;
import app.util.DataMasker;
import app.util.DateUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.PhoneNumInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.fragment.SmsInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.userinfo.UserInfoActivity;
import cn.gov.obdavio.ns.wz.newstyle.userinfo.changephone.ChangePhoneActivity;
import cn.gov.obdavio.ns.wz.newstyle.userinfo.expire.ComplementExpireDateActivity;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The profile with the credit score, adding validity dates, changing the phone. */
public class ProfileTest extends AppTest {

    @Before
    public void loggedOut() {
        Steps.signOut();
    }

    static UserInfoActivity profile() {
        return Screens.start(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
    }

    @Test
    public void theProfileShowsWhatTheServerHolds() {
        BackendState.Account me = Steps.account(Steps.newPhone());
        // Dates are written in yyyyMMdd form under the server state's lock before signing in, so
        // they are already on the account when the profile loads.
        synchronized (BackendServer.state()) {
            me.idStartDate = "20200101";
            me.idEndDate = "20301231";
        }
        Accounts.signIn(me);

        UserInfoActivity profile = profile();
        assertEquals(DataMasker.maskName(me.fullName), profile.tvName.getText().toString());
        assertEquals(DataMasker.maskIdCard(me.idNum), profile.tvCardNum.getText().toString());
        assertEquals(DataMasker.maskPhone(me.phone), profile.tvPhoneNum.getText().toString());
        // The two stored dates are shown as a dotted range: 20200101 and 20301231 become
        // 2020.01.01-2030.12.31.
        assertEquals("2020.01.01-2030.12.31", profile.tvCardExpire.getText().toString());
        // 600 plus 20 for the validity dates the server holds
        assertEquals("620", profile.tvAuthScore.getText().toString());
    }

    @Test
    public void addLongTermValidityDates() {
        BackendState.Account me = Steps.signIn();
        UserInfoActivity profile = profile();
        // The freshly signed-in account shows the supplement label in place of dates. Tapping it
        // requests the date screen, which the test then starts itself.
        assertEquals(Screens.string(R.string.dialog_btn_supplement), profile.tvCardExpire.getText().toString());
        Screens.click(profile.tvCardExpire);
        Intent next = Steps.started(ComplementExpireDateActivity.class);
        ComplementExpireDateActivity dates = Screens.start(ComplementExpireDateActivity.class, next);

        Screens.click(dates.rlStartDate);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the picker with the date it offers. The start date is then read back from the
        // screen and turned into the numeric form the session and the backend keep.
        Screens.click(picker.findViewById(R.id.tv_sure));
        String start = DateUtils.toNumericDate(dates.tvStartTime.getText().toString());
        // The long-term switch makes the end date 00000000, checked in the session, in the backend
        // record and in the profile's range text.
        Screens.click(dates.swLongTime);
        Screens.click(dates.btnNext);

        // The date screen finishing marks the update as done.
        Screens.waitFor("the update", () -> dates.isFinishing());
        assertEquals(Screens.string(R.string.text_complement_card_date_suc), Screens.latestToast());
        assertEquals(start, LoginState.getInstance().getIdStartDate());
        assertEquals("00000000", LoginState.getInstance().getIdEndDate());
        synchronized (BackendServer.state()) {
            assertEquals(start, me.idStartDate);
            assertEquals("00000000", me.idEndDate);
        }
        assertEquals(DateUtils.formatDateRange(start, "00000000"), profile.tvCardExpire.getText().toString());
    }

    @Test
    public void changeThePhone() {
        BackendState.Account me = Steps.signIn();
        UserInfoActivity profile = profile();
        Screens.click(profile.tvPhoneNum);
        Intent next = Steps.started(ChangePhoneActivity.class);
        ChangePhoneActivity change = Screens.start(ChangePhoneActivity.class, next);

        String phone = Steps.newPhone();
        PhoneNumInputFragment phonePage = Screens.fragment(change, PhoneNumInputFragment.class);
        Screens.type(phonePage.edtPhoneNum, phone);
        Screens.click(phonePage.btnGetPhoneCode);
        SmsInputFragment sms = Screens.fragment(change, SmsInputFragment.class);
        Screens.waitFor("the SMS page", () -> !sms.isResendEnabled());
        Screens.type(sms.smsEditText.getEditText(), BackendServer.lastSmsCode(phone));
        // Changing the phone needs the face step after the SMS code, unlike the complement flow.
        Steps.faceStep(change);

        Screens.waitFor("the update", () -> change.isFinishing());
        assertEquals(Screens.string(R.string.text_change_phone_suc), Screens.latestToast());
        assertEquals(phone, LoginState.getInstance().getMobileNum());
        assertEquals(DataMasker.maskPhone(phone), profile.tvPhoneNum.getText().toString());
        synchronized (BackendServer.state()) {
            assertEquals(phone, me.phone);
        }
        // The profile screen that launched the change stays open and already shows the new masked
        // phone.
        assertFalse(profile.isFinishing());
    }
}
