/*
 * Drives the authority application flow for a newly signed-in officer whose staff record in
 * BackendServer's state is set up beforehand. Tests reach AuthorityApplyActivity either through
 * the home screen's police item or by starting it directly with the entity from a policeinfo
 * error. They then scan a QR code through Police.scan and check dialogs, toasts, page texts and
 * the staff record the server ends up holding. Every read or write of a staff record here happens
 * inside synchronized on BackendServer.state().
 */
package cn.gov.obdavio.ns.wz.police;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;

import app.login.LoginState;
import app.util.JsonUtils;
import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceAuthorityResponseEntity;
import cn.gov.obdavio.ns.wz.career.police.entity.response.PoliceInfoBean;
import cn.gov.obdavio.ns.wz.network.retrofit.NetErrorException;
import cn.gov.obdavio.ns.wz.network.retrofit.RetrofitApi;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.apply.AuthorityApplyActivity;
import cn.gov.obdavio.ns.wz.newstyle.police.apply.AuthorityFragment;
import cn.gov.obdavio.ns.wz.testing.Accounts;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** Applying for a police or staff authority with a unit's scanned authority code. */
public class AuthorityApplyTest extends PoliceTest {

    private static final String UNIT = "拱墅区公安分局米市巷派出所";
    private static final String NEW_UNIT = "拱墅区公安分局湖墅派出所";

    /** The apply screen as the home item opens it on a policeinfo error (HomeFragment.openDetail). */
    private static AuthorityApplyActivity applyScreen() {
        // Builds the same policeinfo request body that Police.workspace sends, with the test
        // position and the current login token.
        PoliceInfoBean bean = new PoliceInfoBean();
        bean.setLatitude(Police.LAT);
        bean.setLongitude(Police.LNG);
        bean.setLogin_token(LoginState.getInstance().getLoginToken());
        PoliceAuthorityResponseEntity info = null;
        // Only a refused call yields an entity: if the call succeeds, info stays null and the
        // screen is started with a null extra.
        try {
            RetrofitApi.getInstance().getRetrofitNetService().getPoliceInfo(JsonUtils.obtain().toJson(bean)).blockingFirst();
        } catch (NetErrorException e) {
            info = (PoliceAuthorityResponseEntity) e.getEntity();
        }
        Intent intent = Police.intent(AuthorityApplyActivity.class).putExtra("IntentData", info);
        return Screens.start(AuthorityApplyActivity.class, intent);
    }

    private static BackendState.Staff staffOf(BackendState.Account a) {
        // Read under the same lock that officerWith holds when it writes the record.
        synchronized (BackendServer.state()) {
            return a.staff;
        }
    }

    /** An officer whose authority the manager has put in this state (null: none at all). */
    private static BackendState.Account officerWith(Integer managerVerifyStatus, String reason) {
        // Police.officer creates a new account with a fresh ID each time, so every call starts
        // from an active police officer of UNIT.
        BackendState.Account me = Accounts.signIn(Police.officer(UNIT, "police"));
        synchronized (BackendServer.state()) {
            // A null status removes the staff record entirely; any other status keeps the record
            // but makes it inactive and gives it the manager's status and reason.
            if (managerVerifyStatus == null) {
                me.staff = null;
            } else {
                me.staff.active = false;
                me.staff.managerVerifyStatus = managerVerifyStatus;
                me.staff.managerVerifyReason = reason;
            }
        }
        return me;
    }

