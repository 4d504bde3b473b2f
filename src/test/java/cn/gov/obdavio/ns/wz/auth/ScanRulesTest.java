/*
 * Checks the local rules the app applies between scanning a code and starting an auth. Tests build
 * requests on the stub backend and may edit them under the state's lock to make them used,
 * expired, distant or tied to another holder. They then scan and expect a specific dialog or
 * toast, or expect the tips not to appear. scanAndExpect waits for a dialog text and dismisses
 * that dialog, so several codes can be scanned in turn from the same home screen. The last test
 * runs a mode-22 auth with a wrong code and reads the result's item icons through icon().
 */
package cn.gov.obdavio.ns.wz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;

import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;

import cn.gov.obdavio.ns.wz.R;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.Auth22Activity;
import cn.gov.obdavio.ns.wz.newstyle.auth.mode.AuthPswInputFragment;
import cn.gov.obdavio.ns.wz.newstyle.common.authresult.NewAuthResultActivity;
import cn.gov.obdavio.ns.wz.newstyle.newhome.MainActivity;
import cn.gov.obdavio.ns.wz.newstyle.showqrode.ScanQRCodeActivity;
import cn.gov.obdavio.ns.wz.testing.AppTest;
import cn.gov.obdavio.ns.wz.testing.Scanner;
import cn.gov.obdavio.ns.wz.testing.Screens;
import stub.server.BackendServer;
import stub.server.BackendState;

/** The local checks the scan auth rests on: the code, the fix, the token, the distance, login and dates. */
public class ScanRulesTest extends AppTest {

    @Before
    public void phone() {
        AuthFlow.freshPhone();
    }

    /** Scans from home and waits for the answer to show (a dialog with this text). */
    private static void scanAndExpect(MainActivity home, String qr, String shown) {
        AuthFlow.scan(home, qr);
        // The expected text is quoted in the wait's description, so a timeout names the message
        // that never appeared.
        Screens.waitFor("\"" + shown + "\"", () -> Screens.dialogTexts().contains(shown));
        // The dialog must be closed: the logged-out test expects the same text three times, and a
        // dialog left open would satisfy the next wait at once.
        AuthFlow.dialogWith(R.id.btn_right).dismiss();
    }

    /** Other barcodes, net-ID kiosk codes and foreign codes are refused by the scanner; without a fix nothing is read. */
    @Test
    public void scannerRefusesCodesItCannotUse() {
        AuthFlow.signIn(AuthFlow.person("许一"));
        MainActivity home = Screens.startFromLauncher();
        Intent request = AuthFlow.tapScan(home);
        // Builds the scanner activity from the intent the home screen fired, so barcodes can be
        // fed to its view directly.
        ScanQRCodeActivity scanner = AuthFlow.scanner(request);

        // An EAN-13 product barcode is ignored: no result is set and the scanner stays open.
        Scanner.show(scanner.mBarcodeView, Scanner.barcode("6901234567892", BarcodeFormat.EAN_13));
        assertFalse(scanner.isFinishing());
        // A kiosk code gets a notice pointing to the kiosk feature, and scanning continues.
        Scanner.show(scanner.mBarcodeView, Scanner.barcode("https://kiosk.idservice.example:8505/cqrc/T01", BarcodeFormat.QR_CODE));
        assertTrue(Screens.dialogTexts().toString(),
                Screens.dialogTexts().contains("该二维码为网证机二维码，如需开通易证凭证，请使用“网证机”功能扫描此二维码"));
        assertFalse(scanner.isFinishing());

        // Any other QR code finishes the scanner with RESULT_INVALID_QRCODE, which the home screen
        // turns into the invalid-code message once the result is handed back.
        Scanner.show(scanner.mBarcodeView, Scanner.barcode("https://shop.example.org/pay?cert_token=abc", BarcodeFormat.QR_CODE));
        assertEquals(ScanQRCodeActivity.RESULT_INVALID_QRCODE, shadowOf(scanner).getResultCode());
        AuthFlow.returnScan(home, request, scanner);
        assertTrue(Screens.dialogTexts().contains(Screens.string(R.string.toast_invalid_qrcode)));

        // A fix at 0,0 is no fix: the code is not taken.
        AuthFlow.location(0, 0);
        // A new scanner is started after the fix is set, so the new location applies to it.
        ScanQRCodeActivity blind = Screens.start(ScanQRCodeActivity.class, AuthFlow.tapScan(home));
        Scanner.show(blind.mBarcodeView, Scanner.barcode(BackendServer.createAuthRequest("某某银行", 64, null), BarcodeFormat.QR_CODE));
        // Even a valid auth code is refused with the check-network toast, and the scanner stays
        // open.
        assertEquals(Screens.string(R.string.toast_no_location_data_check_network), Screens.latestToast());
        assertFalse(blind.isFinishing());
    }