    /** An application the manager refused; the reason is shown and a new unit's code applied for. */
    @Test
    public void scannedAuthorityCodeAppliesToTheUnit() {
        // Status 2 is the refused state: the dialog asserted below must show the reason given
        // here.
        BackendState.Account me = officerWith(2, "单位调整");
        Police.location(true);
        // Registers an authority code for NEW_UNIT with staff type police; the returned text is
        // what the scanner will read.
        String authorityCode = BackendServer.addAuthority(NEW_UNIT, "police", false);

        MainActivity home = PoliceWorkspaceTest.home();
        PoliceWorkspaceTest.tapPolice(home);
        AuthorityApplyActivity apply = Screens.next(AuthorityApplyActivity.class);
        assertTrue(Screens.latestDialogTexts().toString(), Screens.latestDialogTexts().contains(
                Screens.string(R.string.text_police_authority_apply_refuse, "单位调整")));
        // The refusal dialog is confirmed first; the apply button then opens the scanner, which
        // Police.scan expects to find as the next started intent.
        Screens.confirmLatestDialog();
        Screens.fragment(apply, AuthorityFragment.class).btnLogin.performClick();
        Screens.settle();
        Police.scan(apply, authorityCode, BarcodeFormat.QR_CODE);
        // Gives the handling of the scan result 300 ms to run before the confirmation dialog for
        // NEW_UNIT is checked.
        Screens.advance(300);

        assertTrue(Screens.latestDialogTexts().toString(),
                Screens.latestDialogTexts().contains(Screens.string(R.string.text_police_authority_apply_content, NEW_UNIT)));
        Screens.confirmLatestDialog();

        assertTrue(Screens.texts(apply).contains(Screens.string(R.string.text_apply_success)));
        // After confirming, the server holds a new application: the unit is switched, the status
        // is back to 0 and the record is still inactive.
        BackendState.Staff staff = staffOf(me);
        assertEquals(NEW_UNIT, staff.workUnit);
        assertEquals(0, staff.managerVerifyStatus);
        assertFalse(staff.active);
    }

    /** A code that is not a unit's authority code, or has nothing after '=', is refused unsent. */
    @Test
    public void otherCodesAreRefused() {
        // With no staff record at all, any code that got sent would create one, so the final
        // assertNull shows that nothing was sent.
        BackendState.Account me = officerWith(null, null);
        Police.location(true);
        AuthorityApplyActivity apply = applyScreen();
        AuthorityFragment page = Screens.fragment(apply, AuthorityFragment.class);

        // A person's own code and a URL ending in an empty query are each refused with the
        // wrong-code toast and no dialog.
        for (String code : new String[]{
                BackendServer.personalCode(me.idNum, 66),
                "https://auth.example/trusted-auth-mgmt-test/register-trusted-auth?"}) {
            page.btnLogin.performClick();
            Screens.settle();
            Police.scan(apply, code, BarcodeFormat.QR_CODE);
            Screens.advance(300);
            assertEquals(Screens.string(R.string.text_police_authority_scan_wrong_qr_code), Screens.latestToast());
            assertTrue(Screens.latestDialogTexts().isEmpty());
        }
        assertNull(staffOf(me));
    }

    /**
     * An application already made (3002) picks the page: waiting shows it submitted; refused shows
     * the apply page with the reason once; stopped shows the authority stopped.
     */
    @Test
    public void theApplicationStateChoosesThePage() {
        // Status 0 is an application still waiting: the page shows it as submitted.
        officerWith(0, null);
        assertTrue(Screens.texts(applyScreen()).contains(Screens.string(R.string.text_apply_success)));

        officerWith(2, "名额已满");
        AuthorityApplyActivity refused = applyScreen();
        assertTrue(Screens.fragment(refused, AuthorityFragment.class).isVisible());
        assertTrue(Screens.latestDialogTexts().toString(), Screens.latestDialogTexts().contains(
                Screens.string(R.string.text_police_authority_apply_refuse, "名额已满")));
        Screens.confirmLatestDialog();
        // A second apply screen for the same refused state shows the apply page without the
        // refusal dialog, so the fact that it was shown outlives the first activity.
        AuthorityApplyActivity again = applyScreen();
        assertTrue(Screens.fragment(again, AuthorityFragment.class).isVisible());
        assertFalse(Screens.latestDialogTexts().contains(
                Screens.string(R.string.text_police_authority_apply_refuse, "名额已满")));

        // Status 1 is the stopped state, shown with the authority-stop tip.
        officerWith(1, null);
        assertTrue(Screens.texts(applyScreen()).contains(Screens.string(R.string.text_authority_stop_tips_one)));
    }
}