    /** A used, expired, someone else's or my own code ends with its own message and no auth. */
    @Test
    public void tokenStatusEndsTheFlow() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("何二"));
        BackendState.Account other = AuthFlow.person("吕三");
        MainActivity home = Screens.startFromLauncher();
        String used = BackendServer.createAuthRequest("甲银行", 64, null);
        String expired = BackendServer.createAuthRequest("乙银行", 64, null);
        // Passing the other account's id number ties this request to that holder.
        String notMine = BackendServer.createAuthRequest("丙银行", 64, other.idNum);
        // A personal code made from the signed-in user's own id number, which that user cannot
        // authenticate against.
        String myOwn = BackendServer.personalCode(me.idNum, 64);
        // Requests are edited while holding the state object's monitor, the same lock other code
        // taking BackendServer.state() uses.
        synchronized (BackendServer.state()) {
            AuthFlow.request(used).status = 1;
            // One millisecond in the past is enough to fail the expiry check.
            AuthFlow.request(expired).expireAt = System.currentTimeMillis() - 1;
        }

        scanAndExpect(home, used, Screens.string(R.string.tips_cert_token_has_been_used));
        scanAndExpect(home, expired, Screens.string(R.string.tips_cert_token_expired));
        scanAndExpect(home, notMine, Screens.string(R.string.tips_cert_token_not_himself));
        scanAndExpect(home, myOwn, Screens.string(R.string.resp_token_unavailable2));

        // Neither refused code was authenticated: both keep status 0.
        assertEquals(0, AuthFlow.request(notMine).status);
        assertEquals(0, AuthFlow.request(expired).status);
    }

    /** A face-to-face code is only taken within its distance limit of where it was shown. */
    @Test
    public void faceToFaceCodeOnlyNearby() {
        AuthFlow.signIn(AuthFlow.person("施四"));
        BackendState.Account owner = AuthFlow.person("张五");
        // Two personal codes of the same owner, differing only in where they claim to have been
        // shown.
        String far = BackendServer.personalCode(owner.idNum, 64);
        String near = BackendServer.personalCode(owner.idNum, 64);
        synchronized (BackendServer.state()) {
            for (BackendState.AuthRequest r : new BackendState.AuthRequest[]{AuthFlow.request(far), AuthFlow.request(near)}) {
                // Both codes allow 500 m and share the test fix's longitude, so their distance
                // from the phone comes from the latitude offset alone.
                r.distanceLimit = 500;
                r.longitude = AuthFlow.LNG;
            }
            // 0.05 degrees of latitude is about 5.5 km (one degree is about 111 km), far beyond
            // 500 m.
            AuthFlow.request(far).latitude = AuthFlow.LAT + 0.05;
            // 0.002 degrees is about 220 m, inside the 500 m limit.
            AuthFlow.request(near).latitude = AuthFlow.LAT + 0.002;
        }
        MainActivity home = Screens.startFromLauncher();

        AuthFlow.scan(home, far);
        // Advancing 1000 ms gives any tips time to appear before checking that they did not.
        Screens.advance(1000);
        assertFalse(Screens.dialogTexts().toString(), Screens.dialogTexts().contains("您正在向张五进行身份认证"));

        AuthFlow.scan(home, near);
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向张五进行身份认证"));
    }

    /** Logged out, codes needing a login (22, 79, 31) are refused. */
    @Test
    public void loggedOutCannotUseCodesNeedingLogin() {
        // Nothing is signed in here, so every scan runs logged out.
        MainActivity home = Screens.startFromLauncher();
        String need = Screens.string(R.string.un_support_qr_need_login);

        scanAndExpect(home, BackendServer.createAuthRequest("公积金中心", 22, null), need);
        scanAndExpect(home, BackendServer.createAuthRequest("公证处", 79, null), need);
        scanAndExpect(home, BackendServer.createAuthRequest("公证处", 31, null), need);
    }

    /** Signed in: NIA cards cannot do 79/22/31; modes with dates need the validity dates. */
    @Test
    public void modeRulesForTheSignedInUser() {
        AuthFlow.signIn(AuthFlow.niaPerson("MARY JONES", "516"));
        MainActivity home = Screens.startFromLauncher();
        // The message is formatted with the refused mode number.
        scanAndExpect(home, BackendServer.createAuthRequest("公证处", 79, null),
                Screens.string(R.string.format_int_unsupport_auth_mode, 79));
        scanAndExpect(home, BackendServer.createAuthRequest("公积金中心", 22, null),
                Screens.string(R.string.format_int_unsupport_auth_mode, 22));

        // Resets the phone so the second half starts clean before a different account signs in.
        AuthFlow.freshPhone();
        BackendState.Account noDates = AuthFlow.person("曹六");
        synchronized (BackendServer.state()) {
            // The validity dates are cleared before signIn, so the app receives an account without
            // them.
            noDates.idStartDate = null;
            noDates.idEndDate = null;
        }
        AuthFlow.signIn(noDates);
        home = Screens.startFromLauncher();
        // Mode 16 needs the dates: the scan ends with the empty-date message and the request stays
        // at status 0.
        String qr = BackendServer.createAuthRequest("税务局", 16, null);
        scanAndExpect(home, qr, Screens.string(R.string.text_id_avaliable_date_empty));
        assertEquals(0, AuthFlow.request(qr).status);
    }

    /** A wrong auth code fails that factor: the result shows the failure with the code's tick failed. */
    @Test
    public void wrongAuthCodeFailsTheCodeFactor() {
        BackendState.Account me = AuthFlow.signIn(AuthFlow.person("严七"));
        String qr = BackendServer.createAuthRequest("公积金中心", 22, null);
        MainActivity home = Screens.startFromLauncher();
        AuthFlow.scan(home, qr);
        Screens.waitFor("the auth tips", () -> Screens.dialogTexts().contains("您正在向公积金中心进行身份认证"));
        AuthFlow.agreeTips();
        Auth22Activity auth = Screens.next(Auth22Activity.class);

        // Types whichever of two eight-digit codes differs from the account's code, so the typed
        // code is always wrong.
        Screens.fragment(auth, AuthPswInputFragment.class).edtRzm.setText(me.authCode.equals("00000000") ? "11111111" : "00000000");
        Screens.advance(300);
        AuthFlow.faceStep(auth);

        NewAuthResultActivity result = Screens.next(NewAuthResultActivity.class);
        assertEquals(Screens.string(R.string.tips_auth_fail), result.tvMainResult.getText().toString());
        // Only the code item fails; the real-name and face items keep their success ticks.
        assertEquals(R.drawable.ic_auth_result_item_success, icon(result.tvAuth64));
        assertEquals(R.drawable.ic_auth_result_item_success, icon(result.tvAuth66));
        assertEquals(R.drawable.ic_auth_result_item_fail, icon(result.tvAuth22));
        assertEquals("凭证", result.tvAuth22.getText().toString());
        assertEquals(R.drawable.ic_new_auth_result_fail, AuthFlow.resultIcon(result));
        assertEquals(0, AuthFlow.request(qr).status);
    }

    /**
     * Reads the resource id that the item's left compound drawable was created from, through the
     * Robolectric shadow.
     */
    private static int icon(android.widget.TextView item) {
        Drawable d = item.getCompoundDrawables()[0];
        return shadowOf(d).getCreatedFromResId();
    }
}
